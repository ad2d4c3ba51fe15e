import com.dassault_systemes.VPLMJCommonUIServices.VPLMJCommonUIServices;
import com.matrixone.apps.BlendingTable.BlendingTableObject;
import com.matrixone.apps.BlendingTable.BlendingTableServices;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.UIUtil;
import com.matrixone.vplm.m1mapping.MappingManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * Lists processes not yet connected to a blending table, with their capable resources, and builds
 * their table cells.
 */
public class emxBTSearchAllValidMaterialsBase_mxJPO 
{

	/**
	 * Constructor
	 * 
	 * @param context
	 *            context
	 * @param args
	 *            arguments
     * 
	 */
	public emxBTSearchAllValidMaterialsBase_mxJPO(Context context, String[] args)
	{

	}

	/**
	 * Same escaping as in the search base class: five characters are replaced, and null becomes
	 * "null".
	 */
	private static String encodeHtml(String value)
	{
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray())
		{
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * UTF-8 query encoding; null becomes "null".
	 */
	private static String encodeUrl(String value) throws java.io.UnsupportedEncodingException
	{
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	
	/**
	 * This method search the all information about not connected Processes and their Capable Resources
	 * 
	 * @param context
	 *            Context - context for persistence
	 * @param args
	 *            - String Array, contains ObjectId 
	 *            
	 * @return MapList - All Processes' capable resources information
	 * @throws FrameworkException
	 */
	public MapList getAllInformationInHashMap(Context context, String[] args) throws FrameworkException 

	{

		MapList mlProcessList = new MapList();

		// Unlike the display methods, this one rethrows failures as FrameworkException using only
		// the message.
		try {

			HashMap hmProgramMap       = (HashMap) JPO.unpackArgs(args);
			String strParentId         = (String) hmProgramMap.get("parentOID");
			String strCapableResources = "";

			BlendingTableObject objBT = new BlendingTableObject(strParentId);

			if (objBT != null) {
				MapList mlNotConnectedProcesses = objBT.SearchNotConnectedMaterials(context);

				if (mlNotConnectedProcesses != null) {
					Iterator itrProcess = mlNotConnectedProcesses.iterator();

					if (mlNotConnectedProcesses.size() > 0) {

						while (itrProcess.hasNext()) 
						{
							Map mapNotConnectedProcess = (Map) itrProcess.next();
							String strProcessId        = (String) mapNotConnectedProcess.get("processId");
							
							String processName      =  (String)mapNotConnectedProcess.get("processName");
							
							// The resource names and ids come back as single "|"-joined strings
							// and are split again in getMeansOfProduction.
							Map mapCapableResources = BlendingTableServices.GetCapableResourcesFromProcessId(context, strProcessId);

							// A process with no capable-resource map is left out of the result
							// completely.
							if (mapCapableResources != null) {
								
								strCapableResources = (String) mapCapableResources.get("capableResourcesName");
								String strCapableResourcesIds = (String) mapCapableResources.get("capableResourcesObjId");
								Map mapProcess = new HashMap();
								mapProcess.put("id", strProcessId);
								mapProcess.put("processName", processName);
								mapProcess.put("CapableResources", strCapableResources);
								mapProcess.put("CapableResourcesIds", strCapableResourcesIds);
								mlProcessList.add(mapProcess);
							}
						}
					}
				}
			}

			return mlProcessList;
		} catch (Exception e) {
			throw new FrameworkException(e.getMessage());
		}
	}
	
	/**
	 * This method is used to get all information related to Process.
	 * 
	 * @param context
	 *            Context - context for persistence
	 * @param args
	 *            - String Array,ObjectId
	 *            
	 * @return Vector 
	 * @throws Exception
	 */
	public Vector getProcessName(matrix.db.Context context, String[] args) throws Exception
	{
		HashMap programMap                   = (HashMap) JPO.unpackArgs(args);
		MapList mlMLS                        = (MapList) programMap.get("objectList");
		// Always adds one cell per row of objectList, because the loop has no skip.
		Vector row                           = new Vector();
		Iterator itrMLS                      = mlMLS.iterator();
		boolean isPrinterFriendly            = BlendingTableServices.isPrinterFriendly(args);
		String strMLSSearchNewObjectId; // This will store the ObjectId
		
		try {
			if (mlMLS.size() > 0) {
				
				while (itrMLS.hasNext()) {
					Map moduleInfo            = (Map) itrMLS.next();
					strMLSSearchNewObjectId   = (String) moduleInfo.get("id");
					
				
					String strMLSSearchedObjectName = VPLMJCommonUIServices.GetDisplayName(context, strMLSSearchNewObjectId);			
				
					StringBuffer strBuff       = new StringBuffer(250);
					StringBuffer hrefURL       = new StringBuffer(250);
					
					// Added the hyperlink for the Process properties
						
						hrefURL.append("../common/emxVPLMLogon.jsp?op=processProperties&amp;objectId=");
						
						hrefURL.append(encodeUrl(strMLSSearchNewObjectId));
						
						hrefURL.append("&amp;suiteKey=Framework&amp;StringResourceFileId=emxFrameworkStringResource&amp;SuiteDirectory=common&amp;emxSuiteDirectory=common");
						
						hrefURL.append("&amp;categoryTreeName=");
						Boolean plugMapping = MappingManager.nameMapping();
						// When name mapping is on, the tree type is written as "VPLMtyp%40...",
						// the URL-encoded form of "VPLMtyp@".
						if (plugMapping == true )
						{
							hrefURL.append("type_VPLMtyp%40DELFmiFunctionReference");
						}
						else
						{
							hrefURL.append("type_DELFmiFunctionReference");
						}
						hrefURL.append("&amp;treeLabel=");
						hrefURL.append(encodeUrl(strMLSSearchedObjectName)); 


					// An empty display name gets no opening tag and no closing tag.
					if (!isPrinterFriendly && !strMLSSearchedObjectName.isEmpty()) {
						
							strBuff.append("<a  ");
							strBuff.append("onclick ");
							strBuff.append("=\"javascript:showNonModalDialog('");
							strBuff.append(hrefURL.toString());
							strBuff.append("&amp;objectId=");
							strBuff.append(encodeUrl(strMLSSearchNewObjectId));
							// Opens the properties dialog at 890 by 620. The objectId parameter is
							// added a second time after the one in hrefURL.
							strBuff.append("',890,620)\">");
							strBuff.append("<img src=\"../common/images/I_FunctionDef.gif\" border=\"0\" width=\"12\" height=\"12\" ></img>");
							

					}

					strBuff.append(encodeHtml(strMLSSearchedObjectName));
					if (!isPrinterFriendly && !strMLSSearchedObjectName.isEmpty()) {
						strBuff.append("</a>");
					}
					row.add(strBuff.toString());

				}
			}

		}

		catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
		return row;
	}
	
	/**
	 * This method is used to get all information related to Means Of Productions.
	 * 
	 * @param context
	 *            Context - context for persistence
	 * @param args
	 *            - String Array,ObjectId
	 *            
	 * @return Vector 
	 * @throws Exception
	 */
	
	public Vector getMeansOfProduction(matrix.db.Context context, String[] args) throws Exception
	{
		/** Hashmap for program map */
		HashMap programMap          = (HashMap) JPO.unpackArgs(args);
		
		/** Maplist of the table rows */
		MapList mlCapableResources  = (MapList) programMap.get("objectList");
		Vector row                  = new Vector();

		/** Map iterator */
		Iterator itrMLS             = mlCapableResources.iterator();
		boolean isPrinterFriendly   = BlendingTableServices.isPrinterFriendly(args);
		
		try
		{
			// One cell per row; a row that lacks names or ids gets an empty cell.
			if (mlCapableResources.size()> 0 )
			{
				while (itrMLS.hasNext())
				{
					Map moduleInfo = (Map) itrMLS.next();
					
					/** To get all the capable resource names from map in a string*/
					String strNames = (String) moduleInfo.get("CapableResources");
					
					String strIds = (String)  moduleInfo.get("CapableResourcesIds");
					StringBuffer strBuff = new StringBuffer(250);
					
					if(UIUtil.isNotNullAndNotEmpty(strNames)&& UIUtil.isNotNullAndNotEmpty(strIds))
					{
						// Runs of "|" count as one separator.
						String delimiter = "[|]+";
					
						/** to split the string by using "|" delimiter */
						String[] arrIds = strIds.split(delimiter);
					
						// The loop is driven by the ids, as a name may itself hold a "|".
						for(int i=0; i< arrIds.length; i++)
						{
							
							String strSearchNewObjectId  = arrIds[i];
							
							// The label comes from the display name of the id, not from the split
							// names.
							String strMLSSearchedObjectName =  VPLMJCommonUIServices.GetDisplayName(context, strSearchNewObjectId);

							
							StringBuffer hrefURL       = new StringBuffer(250);
							
							// Added the hyperlink for the Capable Resource properties
								
								hrefURL.append("emxVPLMLogon.jsp?op=properties&amp;objectId=");
								hrefURL.append(encodeUrl(strSearchNewObjectId));
								hrefURL.append("&amp;suiteKey=Framework&amp;StringResourceFileId=emxFrameworkStringResource&amp;SuiteDirectory=common&amp;emxSuiteDirectory=common");				
								hrefURL.append("&amp;categoryTreeName=");
								Boolean plugMapping = MappingManager.nameMapping();
								if (plugMapping == true )
								{
									hrefURL.append("type_VPLMtyp%40VPMReference");
								}
								else
								{
									hrefURL.append("type_VPMReference");
								}
								hrefURL.append("&amp;treeLabel=");
								hrefURL.append(encodeUrl(strMLSSearchedObjectName)); 

							
							if(!isPrinterFriendly)
							{
								if(!strMLSSearchedObjectName.isEmpty()){
									strBuff.append("<a  ");
									strBuff.append("onclick ");
									strBuff.append("=\"javascript:showNonModalDialog('");
									strBuff.append(hrefURL.toString());
									strBuff.append("&amp;objectId=");
									strBuff.append(encodeUrl(strSearchNewObjectId));
									strBuff.append("',890,620)\">");
									strBuff.append("<img src=\"../common/images/I_ResourceRef.png\" border=\"0\" width=\"12\" height=\"12\" ></img>");
								}
								
							}
							
							strBuff.append(encodeHtml(strMLSSearchedObjectName));
							if (!isPrinterFriendly && !strMLSSearchedObjectName.isEmpty())
								{
									// The trailing space separates several resources placed in the
									// same cell.
									strBuff.append("</a> ");
								}
												
						}						
					}
					
					row.add(strBuff.toString());

				}	
			}
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
			throw exp;
		}

		return row;
}
	
}
