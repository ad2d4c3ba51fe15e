package com.matrixone.apps.BlendingTable;

import com.matrixone.apps.domain.DomainConstants;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * A blending table: its suppliers (plugs and supplied materials), its customer plugs, its
 * blending material and its blending rules. Every rule has one DELBR_IsCombinating link, with a
 * min and a max rate, to each supplier of the table.
 */
public class BlendingTableObject {

	/**
	 * Only the id is kept; every method reads the current links again.
	 */
	private final String tableId;

	public BlendingTableObject(String tableId) {
		this.tableId = tableId;
	}

	/**
	 * @return rows {plugId, plugName} of the plugs connected as suppliers (supplier true) or as
	 *         customers (supplier false)
	 */
	public MapList GetConnectedPlugs(Context context, boolean supplier) throws FrameworkException {
		// The type pattern keeps only plugs: supplied materials share DELBT_IsSuppliedBy but are
		// processes.
		return Rows(BlendingTableServices.GetRelatedObjects(context, tableId, SideRelationship(supplier),
				BlendingTableServices.GetTypeName("DELLmiProductionPlugReferenceCusto"), true), "plugId", "plugName");
	}

	/**
	 * @return rows {plugId, plugName} of every plug not connected to the table on that side
	 */
	public MapList SearchNotConnectedPlugs(Context context, boolean supplier) throws FrameworkException {
		// The subtraction compares whole rows, so the connected rows must use the same two keys as
		// the searched rows.
		return NotConnected(context, "DELLmiProductionPlugReferenceCusto", GetConnectedPlugs(context, supplier), "plugId",
				"plugName");
	}

	/**
	 * @return rows {processId, processName} of the supplied materials
	 */
	public MapList GetConnectedMaterials(Context context) throws FrameworkException {
		// Only processes are kept here, even though plugs sit on the same relationship.
		return Rows(BlendingTableServices.GetRelatedObjects(context, tableId, BlendingTableConstants.RELATIONSHIP_DELBT_IsSuppliedBy,
				BlendingTableServices.GetTypeName("DELFmiProcessReferenceSample"), true), "processId", "processName");
	}

	/**
	 * @return rows {processId, processName} of every process not supplied to the table
	 */
	public MapList SearchNotConnectedMaterials(Context context) throws FrameworkException {
		return NotConnected(context, "DELFmiProcessReferenceSample", GetConnectedMaterials(context), "processId", "processName");
	}

	/**
	 * @return rows {objectId} of every supplier: plugs and supplied materials
	 */
	public MapList GetAllConnectedPlugsAndMaterials(Context context) throws FrameworkException {
		MapList suppliers = new MapList();
		// "*" takes plugs and materials alike; each row keeps only the id, under "objectId".
		for (Map supplier : BlendingTableServices.GetRelatedObjects(context, tableId,
				BlendingTableConstants.RELATIONSHIP_DELBT_IsSuppliedBy, "*", true)) {
			HashMap row = new HashMap();
			row.put("objectId", supplier.get(DomainConstants.SELECT_ID));
			suppliers.add(row);
		}
		return suppliers;
	}

	/**
	 * @return rows {BlendingRuleId, BlendingRuleName} of the table's rules
	 */
	public MapList GetBlendingRules(Context context) throws FrameworkException {
		return Rows(BlendingTableServices.GetRelatedObjects(context, tableId,
				BlendingTableConstants.RELATIONSHIP_DELBT_HasBlendingRule, "*", true), "BlendingRuleId", "BlendingRuleName");
	}

	/**
	 * @return the ids of the supplier plugs that the system owns
	 */
	public StringList GetListOfPlugIdsConnectedToSupplier(Context context, String systemId) throws FrameworkException {
		StringList plugIds = new StringList();
		for (Map plug : GetConnectedPlugs(context, true)) {
			// A plug with no owning system gives null and is skipped.
			HashMap system = BlendingTableServices.GetConnectedSystemInfoPlugId(context, (String) plug.get("plugId"));
			if (system != null && system.get("systemId").equals(systemId)) {
				plugIds.add((String) plug.get("plugId"));
			}
		}
		return plugIds;
	}

