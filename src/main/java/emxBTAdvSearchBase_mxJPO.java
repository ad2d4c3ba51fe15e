import com.dassault_systemes.VPLMJCommonUIServices.VPLMJCommonUIServices;
import com.matrixone.apps.BlendingTable.BlendingTableServices;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.i18nNow;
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
 * Table-cell and list programs for the blending table search pages; each public method takes
 * packed arguments from JPO.unpackArgs and returns rows for the UI.
 */
public class emxBTAdvSearchBase_mxJPO {

	/**
	 * Constructor
	 * 
	 * @param context
	 *            context
	 * @param args
	 *            arguments
	 * @throws Exception
	 *             Exception ,if operation fails
	 */


	public emxBTAdvSearchBase_mxJPO(Context context, String[] args) throws Exception
	{

	}

	/**
	 * Escapes the five HTML-significant characters so object names can be placed in element text
	 * or quoted attributes. A null input becomes the text "null" through String.valueOf, so it
	 * never throws.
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
	 * Encodes a value as a UTF-8 query parameter, e.g. "A B&C" becomes "A+B%26C". A null input is
	 * encoded as "null".
	 */
	private static String encodeUrl(String value) throws java.io.UnsupportedEncodingException
	{
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * This method has been written for getting all the available BTs.
	 * 
	 * @param context
	 *            Context
	 * @param args
	 *            String array
	 */
	public MapList getAllBlendingTables(matrix.db.Context context, String[] args) throws Exception
	{

		// Stays empty and is returned as is when the object id is missing or the type matches none
		// of the four; a step that throws reaches the caller.
		MapList mapListOfBT = new MapList();

		try
		{

			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			if (programMap != null)
			{
				// The key is "objectId", yet the value is used as the id of the system, plug,
				// process or product whose tables are listed.
				String strObjectId = (String) programMap.get("objectId");

				if (UIUtil.isNotNullAndNotEmpty(strObjectId))
				{

					String strObjectType = BlendingTableServices.GetObjectType(context, strObjectId);
					// create plugMapping boolean
					Boolean plugMapping = MappingManager.nameMapping();

					// These type names must match what GetObjectType returns. When name mapping is
					// on, the same names carry the "VPLMtyp/" prefix.
					String constObjectTypeGenSystemReferenceCusto = "DELLmiGeneralSystemReferenceCusto";					
					String constObjectTypePlugReferenceCusto = "DELLmiProductionPlugReferenceCusto";	
					String constObjectTypemiDSOinProcess = "DELFmiProcessReferenceSample";
					String constObjectTypeProductConfiguration = "PLMProductDS";
					// Unboxing throws if nameMapping returns null; the outer catch then rethrows it.
					if (plugMapping == true )
					{
						constObjectTypeGenSystemReferenceCusto = "VPLMtyp/DELLmiGeneralSystemReferenceCusto";					
						constObjectTypePlugReferenceCusto = "VPLMtyp/DELLmiProductionPlugReferenceCusto";	
						constObjectTypemiDSOinProcess = "VPLMtyp/DELFmiProcessReferenceSample";
						constObjectTypeProductConfiguration = "VPLMtyp/PLMProductDS";						
					} 

					// The comparison ignores case. A type outside these four branches gives an
					// empty list instead of an error.
					if (strObjectType.equalsIgnoreCase(constObjectTypeGenSystemReferenceCusto)) // Here we need to get all the connected BT's
					{
						mapListOfBT = BlendingTableServices.GetAllBlendingTableConnectedForThisSystem(context, strObjectId);
					}
					else if (strObjectType.equalsIgnoreCase(constObjectTypePlugReferenceCusto))
					{
						mapListOfBT = BlendingTableServices.GetAllBlendingTableConnectedForThisPlug(context, strObjectId);
					}
					else if (strObjectType.equalsIgnoreCase(constObjectTypemiDSOinProcess))
					{
						mapListOfBT = BlendingTableServices.GetAllBlendingTableConnectedForThisProcess(context, strObjectId);
					}
					else if (strObjectType.equalsIgnoreCase(constObjectTypeProductConfiguration))
					{
						mapListOfBT = BlendingTableServices.GetAllBlendingTableConnectedForThisProduct(context, strObjectId);
					}

				}
			}

		}
		catch (Exception e)
		{
			// Errors are printed and rethrown, so the caller can tell a failure from having no tables.
			e.printStackTrace();
			throw e;
		}

		return mapListOfBT;
	}

	/**
	 * This method has been written for get only Names of BTs for display only.
	 * 
	 * @param context
	 *            Context
	 * @param args
	 *            String array
	 */
	public Vector getBlendingTableName(matrix.db.Context context, String[] args) throws Exception
	{
		/** Hashmap for program map */
		HashMap programMap = (HashMap) JPO.unpackArgs(args);

		/** Maplist of the table rows */
		MapList mlBT = (MapList) programMap.get("objectList");

		// Holds one HTML cell per row of objectList, in the same order, which the table needs to
		// line cells up with rows.
		Vector row = new Vector();

		/** Map iterator */
		Iterator itrModuleName = mlBT.iterator();
		/** to check the mode of the printer friendly */
		boolean isPrinterFriendly = BlendingTableServices.isPrinterFriendly(args);
		
		/** variable to hold requested object id */
		String strSearchNewObjectId;

		try
		{
			// If objectList is null, mlBT.iterator() above throws before this try, so a null list
			// is not caught here.
			if (mlBT.size() > 0)
			{
				while (itrModuleName.hasNext())
				{
					Map moduleInfo = (Map) itrModuleName.next();
					/** To get value of requested object id */
					strSearchNewObjectId = (String) moduleInfo.get("id");
					
					String strObjectType = BlendingTableServices.GetObjectType(context, strSearchNewObjectId);
					/** To get name of requested object id */
					String strSearchNewObjectName = BlendingTableServices.GetObjectName(context, strSearchNewObjectId);
					String strRev = BlendingTableServices.GetObjectRevision(context, strSearchNewObjectId);

					String strHeader = strSearchNewObjectName;
					// Example: type "BT" and revision "A" give the subheader "BT A".
					String strSubHeader = strObjectType+" "+strRev;					
				
					/** To store the href value */
					String href = "../common/emxPortal.jsp?portal=DELBT_Portal&amp;header=" + encodeUrl(strHeader)
							+ "&amp;showPageURLIcon=false&amp;subHeader=" + encodeUrl(strSubHeader) + "&amp;categoryTreeName="
							+ "null&amp;objectId=" + encodeUrl(strSearchNewObjectId) + "\" target=\"rightFrame\" >";

					// In printer-friendly mode only the escaped name is written, with no link.
					StringBuffer strBuff = new StringBuffer(250);

					if (!isPrinterFriendly)
					{
						strBuff.append("<a ");
						strBuff.append("href  =\"");
						strBuff.append(href);
					}
					// Names are escaped here, while the header, subheader and id in the href are
					// URL-encoded instead.
					strBuff.append(encodeHtml(strSearchNewObjectName));
					if (!isPrinterFriendly)
					{
						strBuff.append("</a>");
					}
					row.add(strBuff.toString());

				}
			}
		}
		catch (Exception e)
		{
			// An exception stops the loop and reaches the caller, so no shorter column is returned.
			e.printStackTrace();
			throw e;
		}

		return row;
	}

	/**
	 * This method is use for display related information only.
	 * 
	 * @param context
	 *            Context
	 * @param args
	 *            String array
	 */

	public MapList getSelectedObjectsFromAdvSearch(Context context, String[] args)
	{
		// Converts a "|"-separated id string into a list of {id} maps.
		MapList maplist = new MapList();
		try
		{
			HashMap progMap = (HashMap) JPO.unpackArgs(args);
			String strSelectedObjectId = (String) progMap.get("SelectedId");

			// One or more "|" in a row count as one separator, so "a||b" gives two ids. A leading
			// "|" still yields an empty first id.
			String delimiter = "[|]+";

			/** to split the string by using "|" delimiter */
			String[] arrSelectId = strSelectedObjectId.split(delimiter);

			// check for the length of the array
			if (arrSelectId.length > 0)
			{
				// A null SelectedId throws inside the try and gives an empty list; an empty string
				// gives one entry with an empty id.
				for (int i = 0; i < arrSelectId.length; i++)
				{

					String strObjectId = arrSelectId[i];
					Map idMap = new HashMap();
					idMap.put("id", strObjectId);
					maplist.add(idMap);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return maplist;
	}
	/**
	 * This method has been written for get only Names of BTs for display only.
	 * 
	 * @param context
	 *            Context
	 * @param args
	 *            String array
	 */
	public Vector getSelectedNameFromAdv(matrix.db.Context context, String[] args) throws Exception
	{
		/** Hashmap for program map */
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		/** Maplist of the table rows */
		MapList mlBT = (MapList) programMap.get("objectList");

		// Like the loop above, one cell per row of objectList; a row whose id is null or empty
		// gets an empty cell.
		Vector row = new Vector();

		/** Map iterator */
		Iterator itrModuleName = mlBT.iterator();

		/** to check the mode of the printer friendly */
		boolean isPrinterFriendly = BlendingTableServices.isPrinterFriendly(args);
		/** variable to hold requested object id */
		String strSearchNewObjectId;

		try
		{
			if (mlBT.size() > 0)
			{
				// The header is looked up once per call in the session language, and only when
				// there are rows.
				String languageStr = context.getSession().getLanguage();
				String strConnectedHeader = new i18nNow().GetString("emxBlendingTableSuiteStringResource", languageStr, "emxBlendingTableCentral.Header.ConnectedBlendingTables");
				
				while (itrModuleName.hasNext())
				{
				
				Map moduleInfo = (Map) itrModuleName.next();
				/** To get value of requested object id */
				strSearchNewObjectId = (String) moduleInfo.get("id");
				
				if((strSearchNewObjectId==null) || (strSearchNewObjectId.equals(""))){
					row.add("");
					continue;
				}
				
				String strObjectType = BlendingTableServices.GetObjectType(context, strSearchNewObjectId);
				/** To get display name of requested object id */
				String strSearchedObjectName = VPLMJCommonUIServices.GetDisplayName(context, strSearchNewObjectId);	
				

				/** To store the href value */
				String href = "../common/emxIndentedTable.jsp?program=emxBTAdvSearch:getAllBlendingTables&amp;table=DELBT_ViewBTInNavignationMode&amp;header="+encodeUrl(strConnectedHeader)+"&amp;showClipboard=false&amp;findMxLink=false&amp;rowGrouping=false&amp;objectCompare=false&amp;rowGrouping=false&amp;showPageURLIcon=false&amp;objectId="
				+encodeUrl(strSearchNewObjectId)+"\" target=\"downLeftFrame\" onClick=\"top.content.rightFrame.location='../common/emxBlank.jsp';\">";
				
				StringBuffer strBuff = new StringBuffer(250);
				
				if (!isPrinterFriendly)
				{
					strBuff.append("<a  ");
					strBuff.append("href  =\"");
					strBuff.append(href);
					// The type icon is only added in link mode; the type names follow the same
					// mapping rule as getAllBlendingTables.
					Boolean plugMapping = MappingManager.nameMapping();

					String constObjectTypeGenSystemReferenceCusto = "DELLmiGeneralSystemReferenceCusto";					
					String constObjectTypePlugReferenceCusto = "DELLmiProductionPlugReferenceCusto";	
					String constObjectTypemiDSOinProcess = "DELFmiProcessReferenceSample";
					String constObjectTypeProductConfiguration = "PLMProductDS";
					
					if (plugMapping == true )
					{
						
						constObjectTypeGenSystemReferenceCusto = "VPLMtyp/DELLmiGeneralSystemReferenceCusto";					
						constObjectTypePlugReferenceCusto = "VPLMtyp/DELLmiProductionPlugReferenceCusto";	
						constObjectTypemiDSOinProcess = "VPLMtyp/DELFmiProcessReferenceSample";
						constObjectTypeProductConfiguration = "VPLMtyp/PLMProductDS";
						 
					} 
				
					if(strObjectType.equalsIgnoreCase(constObjectTypeGenSystemReferenceCusto)){
						strBuff.append("<img src=\"../common/images/I_PPRGeneralSystem.gif\" border=\"0\" width=\"12\" height=\"12\" > </img> ");
					}
					else if(strObjectType.equalsIgnoreCase(constObjectTypePlugReferenceCusto)){
						strBuff.append("<img src=\"../common/images/I_PlugRef.png\" border=\"0\" width=\"12\" height=\"12\" ></img>");
					}
					else if(strObjectType.equalsIgnoreCase(constObjectTypemiDSOinProcess)){
						strBuff.append("<img src=\"../common/images/I_FunctionDef.gif\" border=\"0\" width=\"12\" height=\"12\" ></img>");
					}
					else if(strObjectType.equalsIgnoreCase(constObjectTypeProductConfiguration)){
						strBuff.append("<img src=\"../common/images/iconSmallVPLMtypVPMReference.gif\" border=\"0\" width=\"12\" height=\"12\" ></img>");
						
					}

					
				}
				// A type with no matching icon still gets a link with the name but no image.
				strBuff.append(encodeHtml(strSearchedObjectName));
				if (!isPrinterFriendly)
				{
					strBuff.append("</a>");
				}
				row.add(strBuff.toString());

				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}

		return row;
	}

}
