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
 * This JPO is a built in command using in search for connected materials.
 */
public class emxBTSearchConnectedMaterialsBase_mxJPO
{
	/**
	 * Constructor .
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 */
	public emxBTSearchConnectedMaterialsBase_mxJPO(Context context, String[] args)
	{

	}

	/**
	 * getAllConnectedMaterials, get all connected materials with their associated means of production.
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @return MapList , which contains map element of materials.
	 * @throws FrameworkException.
	 */
	@SuppressWarnings({ "unchecked" })
	public MapList getAllConnectedMaterials(Context context, String[] args) throws FrameworkException
	{
		// Each row uses "id" as the process id, which the column methods below read back.
		MapList mlConnectedMaterialReturn = new MapList();

		try
		{

			HashMap hmapProgramPrameteres = (HashMap) JPO.unpackArgs(args);
			String strBTId = (String) hmapProgramPrameteres.get("objectId");

			// blobj can never be null after new, so only a null result from the query below can
			// skip the work.
			BlendingTableObject blobj = new BlendingTableObject(strBTId);

			if (blobj != null)
			{
				MapList mlConnectedProcesses = blobj.GetConnectedMaterials(context);

				if (mlConnectedProcesses != null)
				{

					Iterator itrFirst = mlConnectedProcesses.iterator();

					if (mlConnectedProcesses.size() > 0)
					{
						while (itrFirst.hasNext())
						{
							Map map = (Map) itrFirst.next();

							String strConnectedProcessId = (String) map.get("processId");
							String strConnectedProcessName = (String) map.get("processName");

							// A null result here throws inside the try block; that error is
							// rethrown, and no partial list is returned.
							HashMap hmapTemp = BlendingTableServices.GetCapableResourcesFromProcessId(context, strConnectedProcessId);

							String strCapableResourcesIds;
							String strCapableResourcesNames;

							strCapableResourcesNames = (String) hmapTemp.get("capableResourcesName");
							strCapableResourcesIds = (String) hmapTemp.get("capableResourcesObjId");

							HashMap hmapElement = new HashMap();
							hmapElement.put("id", strConnectedProcessId);
							hmapElement.put("ProcessName", strConnectedProcessName);
							// The names and ids are stored as '|'-separated strings that
							// getMeansOfProduction splits again.
							hmapElement.put("CapableResources", strCapableResourcesNames);
							hmapElement.put("CapableResourcesIds", strCapableResourcesIds);

							mlConnectedMaterialReturn.add(hmapElement);
						}
					}
				}
			}
		}
		catch (Exception Ex)
		{
			// As in the valid-systems search, a failure is rethrown with its message.
			Ex.printStackTrace();
			throw new FrameworkException(Ex.getMessage());
		}

		return mlConnectedMaterialReturn;
	}

	/**
	 * getConnectedProcessName , get the connected process names from the referenced context.
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @return Vector contains connected process names from the referenced context.
	 * @throws Exception.
	 */
	@SuppressWarnings("unchecked")
	public Vector getConnectedProcessName(Context context, String[] args) throws Exception
	{
		HashMap hmapProgramParam = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) hmapProgramParam.get("objectList");
		Vector vctConnectedProcessNameReturn = new Vector();
		String strIdOfProcess;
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
					strIdOfProcess = (String) mapTemp.get("id");

					// A null display name would throw at isEmpty below, and the error reaches the
					// caller.
					strConnectedProcessName = VPLMJCommonUIServices.GetDisplayName(context, strIdOfProcess);

					StringBuffer sbHref = new StringBuffer(250);
					StringBuffer strProcessSBuffer = new StringBuffer(250);

					sbHref.append("../common/emxVPLMLogon").append(".jsp?");
					sbHref.append("op=processProperties&amp;objectId=");
					sbHref.append(strIdOfProcess).append(
							"&amp;suiteKey=Framework&amp;StringResourceFileId=emxFrameworkStringResource&amp;SuiteDirectory=common&amp;emxSuiteDirectory=common");
					sbHref.append("&amp;categoryTreeName=").append(MappingManager.nameMapping() ? "type_VPLMtyp%40DELFmiFunctionReference" : "type_DELFmiFunctionReference");
					sbHref.append("&amp;treeLabel=").append(encodeUrl(strConnectedProcessName));