	/**
	 * @return the ids of the supplier plugs that carry the process
	 */
	public StringList GetListOfPlugIdsConnectedToMaterial(Context context, String processId) throws FrameworkException {
		StringList plugIds = new StringList();
		for (Map plug : GetConnectedPlugs(context, true)) {
			String plugId = (String) plug.get("plugId");
			// A plug counts when a DELLmiPlugHasProcess link runs from it to that process.
			if (!BlendingTableServices.GetRelationshipIdBetween(context, plugId, processId,
					BlendingTableConstants.RELATIONSHIP_DELLmiPlugHasProcess).isEmpty()) {
				plugIds.add(plugId);
			}
		}
		return plugIds;
	}

	/**
	 * Connects a supplier, plug or material, and links each rule of the table to it with both
	 * rates not allowed (-1).
	 */
	public void ConnectSupplier(Context context, String supplierId) throws FrameworkException {
		// Every existing rule gets a link to the new supplier, so each rule keeps one link per
		// supplier. -1 marks a rate as not allowed.
		DomainRelationship.connect(context, DomainObject.newInstance(context, tableId),
				BlendingTableConstants.RELATIONSHIP_DELBT_IsSuppliedBy, DomainObject.newInstance(context, supplierId));
		for (Map rule : GetBlendingRules(context)) {
			Combine(context, (String) rule.get("BlendingRuleId"), supplierId, "-1", "-1");
		}
	}

	/**
	 * Disconnects a supplier, and the links of the table's rules to it.
	 */
	public void RemoveSupplier(Context context, String supplierId) throws FrameworkException {
		// Disconnect does nothing when there is no link, so a supplier that is not connected
		// leaves the table as it is.
		Disconnect(context, tableId, supplierId, BlendingTableConstants.RELATIONSHIP_DELBT_IsSuppliedBy);
		for (Map rule : GetBlendingRules(context)) {
			// Only the first DELBR_IsCombinating link found from each rule to this supplier is
			// removed.
			Disconnect(context, (String) rule.get("BlendingRuleId"), supplierId, "DELBR_IsCombinating");
		}
	}

	public void ConnectCustomer(Context context, String plugId) throws FrameworkException {
		DomainRelationship.connect(context, DomainObject.newInstance(context, tableId),
				BlendingTableConstants.RELATIONSHIP_DELBT_IsSupplying, DomainObject.newInstance(context, plugId));
	}

	public void RemoveCustomer(Context context, String plugId) throws FrameworkException {
		Disconnect(context, tableId, plugId, BlendingTableConstants.RELATIONSHIP_DELBT_IsSupplying);
	}

	/**
	 * Attaches the rule to the table and links it to each supplier of the table with both rates
	 * not allowed (-1).
	 */
	public void ConnectBlendingRules(Context context, String ruleId) throws FrameworkException {
		// The rule gets a link to every current supplier, plugs and materials, each with both
		// rates at -1.
		DomainRelationship.connect(context, DomainObject.newInstance(context, tableId),
				BlendingTableConstants.RELATIONSHIP_DELBT_HasBlendingRule, DomainObject.newInstance(context, ruleId));
		for (Map supplier : GetAllConnectedPlugsAndMaterials(context)) {
			Combine(context, ruleId, (String) supplier.get("objectId"), "-1", "-1");
		}
	}

