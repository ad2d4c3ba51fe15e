package com.matrixone.apps.BlendingTable;

import com.matrixone.apps.domain.DomainConstants;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.UIUtil;
import com.matrixone.vplm.m1mapping.MappingManager;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Services on blending tables and the objects around them: systems, plugs, processes, capable
 * resources and products.
 */
public class BlendingTableServices {

	/**
	 * Deletes the blending table's rules, then the table; their relationships go with them.
	 */
	public static void DeleteBlendingTable(Context context, String tableId) throws FrameworkException {
		// Rules go first. Deleting the table removes its DELBT_HasBlendingRule links, and after
		// that the rules could no longer be found from it.
		for (Map rule : new BlendingTableObject(tableId).GetBlendingRules(context)) {
			DomainObject.newInstance(context, (String) rule.get("BlendingRuleId")).deleteObject(context);
		}
		DomainObject.newInstance(context, tableId).deleteObject(context);
	}

	/**
	 * @return {systemId, systemName} of the system owning the plug, null when none
	 */
	public static HashMap GetConnectedSystemInfoPlugId(Context context, String plugId) throws FrameworkException {
		// false walks the link backwards, to the owning system. When there are several, only the
		// first is used.
		MapList systems = GetRelatedObjects(context, plugId, BlendingTableConstants.RELATIONSHIP_DELLmiSystemHasPlug, "*", false);
		if (systems.isEmpty()) {
			return null;
		}
		HashMap systemInfo = new HashMap();
		systemInfo.put("systemId", systems.get(0).get(DomainConstants.SELECT_ID));
		systemInfo.put("systemName", systems.get(0).get(DomainConstants.SELECT_NAME));
		return systemInfo;
	}

	/**
	 * @return {processObjId, processName, capableResourcesObjId, capableResourcesName} of the
	 *         process the plug carries, null when none
	 */
	public static HashMap GetProcessNameNdCapableResFromPlugId(Context context, String plugId) throws FrameworkException {
		// Only the first process linked from the plug is used.
		MapList processes = GetRelatedObjects(context, plugId, BlendingTableConstants.RELATIONSHIP_DELLmiPlugHasProcess, "*", true);
		if (processes.isEmpty()) {
			return null;
		}
		String processId = (String) processes.get(0).get(DomainConstants.SELECT_ID);
		HashMap processInfo = GetCapableResourcesFromProcessId(context, processId);
		processInfo.put("processObjId", processId);
		processInfo.put("processName", processes.get(0).get(DomainConstants.SELECT_NAME));
		return processInfo;
	}

	/**
	 * @return {capableResourcesObjId, capableResourcesName}: the ids and the names of the
	 *         process's capable resources, each joined with "|" in the same order, "" when it has
	 *         none; null when the id names no object
	 */
	public static HashMap GetCapableResourcesFromProcessId(Context context, String processId) throws FrameworkException {
		// An unknown id returns null before any relationship query is made.
		if (!DomainObject.newInstance(context, processId).exists(context)) {
			return null;
		}
		StringList ids = new StringList();
		StringList names = new StringList();
		for (Map resource : GetRelatedObjects(context, processId,
				BlendingTableConstants.RELATIONSHIP_DELFmiProcessHasCapableResource, "*", true)) {
			ids.add((String) resource.get(DomainConstants.SELECT_ID));
			names.add((String) resource.get(DomainConstants.SELECT_NAME));
		}
		HashMap resources = new HashMap();
		// For resources R1 and R2 this gives "id1|id2" and "R1|R2", with ids and names at matching
		// places. A process with no resources gives "" for both.
		resources.put("capableResourcesObjId", String.join("|", ids));
		resources.put("capableResourcesName", String.join("|", names));
		return resources;
	}

	public static boolean IsObjectOfPlugType(Context context, String objectId) throws FrameworkException {
		// This compares against the stored name, so the mapped prefix must be added when mapping
		// is on.
		return GetObjectType(context, objectId).equals(GetTypeName("DELLmiProductionPlugReferenceCusto"));
	}

	public static String GetObjectType(Context context, String objectId) throws FrameworkException {
		return DomainObject.newInstance(context, objectId).getInfo(context, "type");
	}

	public static String GetObjectName(Context context, String objectId) throws FrameworkException {
		return DomainObject.newInstance(context, objectId).getInfo(context, "name");
	}

	public static String GetObjectRevision(Context context, String objectId) throws FrameworkException {
		return DomainObject.newInstance(context, objectId).getInfo(context, "revision");
	}

	/**
	 * @return rows {id} of the blending tables connected, on either side, to any plug the system owns
	 */
	public static MapList GetAllBlendingTableConnectedForThisSystem(Context context, String systemId) throws FrameworkException {
		MapList tables = new MapList();
		for (Map plug : GetRelatedObjects(context, systemId, BlendingTableConstants.RELATIONSHIP_DELLmiSystemHasPlug, "*", true)) {
			// The two names joined with "," let one query follow either relationship.
			AddConnectedBlendingTables(context, (String) plug.get(DomainConstants.SELECT_ID), BlendingTableConstants.RELATIONSHIP_DELBT_IsSuppliedBy
					+ "," + BlendingTableConstants.RELATIONSHIP_DELBT_IsSupplying, tables);
		}
		return tables;
	}