					String strImage = encodeHtml(strConnectedProcessName);

					// The link, and its closing tag below, are skipped for an empty name.
					if (!isPrinterFrdly && !strConnectedProcessName.isEmpty())
					{
						strProcessSBuffer.append("<a  ");
						strProcessSBuffer.append("onclick =\"javascript:showNonModalDialog(\'");
						strProcessSBuffer.append(sbHref.toString());
						strProcessSBuffer.append("&amp;objectId=");
						strProcessSBuffer.append(strIdOfProcess);
						strProcessSBuffer.append("',890,620)\">");

						strProcessSBuffer.append("<img src=\"../common/images/I_FunctionDef.gif\" border=\"0\" width=\"12\" height=\"12\" ></img>");
					}

					strProcessSBuffer.append(strImage);

					if (!isPrinterFrdly && !strConnectedProcessName.isEmpty())
					{
						strProcessSBuffer.append("</a>");
					}
					vctConnectedProcessNameReturn.add(strProcessSBuffer.toString());
				}
			}

		}

		catch (Exception ex)
		{

			ex.printStackTrace();
			throw ex;
		}

		return vctConnectedProcessNameReturn;
	}

	/**
	 * getMeansOfProduction, get means of production properties from the referenced context.
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @return Vector contains means of production from the referenced context.
	 * @throws Exception.
	 */
	@SuppressWarnings("unchecked")
	public Vector getMeansOfProduction(Context context, String[] args) throws Exception
	{
		HashMap hmapProgramParam = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) hmapProgramParam.get("objectList");
		Vector vctConnectedResourceReturn = new Vector();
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

					if (UIUtil.isNotNullAndNotEmpty(strCapableResources) && UIUtil.isNotNullAndNotEmpty(strCapableResourcesId))
					{
						String strPlugDependedSearchCriteria = "[|]+";

						String[] strarrCapResourceId = strCapableResourcesId.split(strPlugDependedSearchCriteria);

						// The loop runs over the ids, as a name may itself hold a '|'.
						for (int iIndex = 0; iIndex < strarrCapResourceId.length; iIndex++)
						{
							String strCapResId = strarrCapResourceId[iIndex];
							String strCapResName = VPLMJCommonUIServices.GetDisplayName(context, strCapResId);

							StringBuffer sbHref = new StringBuffer(250);
							sbHref.append("emxVPLMLogon").append(".jsp?");
							sbHref.append("op=properties&amp;objectId=");
							sbHref.append(strCapResId).append(
									"&amp;suiteKey=Framework&amp;StringResourceFileId=emxFrameworkStringResource&amp;SuiteDirectory=common&amp;emxSuiteDirectory=common");
							sbHref.append("&amp;categoryTreeName=").append(MappingManager.nameMapping() ? "type_VPLMtyp%40VPMReference" : "type_VPMReference");
							sbHref.append("&amp;treeLabel=").append(encodeUrl(strCapResName));

							if (!isPrinterFrdly)
							{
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
							sbCapableResources.append(encodeHtml(strCapResName));

							if (!isPrinterFrdly && !strCapResName.isEmpty())
							{
								sbCapableResources.append("</a> ");
							}

						}
					}

					vctConnectedResourceReturn.add(sbCapableResources.toString());
				}
			}
		}
		catch (Exception Ex)
		{
			Ex.printStackTrace();
			throw Ex;
		}

		return vctConnectedResourceReturn;
	}

	/**
	 * Escapes &, <, >, the double quote and the single quote for HTML text and attribute values;
	 * null stays null.
	 */
	private static String encodeHtml(String value)
	{
		if (value == null)
		{
			return null;
		}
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
	 * Uses UTF-8 form encoding; null passes through unchanged.
	 */
	private static String encodeUrl(String value) throws UnsupportedEncodingException
	{
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}
}
