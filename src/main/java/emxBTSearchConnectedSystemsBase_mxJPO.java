import com.dassault_systemes.VPLMJCommonUIServices.VPLMJCommonUIServices;
import com.matrixone.apps.BlendingTable.BlendingTableObject;
import com.matrixone.apps.BlendingTable.BlendingTableServices;
import com.matrixone.apps.domain.util.DebugUtil;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.UIUtil;
import com.matrixone.vplm.m1mapping.MappingManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.JPO;

/** This class is a JPO class
 *  which will be use for
 *  displaying plug details
 *
 */

public class emxBTSearchConnectedSystemsBase_mxJPO {

	/**
	 * Create Constructor
	 * @param context
	 * @throws Exception
	 */
	public emxBTSearchConnectedSystemsBase_mxJPO(Context context,String[] args) throws Exception{}

	/**
	 * Encodes a plain text value for output in HTML content or attributes
	 * @param value the text
	 * @return the encoded text
	 */
	private static String encodeHtml(String value) {
		// String.valueOf turns a null value into the text "null", so this method never returns
		// null and callers need no null check.
		String strValue = String.valueOf(value);
		// The buffer starts at the input length and grows as escapes are added, e.g. "a<b" (3
		// chars) becomes "a&lt;b" (6 chars).
		StringBuilder sb = new StringBuilder(strValue.length());
		for (int i = 0; i < strValue.length(); i++) {
			char c = strValue.charAt(i);
			// Both quote characters are escaped, so the result can go in HTML text or in a double-
			// or single-quoted attribute.
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Encodes a value for use as a URL query parameter
	 * @param value the text
	 * @return the encoded text
	 * @throws UnsupportedEncodingException
	 */
	private static String encodeUrl(String value) throws UnsupportedEncodingException {
		// Spaces become "+" and non-ASCII characters become UTF-8 percent escapes, e.g. "A B"
		// gives "A+B". A null value is encoded as the text "null". UTF-8 is supported by every
		// JVM, so the declared UnsupportedEncodingException cannot occur here.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Create Minilist
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @return Minilist
	 * @throws FrameworkException
	 */
	public MapList getAllConnectedSystems(Context context,String[] args)throws FrameworkException{

		// Turn off debug
		DebugUtil.setDebug(false);
		// Builds one row per connected plug of the Blending Table. Each row holds fromSysName,
		// fromSysId, toPlugName, id, processName, processObjID, capableResourcesName,
		// capableResourcesObjId and strBlendingTableObjectId. The column methods below read these
		// keys back by exactly these spellings.
		DebugUtil.debug("emxBTSearchConnectedSystems:: getAllConnectedSystems=========== START========");
		MapList masterList = new MapList();      
		try {

			HashMap programMap   = (HashMap)JPO.unpackArgs(args);
			String strBlendingTableObjectId = (String) programMap.get("objectId")   ;
			DebugUtil.debug("Blending Table obj id :" + strBlendingTableObjectId);

			// Get customer or supplier system
			String strIsSupplier = (String) programMap.get("IsSupplier")   ;
			DebugUtil.debug("IsSupplier :" + strIsSupplier);
			// "IsSupplier" is required, because a missing value throws here and the catch turns
			// that into a FrameworkException. Only "true", in any letter case, selects the
			// supplier side. Every other value selects the customer side.
			boolean bIsSupplier = strIsSupplier.equalsIgnoreCase("TRUE");

			BlendingTableObject objBlendingTable =  new BlendingTableObject(strBlendingTableObjectId) ; 
			if (objBlendingTable != null){

				MapList linkedPlugsList = objBlendingTable.GetConnectedPlugs(context, bIsSupplier  );
				if (linkedPlugsList != null) {
					Iterator itConnectedPlugs = linkedPlugsList.iterator();
					if  (linkedPlugsList.size()> 0) {
						Map mapLinkedPlugs = null;  
						while (itConnectedPlugs.hasNext()) {

							mapLinkedPlugs  = (Map) itConnectedPlugs.next();
							String strPlugId  = (String) mapLinkedPlugs.get("plugId");
							String strPlugName  = (String) mapLinkedPlugs.get("plugName");
							// A plug with no connected system info is skipped, so the result can
							// have fewer rows than there are linked plugs.
							HashMap mapConnectedSystems = BlendingTableServices.GetConnectedSystemInfoPlugId( context,strPlugId);
							if (mapConnectedSystems != null ){

								String systemId = (String) mapConnectedSystems.get("systemId");
								String systemName = (String) mapConnectedSystems.get("systemName");
								HashMap mapAllData = new HashMap();
								mapAllData.put("fromSysName", systemName);
								mapAllData.put("fromSysId", systemId);
								mapAllData.put("toPlugName", strPlugName);
								mapAllData.put("id", strPlugId);
								
								// capableResourcesName and capableResourcesObjId are split on runs
								// of '|' in getMeansOfProduction, which shows one entry per id.
								HashMap mapProcessAndResources = BlendingTableServices.GetProcessNameNdCapableResFromPlugId( context,strPlugId );
								String oProcessId = (String) mapProcessAndResources.get("processObjId");
								String oProcessName = (String) mapProcessAndResources.get("processName");
								String strCapableResourceId = (String) mapProcessAndResources.get("capableResourcesObjId");
								String strCapableResourceName = (String) mapProcessAndResources.get("capableResourcesName");

								mapAllData.put("processName", oProcessName);
								mapAllData.put("processObjID", oProcessId);
								mapAllData.put("capableResourcesName", strCapableResourceName);
								mapAllData.put("capableResourcesObjId", strCapableResourceId);
								mapAllData.put("strBlendingTableObjectId",strBlendingTableObjectId);
								
								masterList.add(mapAllData);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure, including a missing argument, is rethrown with only its message. No
			// partly built list is returned.
			throw new FrameworkException(e.getMessage() );
		}  
		
		// Turn off debug
		DebugUtil.setDebug(false);

		// The list is empty when the table has no connected plugs.
		return masterList;

	}

	/**
	 * Method Get the plug ids
	 * of the given objects and put
	 * them in the vector
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @return Vector
	 * @throws Exception
	 */

	public Vector getPlugIDs(Context context,String[] args)throws Exception  {
		// Returns the "id" of each objectList row, in row order, so the vector lines up row for
		// row with objectList.
		HashMap programMap   = (HashMap)JPO.unpackArgs(args);
		MapList objectList =   (MapList) programMap.get("objectList");
		Vector vecPlugIDs = new Vector() ;

		// objectList is used outside the try, so a missing list throws to the caller instead of
		// being caught.
		Iterator itLinkedPlugs = objectList.iterator();
		try {
			if(objectList.size() > 0 ){
				while (itLinkedPlugs.hasNext()) {
					Map mapLinkedPlugs  = (Map) itLinkedPlugs.next();
					String strPlugId = (String) mapLinkedPlugs.get("id");
					vecPlugIDs.add(strPlugId);
				}  
			}

		} catch (Exception e) {
			// A failure mid-loop is only printed, and the returned vector then holds just the rows
			// handled so far.
			e.printStackTrace();
		}

		return vecPlugIDs;

	}


	/**
	 * Method Get the display names
	 * of the given Plug objects and put
	 * them as hyperlinks in the vector
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @return Vector
	 * @throws Exception
	 */

	public Vector getPlugNames(Context context, String[] args) throws Exception{
		// Renders each plug's display name, which is looked up from the row's "id". In
		// printer-friendly output only the escaped name is emitted, with no link or icon.
		HashMap mapProgram   = (HashMap)JPO.unpackArgs(args);
		MapList objectList =   (MapList) mapProgram.get("objectList");
		Map mapLinkedPlugs  = null;
		Vector vecPlugNames = new Vector() ;
		Iterator itLinkedPlugs = objectList.iterator();
		boolean bExport=BlendingTableServices.isPrinterFriendly(args);
		try {

			if(objectList.size() > 0 ){
				while (itLinkedPlugs.hasNext()) {
					mapLinkedPlugs  = (Map) itLinkedPlugs.next();
					String strPlugID = (String) mapLinkedPlugs.get("id");

					String strPlugname = VPLMJCommonUIServices.GetDisplayName( context,strPlugID);

					// Tree properties
					StringBuffer strTreePopUp = new StringBuffer(250);
					strTreePopUp.append("../common/emxVPLMLogon.jsp?op=systemProperties");
					strTreePopUp.append("&amp;objectId=" + strPlugID);
					strTreePopUp.append("&amp;suiteKey=Framework");
					strTreePopUp.append("&amp;StringResourceFileId=emxFrameworkStringResource");
					strTreePopUp.append("&amp;SuiteDirectory=common");
					strTreePopUp.append("&amp;emxSuiteDirectory=common");
					// The tree type name depends on whether name mapping is on. "%40" is the
					// URL-escaped "@" of the mapped form.
					strTreePopUp.append("&amp;categoryTreeName="+ (MappingManager.nameMapping() ?  "type_VPLMtyp%40DELLmiProductionSystemReference"  : "type_DELLmiProductionSystemReference"));
					// The label is URL-encoded for the query string. The separators are written as
					// "&amp;" because the URL ends up inside an HTML attribute.
					strTreePopUp.append("&amp;treeLabel=" + encodeUrl(strPlugname));
					// The visible text is HTML-escaped, which is separate from the URL-encoded
					// treeLabel.
					String strVal = encodeHtml(strPlugname);

					StringBuffer strBuff = new StringBuffer(250);
					if(!bExport){
						// Hyperlink for anchor
						strBuff.append("<a ");
						strBuff.append("onclick =\"javascript:showNonModalDialog('");
						strBuff.append( strTreePopUp.toString());
						strBuff.append("&amp;objectId=");
						strBuff.append(strPlugID);
						strBuff.append("',890,620)\">");
						strBuff.append("<img src=\"../common/images/I_PlugRef.png\" border=\"0\" width=\"12\" height=\"12\" ></img>");
					}
					strBuff.append(strVal); 
					if(!bExport){
						strBuff.append("</a>");
					}
					vecPlugNames.add(strBuff.toString());


				}   
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}


		return vecPlugNames;
	}

	/**
	 * Method Get display name
	 * of the connected system
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @return Vector
	 * @throws Exception
	 */

	public Vector getConnectedSystemName(Context context,String[] args) throws Exception{
		// Uses the same markup as getPlugNames, keyed on "fromSysId". The name is looked up again
		// from the id rather than taken from fromSysName.
		HashMap programMap   = (HashMap)JPO.unpackArgs(args);
		MapList objectList =   (MapList) programMap.get("objectList");
		Map mapLinkedPlugs  = null;
		Vector vecSystemNames = new Vector() ;
		Iterator itLinkedPlugs = objectList.iterator();
		boolean bExport=BlendingTableServices.isPrinterFriendly(args);
		try {

			if(objectList.size() > 0 ){
				while (itLinkedPlugs.hasNext()) {
					mapLinkedPlugs  = (Map) itLinkedPlugs.next();
					String strSysID = (String) mapLinkedPlugs.get("fromSysId");

					String strSysName = VPLMJCommonUIServices.GetDisplayName( context,strSysID);

					// Tree properties
					StringBuffer strTreePopUp = new StringBuffer(250);
					strTreePopUp.append("../common/emxVPLMLogon.jsp?op=systemProperties");
					strTreePopUp.append("&amp;objectId=" + strSysID);
					strTreePopUp.append("&amp;suiteKey=Framework");
					strTreePopUp.append("&amp;StringResourceFileId=emxFrameworkStringResource");
					strTreePopUp.append("&amp;SuiteDirectory=common");
					strTreePopUp.append("&amp;emxSuiteDirectory=common");
					strTreePopUp.append("&amp;categoryTreeName="+ (MappingManager.nameMapping() ? "type_VPLMtyp%40DELLmiProductionSystemReference" :  "type_DELLmiProductionSystemReference"));
					strTreePopUp.append("&amp;treeLabel=" + encodeUrl(strSysName) );
					String strVal = encodeHtml(strSysName);

					StringBuffer strBuff = new StringBuffer(250);
					if(!bExport){
						// Anchor Hyperlink
						strBuff.append("<a ");
						strBuff.append("onclick =\"javascript:showNonModalDialog('");
						strBuff.append(strTreePopUp.toString());
						strBuff.append("&amp;objectId=");
						strBuff.append(strSysID);
						strBuff.append("',890,620)\">");
						strBuff.append("<img src=\"../common/images/I_PPRGeneralSystem.gif\" border=\"0\" width=\"12\" height=\"12\" > </img> "); 
					}	
					strBuff.append(strVal); 
					if(!bExport){
						strBuff.append("</a>");
					}
					vecSystemNames.add(strBuff.toString());
				
				}   
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return vecSystemNames;
	}

	/**
	 * Method Get all process names
	 * for the given Plug objects. And Put
	 * the process name in the vector
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @return Vector
	 * @throws Exception
	 */

	public Vector getConnectedProcessName(Context context,String[] args) throws Exception{
		// Reads "processObjID" (capital ID), the spelling stored by getAllConnectedSystems.
		HashMap programMap   = (HashMap)JPO.unpackArgs(args);
		MapList objectList =   (MapList) programMap.get("objectList");
		Map mapData = null;
		Vector vecProcessNames = new Vector() ;
		Iterator itLinkedPlugs = objectList.iterator();
		boolean bExport=BlendingTableServices.isPrinterFriendly(args);
		try {

			if(objectList.size() > 0 ){
				while (itLinkedPlugs.hasNext()) {
					mapData  = (Map) itLinkedPlugs.next();
					String strProcessObjectId = (String) mapData.get("processObjID");
					String strFunctionName = VPLMJCommonUIServices.GetDisplayName( context,strProcessObjectId);
					StringBuffer strBuff = new StringBuffer(250); 


					StringBuffer strTreePopUp = new StringBuffer(250);
					strTreePopUp.append("../common/emxVPLMLogon.jsp?op=processProperties");
					strTreePopUp.append("&amp;objectId=" + strProcessObjectId);
					strTreePopUp.append("&amp;suiteKey=Framework");
					strTreePopUp.append("&amp;StringResourceFileId=emxFrameworkStringResource");
					strTreePopUp.append("&amp;SuiteDirectory=common");
					strTreePopUp.append("&amp;emxSuiteDirectory=common");
					strTreePopUp.append("&amp;categoryTreeName="+ (MappingManager.nameMapping() ? "type_VPLMtyp%40DELFmiFunctionReference" : "type_DELFmiFunctionReference"));
					strTreePopUp.append("&amp;treeLabel=" + encodeUrl(strFunctionName) );
					String strVal = encodeHtml(strFunctionName);
					// An empty process name gets no link and no icon.
					if(!bExport  && !strFunctionName.isEmpty()){
						// Anchor HyperLink
						strBuff.append("<a  ");
						strBuff.append("onclick =\"javascript:showNonModalDialog('");
						strBuff.append(strTreePopUp.toString());
						strBuff.append("&amp;objectId=");
						strBuff.append(strProcessObjectId);
						strBuff.append("',890,620)\">");
						strBuff.append("<img src=\"../common/images/I_FunctionDef.gif\" border=\"0\" width=\"12\" height=\"12\" ></img>");	
					}
					strBuff.append(strVal); 
					if(!bExport  && !strFunctionName.isEmpty()){
						strBuff.append("</a>");
					}
					
					vecProcessNames.add(strBuff.toString());

				}  
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return vecProcessNames;
	}

	/**
	 * Method Get all mfg resource names
	 * for the given Plug objects. And Put
	 * the resource names in the vector
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @return Vector
	 * @throws Exception
	 */

	public Vector getMeansOfProduction(Context context,String[] args) throws Exception{
		// Produces one cell per row, and a cell may list several resources, each with its own
		// link.
		HashMap programMap   = (HashMap)JPO.unpackArgs(args);
		MapList objectList =   (MapList) programMap.get("objectList");
		Map mapData = null;
		Vector vecMeansOfProductionNames = new Vector() ;
		Iterator itLinkedPlugs = objectList.iterator();
		boolean bExport=BlendingTableServices.isPrinterFriendly(args);
		try {

			if(objectList.size() > 0 ){

				while (itLinkedPlugs.hasNext()) {

					mapData  = (Map) itLinkedPlugs.next();
					String strCapableResourceName = (String) mapData.get("capableResourcesName");
					String strCapableResourceId = (String) mapData.get("capableResourcesObjId");
					StringBuffer strBuff = new StringBuffer(250); 

					// The cell stays empty when either the name list or the id list is null or
					// empty.
					if(UIUtil.isNotNullAndNotEmpty(strCapableResourceName) && UIUtil.isNotNullAndNotEmpty(strCapableResourceId)){
						// Splitting on runs of '|' drops empty entries in the middle, e.g. "A||B"
						// gives ["A","B"]. A leading '|' still yields an empty first entry.
						String strSplitValue = "[|]+";
						String[] arrCapableResId = strCapableResourceId.split(strSplitValue);

						// The loop runs once per id, as a name may itself hold a '|'.
						for(int i=0; i<arrCapableResId.length;i++){
							String strCapableResId  = arrCapableResId[i];
							// The shown text comes from the id.
							String strMeansOfProduction = VPLMJCommonUIServices.GetDisplayName( context,strCapableResId);

							StringBuffer strTreePopUp = new StringBuffer(250);
							strTreePopUp.append("emxVPLMLogon.jsp?op=properties");
							strTreePopUp.append("&amp;objectId=" + strCapableResId);
							strTreePopUp.append("&amp;suiteKey=Framework");
							strTreePopUp.append("&amp;StringResourceFileId=emxFrameworkStringResource");
							strTreePopUp.append("&amp;SuiteDirectory=common");
							strTreePopUp.append("&amp;emxSuiteDirectory=common");
							strTreePopUp.append("&amp;categoryTreeName="+ (MappingManager.nameMapping()? "type_VPLMtyp%40VPMReference": "type_VPMReference") + 
									"&amp;treeLabel=" + encodeUrl(strMeansOfProduction) );
							String strVal = encodeHtml(strMeansOfProduction);
							
							if(!bExport && !strMeansOfProduction.isEmpty()){
								strBuff.append("<a  ");
								strBuff.append("onclick =\"javascript:showNonModalDialog('");
								strBuff.append(strTreePopUp.toString());
								strBuff.append("&amp;objectId=");
								strBuff.append(strCapableResId);
								strBuff.append("',890,620)\">");
								strBuff.append("<img src=\"../common/images/I_ResourceRef.png\" border=\"0\" width=\"12\" height=\"12\" ></img>");
							}
							
							strBuff.append(strVal);
							
							if(!bExport && !strMeansOfProduction.isEmpty()){
								// The trailing space separates several resources within one cell.
								strBuff.append("</a> ");
							}
						}	
					}

					// A cell is added for every row, even an empty one, which keeps the vector
					// aligned with objectList.
					vecMeansOfProductionNames.add(strBuff.toString());
				}  
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return vecMeansOfProductionNames;
	}

}
