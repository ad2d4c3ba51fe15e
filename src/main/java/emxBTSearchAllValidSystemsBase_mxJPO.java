/*
 * Builds a table of the plugs returned by BlendingTableObject.SearchNotConnectedPlugs for one
 * parent object, and the HTML for each of its columns. getAllInformationInHashMap runs first and
 * returns one row map per plug, holding the plug, its system, its process and, for suppliers, its
 * capable resources. The table then passes those rows back as "objectList" to each column method.
 * Each column method returns a Vector with one string per row, in row order, so index i always
 * belongs to row i. encodeHtml and encodeUrl are shared by the columns, and no state is kept
 * between calls.
 */
import com.dassault_systemes.VPLMJCommonUIServices.VPLMJCommonUIServices;
import com.matrixone.apps.BlendingTable.BlendingTableObject;
import com.matrixone.apps.BlendingTable.BlendingTableServices;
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

/**
 * This JPO is a built in command using in search for all valid systems.
 */
public class emxBTSearchAllValidSystemsBase_mxJPO
{
	/**
	 * Constructor .
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @throws Exception.
	 */
	public emxBTSearchAllValidSystemsBase_mxJPO(Context context, String[] args) throws Exception
	{

	}

	/**
	 * Query , get the information from model and return it to table.
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @return MapList contains all information about free validSystems.
	 * @throws FrameworkException.
	 */
	@SuppressWarnings("unchecked")
	public MapList getAllInformationInHashMap(Context context, String[] args) throws FrameworkException
	{
		// Stays empty and is returned as is when the search yields null or no plugs.
		MapList ml = new MapList();

		try
		{
			// The packed arguments must hold "IsSupplier" and "parentOID".
			HashMap hmap = (HashMap) JPO.unpackArgs(args);
			String strIsSupplier = (String) hmap.get("IsSupplier");
			String strParentId = (String) hmap.get("parentOID");

			boolean Supplier;

			// Any case of "true" selects supplier mode, and any other text selects non-supplier
			// mode. A missing "IsSupplier" throws here and ends as the bare FrameworkException
			// below.
			if (strIsSupplier.equalsIgnoreCase("TRUE"))
			{
				Supplier = true;
			}
			else
			{
				Supplier = false;
			}

			// The parent object id from "parentOID" identifies the object whose plugs are
			// searched.
			BlendingTableObject blobj = new BlendingTableObject(strParentId);

			if (blobj != null)
			{

				// The supplier flag changes both what the search returns and whether capable
				// resources are stored on each row below.
				MapList mlTemp = blobj.SearchNotConnectedPlugs(context, Supplier);

				if (mlTemp != null)
				{
					Iterator iter1 = mlTemp.iterator();

					if (mlTemp.size() > 0)
					{

						while (iter1.hasNext())
						{
							Map map = (Map) iter1.next();
							String plugId = (String) map.get("plugId");
							String plugName = (String) map.get("plugName");

							// Plugs with no connected-system info are dropped, so the table can
							// have fewer rows than the search returned.
							Map mapTemp1 = BlendingTableServices.GetConnectedSystemInfoPlugId(context, plugId);

							if (mapTemp1 != null)
							{
								String ConnectedSysId;
								String ConnectedSysName;
								String ConnectedProcessName;
								String ConnectedProcessId;
								String CapableResourcesName;
								String CapableResourcesId;
								// The keys written here are what the column methods read: "id" for
								// the plug columns, "ConnectedSystemId" for the system column,
								// "ConnectedProcessId" for the process column, and the two
								// "CapableResources" keys for the resources column. Renaming one
								// empties or breaks its column.
								Map innerTemp = new HashMap();
								innerTemp.put("id", plugId);
								innerTemp.put("plugName", plugName);
								ConnectedSysId = (String) mapTemp1.get("systemId");
								ConnectedSysName = (String) mapTemp1.get("systemName");
								innerTemp.put("ConnectedSysName", ConnectedSysName);
								innerTemp.put("ConnectedSystemId", ConnectedSysId);
								// A null return here makes the next line throw and aborts the
								// whole search.
								HashMap mapTemp2 = BlendingTableServices.GetProcessNameNdCapableResFromPlugId(context, plugId);
								ConnectedProcessName = (String) mapTemp2.get("processName");
								CapableResourcesName = (String) mapTemp2.get("capableResourcesName");
								ConnectedProcessId = (String) mapTemp2.get("processObjId");
								CapableResourcesId = (String) mapTemp2.get("capableResourcesObjId");

								innerTemp.put("ConnectedProcessName", ConnectedProcessName);
								innerTemp.put("ConnectedProcessId", ConnectedProcessId);
								// Non-supplier rows lack these keys, so getMeansOfProduction reads
								// null and renders an empty cell for them.
								if (Supplier)
								{
									innerTemp.put("CapableResources", CapableResourcesName);
									innerTemp.put("CapableResourcesIds", CapableResourcesId);
								}

								// Every row also carries the parent id it was found under.
								innerTemp.put("strBlendingTableObjectId", strParentId);
								ml.add(innerTemp);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including a null argument or a null lookup, reaches the caller as a
			// FrameworkException with no message and no cause.
			throw new FrameworkException();
		}
		return ml;
	}

	/**
	 * getPlugIDs , get plug ids from the referenced context.
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @return Vector which contains the PLUG ids.
	 * @throws Exception.
	 */
	@SuppressWarnings("unchecked")
	public Vector getPlugIDs(Context context, String[] args) throws Exception
	{
		// "objectList" holds the rows built by getAllInformationInHashMap, in table order.
		HashMap hm = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) hm.get("objectList");
		Vector vctPlugID = new Vector();
		String strPlugId = "";
		// The iterator is taken outside the try block, so a missing "objectList" throws straight
		// out of the method.
		Iterator itr = objectList.iterator();
		try
		{
			if (objectList.size() > 0)
			{
				while (itr.hasNext())
				{
					Map mapTemp = (Map) itr.next();
					strPlugId = (String) mapTemp.get("id");
					vctPlugID.add(strPlugId);
				}
			}

		}
		catch (Exception ex)
		{

			// Unlike the other column methods, this one does not rethrow an error; the ids
			// gathered so far are returned.
			ex.printStackTrace();
		}

		return vctPlugID;
	}

	/**
	 * getPlugNames , get plugs names from the referenced context.
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @return Vector contains plug names from the referenced context.
	 * @throws Exception.
	 */
	@SuppressWarnings("unchecked")
	public Vector getPlugNames(Context context, String[] args) throws Exception
	{
		HashMap hm = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) hm.get("objectList");
		Vector vctResult = new Vector();
		String strPlugId;
		String strPlugName = "";
		Iterator itr = objectList.iterator();
		// The printer-friendly flag is read from the raw arguments and decides whether links and
		// icons are written.
		boolean isPrinterFrdly = BlendingTableServices.isPrinterFriendly(args);
		try
		{
			if (objectList.size() > 0)
			{
				while (itr.hasNext())
				{
					Map mapTemp = (Map) itr.next();
					strPlugId = (String) mapTemp.get("id");
					// The shown name comes from the plug id through GetDisplayName, not from the
					// row's "plugName".
					strPlugName = VPLMJCommonUIServices.GetDisplayName(context, strPlugId);

					StringBuffer sbHref = new StringBuffer(250);
					// Ampersands are written as &amp; because the URL ends up inside an HTML
					// attribute.
					sbHref.append("../common/emxVPLMLogon").append(".jsp?");
					sbHref.append("op=systemProperties&amp;objectId=");
					sbHref.append(strPlugId).append(
							"&amp;suiteKey=Framework&amp;StringResourceFileId=emxFrameworkStringResource&amp;SuiteDirectory=common&amp;emxSuiteDirectory=common");
					sbHref.append("&amp;categoryTreeName=").append(
							MappingManager.nameMapping() ? "type_VPLMtyp%40DELLmiProductionSystemReference" : "type_DELLmiProductionSystemReference");
					// The label is URL-encoded, so "Plug A" is sent as "Plug+A".
					sbHref.append("&amp;treeLabel=").append(encodeUrl(strPlugName));

					// Despite its name, this holds the HTML-escaped display name that becomes the
					// cell text.
					String strImage = encodeHtml(strPlugName);
					StringBuffer strPlugNameSBufferRef = new StringBuffer(250);
					// In printer-friendly mode the cell is only the escaped name, with no link or
					// icon.
					if (!isPrinterFrdly)
					{
						strPlugNameSBufferRef.append("<a ");
						strPlugNameSBufferRef.append("onclick =\"javascript:showNonModalDialog(\'");
						strPlugNameSBufferRef.append(sbHref.toString());
						// The object id is added again after the built URL, so the URL carries
						// objectId twice.
						strPlugNameSBufferRef.append("&amp;objectId=");
						strPlugNameSBufferRef.append(strPlugId);
						strPlugNameSBufferRef.append("',890,620)\">");

						strPlugNameSBufferRef.append("<img src=\"../common/images/I_PlugRef.png\" border=\"0\" width=\"12\" height=\"12\" ></img>");
					}
					strPlugNameSBufferRef.append(strImage);

					if (!isPrinterFrdly)
					{
						strPlugNameSBufferRef.append("</a>");
					}

					vctResult.add(strPlugNameSBufferRef.toString());
				}
			}
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
			// Rethrown after printing, so one failing row fails the whole column.
			throw ex;
		}
		return vctResult;
	}

	/**
	 * getConnectedSystemName , get connected system names from the referenced context.
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @return Vector contains connected  system names from the referenced context.
	 * @throws Exception.
	 */
	@SuppressWarnings("unchecked")
	public Vector getConnectedSystemName(Context context, String[] args) throws Exception
	{
		HashMap hm = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) hm.get("objectList");
		Vector vctResult = new Vector();
		String strConnectedSystemId;
		String strConnectedSystemName = "";
		Iterator itr = objectList.iterator();
		boolean isPrinterFrdly = BlendingTableServices.isPrinterFriendly(args);
		try
		{
			if (objectList.size() > 0)
			{
				while (itr.hasNext())
				{
					Map mapTemp = (Map) itr.next();
					// Reads the system id stored on the row by getAllInformationInHashMap.
					strConnectedSystemId = (String) mapTemp.get("ConnectedSystemId");

					strConnectedSystemName = VPLMJCommonUIServices.GetDisplayName(context, strConnectedSystemId);

					StringBuffer sbHref = new StringBuffer();
					sbHref.append("../common/emxVPLMLogon").append(".jsp?");
					sbHref.append("op=systemProperties&amp;objectId=");
					sbHref.append(strConnectedSystemId).append(
							"&amp;suiteKey=Framework&amp;StringResourceFileId=emxFrameworkStringResource&amp;SuiteDirectory=common&amp;emxSuiteDirectory=common");
					sbHref.append("&amp;categoryTreeName=").append(
							MappingManager.nameMapping() ? "type_VPLMtyp%40DELLmiProductionSystemReference" : "type_DELLmiProductionSystemReference");
					sbHref.append("&amp;treeLabel=").append(encodeUrl(strConnectedSystemName));

					String strImage = encodeHtml(strConnectedSystemName);
					StringBuffer strConnectedSystemNameSBufferRef = new StringBuffer();
					if (!isPrinterFrdly)
					{
						strConnectedSystemNameSBufferRef.append("<a  ");
						// This column opens the dialog through href, while the other link columns
						// use onclick.
						strConnectedSystemNameSBufferRef.append("  href  =\"javascript:showNonModalDialog(\'");
						strConnectedSystemNameSBufferRef.append(sbHref.toString());
						strConnectedSystemNameSBufferRef.append("&amp;objectId=");
						strConnectedSystemNameSBufferRef.append(strConnectedSystemId);
						strConnectedSystemNameSBufferRef.append("',890,620)\">");
						// The icon is written inside the anchor, before the name, so it is part of
						// the link.
						strConnectedSystemNameSBufferRef.append("<img src=\"../common/images/I_PPRGeneralSystem.gif\" border=\"0\" width=\"12\" height=\"12\" > </img> ");
					}
					strConnectedSystemNameSBufferRef.append(strImage);

					if (!isPrinterFrdly)
					{
						strConnectedSystemNameSBufferRef.append("</a>");
					}

					vctResult.add(strConnectedSystemNameSBufferRef.toString());
				}
			}
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}

		return vctResult;
	}

	/**
	 * getConnectedProcessName , get connected process names from the referenced context.
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @return Vector contains connected process names from the referenced context.
	 * @throws Exception.
	 */
	@SuppressWarnings("unchecked")
	public Vector getConnectedProcessName(Context context, String[] args) throws Exception
	{
		HashMap hm = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) hm.get("objectList");
		Vector vctResult = new Vector();
		String strConnectedProcessId;
		String strConnectedProcessName = "";
		Iterator itr = objectList.iterator();
		boolean isPrinterFrdly = BlendingTableServices.isPrinterFriendly(args);
		try
		{
			if (objectList.size() > 0)
			{
				while (itr.hasNext())
				{
					Map mapTemp = (Map) itr.next();
					// Non-supplier and supplier rows alike carry this id, set from the process
					// lookup.
					strConnectedProcessId = (String) mapTemp.get("ConnectedProcessId");

					strConnectedProcessName = VPLMJCommonUIServices.GetDisplayName(context, strConnectedProcessId);

					StringBuffer sbHref = new StringBuffer();
					sbHref.append("../common/emxVPLMLogon").append(".jsp?");
					sbHref.append("op=processProperties&amp;objectId=");
					sbHref.append(strConnectedProcessId).append(
							"&amp;suiteKey=Framework&amp;StringResourceFileId=emxFrameworkStringResource&amp;SuiteDirectory=common&amp;emxSuiteDirectory=common");
					sbHref.append("&amp;categoryTreeName=").append(MappingManager.nameMapping() ? "type_VPLMtyp%40DELFmiFunctionReference" : "type_DELFmiFunctionReference");
					sbHref.append("&amp;treeLabel=").append(encodeUrl(strConnectedProcessName));

					StringBuffer strConnectedProcessNameSBufferRef = new StringBuffer();
					// The link is only opened, and closed, when a process name exists.
					if (!isPrinterFrdly && UIUtil.isNotNullAndNotEmpty(strConnectedProcessName))
					{
						strConnectedProcessNameSBufferRef.append("<a  ");
						strConnectedProcessNameSBufferRef.append("onclick =\"javascript:showNonModalDialog(\'");
						strConnectedProcessNameSBufferRef.append(sbHref.toString());
						strConnectedProcessNameSBufferRef.append("&amp;objectId=");
						strConnectedProcessNameSBufferRef.append(strConnectedProcessId);
						strConnectedProcessNameSBufferRef.append("',890,620)\">");
						strConnectedProcessNameSBufferRef.append("<img src=\"../common/images/I_FunctionDef.gif\" border=\"0\" width=\"12\" height=\"12\" ></img>");
					}
					// A null display name passes through encodeHtml as null and is appended as the
					// text "null", without a link.
					strConnectedProcessNameSBufferRef.append(encodeHtml(strConnectedProcessName));
					// Must repeat the opening test exactly; otherwise a "</a>" could be written
					// with no matching "<a".
					if (!isPrinterFrdly && UIUtil.isNotNullAndNotEmpty(strConnectedProcessName))
					{
						strConnectedProcessNameSBufferRef.append("</a>");
					}
					vctResult.add(strConnectedProcessNameSBufferRef.toString());
				}
			}
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}

		return vctResult;

	}

	/**
	 * getMeansOfProduction, get means of production from the referenced context.
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @return Vector contains means of production from the referenced context.
	 * @throws Exception.
	 */
	@SuppressWarnings("unchecked")
	public Vector getMeansOfProduction(Context context, String[] args) throws Exception
	{
		HashMap hm = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) hm.get("objectList");
		Vector vctResult = new Vector();
		Iterator itr = objectList.iterator();
		boolean isPrinterFrdly = BlendingTableServices.isPrinterFriendly(args);
		try
		{

			if (objectList.size() > 0)
			{
				while (itr.hasNext())
				{
					Map mapTemp = (Map) itr.next();

					String strCapableResources = (String) mapTemp.get("CapableResources");
					String strCapableResourcesId = (String) mapTemp.get("CapableResourcesIds");

					StringBuffer sbCapableResources = new StringBuffer(250);

					// Both the names and the ids must be present; otherwise the row's cell is the
					// empty string.
					if (UIUtil.isNotNullAndNotEmpty(strCapableResources) && UIUtil.isNotNullAndNotEmpty(strCapableResourcesId))
					{
						// The pattern splits on runs of one or more '|', so "id1||id2" gives
						// ["id1", "id2"]; a leading '|' yields an empty first id.
						String strPlugDependedSearchCriteria = "[|]+";

						String[] strarrCapResourceId = strCapableResourcesId.split(strPlugDependedSearchCriteria);

						// The loop runs over the ids, as a name may itself hold a '|'.
						for (int iIndex = 0; iIndex < strarrCapResourceId.length; iIndex++)
						{
							String strCapResId = strarrCapResourceId[iIndex];
							// The shown text comes from the id lookup.
							String strCapResName = VPLMJCommonUIServices.GetDisplayName(context, strCapResId);

							StringBuffer sbHref = new StringBuffer(250);
							// This link is relative to the current page, without the "../common/"
							// prefix the other columns use.
							sbHref.append("emxVPLMLogon").append(".jsp?");
							sbHref.append("op=properties&amp;objectId=");
							sbHref.append(strCapResId).append(
									"&amp;suiteKey=Framework&amp;StringResourceFileId=emxFrameworkStringResource&amp;SuiteDirectory=common&amp;emxSuiteDirectory=common");
							sbHref.append("&amp;categoryTreeName=").append(MappingManager.nameMapping() ? "type_VPLMtyp%40VPMReference" : "type_VPMReference");
							sbHref.append("&amp;treeLabel=").append(encodeUrl(strCapResName));

							if (!isPrinterFrdly)
							{
								// The anchor and icon, and the "</a> " below, are skipped when the
								// name is empty.
								if (!strCapResName.isEmpty())
								{
									sbCapableResources.append("<a  ");
									sbCapableResources.append("onclick =\"javascript:showNonModalDialog(\'");
									sbCapableResources.append(sbHref.toString());
									sbCapableResources.append("&amp;objectId=");
									sbCapableResources.append(strCapResId);
									sbCapableResources.append("',890,620)\">");
									sbCapableResources.append("<img src=\"../common/images/I_ResourceRef.png\" border=\"0\" width=\"12\" height=\"12\" ></img>");
								}
							}
							// A null name would already throw at the isEmpty test above unless
							// printer-friendly mode is on, in which case "null" is written.
							sbCapableResources.append(encodeHtml(strCapResName));
							if (!isPrinterFrdly && !strCapResName.isEmpty())
							{
								// The trailing space separates consecutive resource links within
								// one cell.
								sbCapableResources.append("</a> ");
							}
						}
					}

					// One string is added per row, even when empty, which keeps the column aligned
					// with the rows.
					vctResult.add(sbCapableResources.toString());
				}
			}
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		return vctResult;

	}

	/**
	 * Escapes the five HTML-significant characters; for example, a<b becomes a&lt;b. Null is
	 * returned as null, and the caller's append then writes "null".
	 */
	private static String encodeHtml(String value)
	{
		if (value == null)
		{
			return null;
		}
		// The 16 extra characters give room for a few escapes before the builder has to grow; for
		// example, one "&" adds four characters.
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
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
	 * Encodes with UTF-8 form encoding: spaces become '+', and a non-ASCII letter such as 'é'
	 * becomes "%C3%A9". Null stays null, and an append then writes "null".
	 */
	private static String encodeUrl(String value) throws UnsupportedEncodingException
	{
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}
}