	/**
	 * @return rows {id} of the blending tables connected to the plug, on either side
	 */
	public static MapList GetAllBlendingTableConnectedForThisPlug(Context context, String plugId) throws FrameworkException {
		MapList tables = new MapList();
		AddConnectedBlendingTables(context, plugId, BlendingTableConstants.RELATIONSHIP_DELBT_IsSuppliedBy + ","
				+ BlendingTableConstants.RELATIONSHIP_DELBT_IsSupplying, tables);
		return tables;
	}

	/**
	 * @return rows {id} of the blending tables that have the process as supplied material
	 */
	public static MapList GetAllBlendingTableConnectedForThisProcess(Context context, String processId) throws FrameworkException {
		MapList tables = new MapList();
		AddConnectedBlendingTables(context, processId, BlendingTableConstants.RELATIONSHIP_DELBT_IsSuppliedBy, tables);
		return tables;
	}

	/**
	 * @return rows {id} of the blending tables that have the product as blending material
	 */
	public static MapList GetAllBlendingTableConnectedForThisProduct(Context context, String productId) throws FrameworkException {
		MapList tables = new MapList();
		AddConnectedBlendingTables(context, productId, BlendingTableConstants.RELATIONSHIP_DELBT_IsBlending, tables);
		return tables;
	}

	/**
	 * @return the object's physical id
	 */
	public static String GetPLMID(Context context, String objectId) throws FrameworkException {
		return DomainObject.newInstance(context, objectId).getInfo(context, "physicalid");
	}

	/**
	 * @return the id of the relationship of that type from fromId to toId, "" when none
	 */
	public static String GetRelationshipIdBetween(Context context, String fromId, String toId, String relType)
			throws FrameworkException {
		for (Map related : GetRelatedObjects(context, fromId, relType, "*", true)) {
			// Ids are compared as exact strings.
			if (related.get(DomainConstants.SELECT_ID).equals(toId)) {
				return (String) related.get("id[connection]");
			}
		}
		return "";
	}

	/**
	 * @return the id of the object of that type and name, "" when none
	 */
	public static String GetBusinessObjectIdFromName(Context context, String name, String type) throws FrameworkException {
		// When several objects match, the first one found is used.
		MapList objects = DomainObject.findObjects(context, type, name, null, new StringList(DomainConstants.SELECT_ID));
		return objects.isEmpty() ? "" : (String) objects.get(0).get(DomainConstants.SELECT_ID);
	}

	/**
	 * @return true when the packed map's paramList has a reportFormat, which the server sets for
	 *         printer-friendly and export output
	 */
	public static boolean isPrinterFriendly(String[] args) throws Exception {
		HashMap paramList = (HashMap) ((HashMap) JPO.unpackArgs(args)).get("paramList");
		// A missing paramList or an empty reportFormat counts as not printer-friendly.
		return paramList != null && UIUtil.isNotNullAndNotEmpty((String) paramList.get("reportFormat"));
	}

	/**
	 * @return the type's name as stored: with the "VPLMtyp/" prefix when name mapping is on
	 */
	static String GetTypeName(String type) {
		// With mapping on, "DELBT_BlendingTable" becomes "VPLMtyp/DELBT_BlendingTable".
		return MappingManager.nameMapping() ? "VPLMtyp/" + type : type;
	}

	/**
	 * @return rows {id, name, id[connection]} of the objects one level away over the relationship
	 *         pattern: at its to end when getTo, else at its from end
	 */
	static MapList GetRelatedObjects(Context context, String objectId, String relPattern, String typePattern, boolean getTo)
			throws FrameworkException {
		StringList objectSelects = new StringList(new String[] { DomainConstants.SELECT_ID, DomainConstants.SELECT_NAME });
		// getTo and getFrom are always opposite, so only one direction is followed. (short) 1
		// keeps to direct neighbours, and the empty strings add no object or relationship filter.
		return DomainObject.newInstance(context, objectId).getRelatedObjects(context, relPattern, typePattern, objectSelects,
				new StringList("id[connection]"), getTo, !getTo, (short) 1, DomainConstants.EMPTY_STRING,
				DomainConstants.EMPTY_STRING, 0);
	}

	/**
	 * Adds a row {id} for each blending table connected to the object by the relationship
	 * pattern, unless the list holds it already.
	 */
	private static void AddConnectedBlendingTables(Context context, String objectId, String relPattern, MapList tables)
			throws FrameworkException {
		// Tables sit at the from end of these links, and the type pattern drops every other type.
		for (Map table : GetRelatedObjects(context, objectId, relPattern, GetTypeName("DELBT_BlendingTable"), false)) {
			HashMap row = new HashMap();
			row.put("id", table.get(DomainConstants.SELECT_ID));
			// Rows are compared by value, so a table reached through two plugs of a system is
			// listed once.
			if (!tables.contains(row)) {
				tables.add(row);
			}
		}
	}
}