	/**
	 * Creates a table of the same type and revision named newName, connected to the same blending
	 * material, suppliers and customers, holding a copy of each rule with its dates, description
	 * and rates.
	 * 
	 * @return the new table's id
	 */
	public String Clone(Context context, String newName) throws FrameworkException {
		DomainObject table = DomainObject.newInstance(context, tableId);
		// The clone keeps the table's type and revision; only the name differs.
		DomainObject clone = DomainObject.createObject(context, table.getInfo(context, "type"), newName,
				table.getInfo(context, "revision"));
		// DELBT_HasBlendingRule is left out of this list: rules are copied below, not shared.
		String[] relationships = { BlendingTableConstants.RELATIONSHIP_DELBT_IsBlending,
				BlendingTableConstants.RELATIONSHIP_DELBT_IsSuppliedBy, BlendingTableConstants.RELATIONSHIP_DELBT_IsSupplying };
		for (String relationship : relationships) {
			for (Map related : BlendingTableServices.GetRelatedObjects(context, tableId, relationship, "*", true)) {
				// The clone links to the same objects, so they are shared with the original table.
				DomainRelationship.connect(context, clone, relationship,
						DomainObject.newInstance(context, (String) related.get(DomainConstants.SELECT_ID)));
			}
		}
		for (Map rule : GetBlendingRules(context)) {
			String ruleId = (String) rule.get("BlendingRuleId");
			DomainObject original = DomainObject.newInstance(context, ruleId);
			// The copy keeps the original rule's name and revision.
			DomainObject copy = DomainObject.createObject(context, original.getInfo(context, "type"),
					(String) rule.get("BlendingRuleName"), original.getInfo(context, "revision"));
			BlendingRuleObject originalRule = new BlendingRuleObject(ruleId);
			BlendingRuleObject copyRule = new BlendingRuleObject(copy.getObjectId());
			copyRule.SetStartDate(context, originalRule.GetStartDate(context));
			copyRule.SetEndDate(context, originalRule.GetEndDate(context));
			copyRule.setDescription(context, original.getInfo(context, "description"));
			// The copy is connected directly. ConnectBlendingRules would add -1 links to every
			// supplier on top of the rates copied below.
			DomainRelationship.connect(context, clone, BlendingTableConstants.RELATIONSHIP_DELBT_HasBlendingRule, copy);
			for (Map supplier : BlendingTableServices.GetRelatedObjects(context, ruleId, "DELBR_IsCombinating", "*", true)) {
				// Rates are copied as stored, "-1" included. The copy gets links only to the
				// suppliers the original rule links to.
				Map rates = new DomainRelationship((String) supplier.get("id[connection]")).getAttributeMap(context);
				Combine(context, copy.getObjectId(), (String) supplier.get(DomainConstants.SELECT_ID),
						(String) rates.get("DELIC_MinRate"), (String) rates.get("DELIC_MaxRate"));
			}
		}
		return clone.getObjectId();
	}

	private static String SideRelationship(boolean supplier) {
		return supplier ? BlendingTableConstants.RELATIONSHIP_DELBT_IsSuppliedBy : BlendingTableConstants.RELATIONSHIP_DELBT_IsSupplying;
	}

	/**
	 * @return rows {idKey, nameKey} of the objects
	 */
	private static MapList Rows(MapList objects, String idKey, String nameKey) {
		MapList rows = new MapList();
		for (Map object : objects) {
			HashMap row = new HashMap();
			row.put(idKey, object.get(DomainConstants.SELECT_ID));
			row.put(nameKey, object.get(DomainConstants.SELECT_NAME));
			rows.add(row);
		}
		return rows;
	}

	/**
	 * @return rows {idKey, nameKey} of every object of the type, less the connected rows
	 */
	private static MapList NotConnected(Context context, String type, MapList connected, String idKey, String nameKey)
			throws FrameworkException {
		// The name pattern "*" returns every object of the type.
		MapList rows = Rows(DomainObject.findObjects(context, BlendingTableServices.GetTypeName(type), "*", null,
				new StringList(new String[] { DomainConstants.SELECT_ID, DomainConstants.SELECT_NAME })), idKey, nameKey);
		// removeAll uses map equality, so a row drops out only when both its id and its name match
		// a connected row.
		rows.removeAll(connected);
		return rows;
	}

	/**
	 * Links the rule to a supplier with the given min and max rates.
	 */
	private static void Combine(Context context, String ruleId, String supplierId, String minRate, String maxRate)
			throws FrameworkException {
		DomainRelationship link = DomainRelationship.connect(context, DomainObject.newInstance(context, ruleId),
				"DELBR_IsCombinating", DomainObject.newInstance(context, supplierId));
		// The link exists before its rates are set. A failure between these steps leaves a link
		// with rates unset.
		link.setAttributeValue(context, "DELIC_MinRate", minRate);
		link.setAttributeValue(context, "DELIC_MaxRate", maxRate);
	}

	/**
	 * Removes the relationship of that type from fromId to toId, when there is one.
	 */
	private static void Disconnect(Context context, String fromId, String toId, String relType) throws FrameworkException {
		String relationshipId = BlendingTableServices.GetRelationshipIdBetween(context, fromId, toId, relType);
		// "" from GetRelationshipIdBetween means no link.
		if (!relationshipId.isEmpty()) {
			DomainRelationship.disconnect(context, relationshipId);
		}
	}
}
