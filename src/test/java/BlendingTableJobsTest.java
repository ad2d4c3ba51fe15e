/*
 * Checks each program job on a model built fresh for the test, by calling the program by name with
 * key-value pairs through model.call. Each test then asserts on the relationships, attributes or
 * returned cells. After model.supplied(), the tests expect Plug A, Plug B and Water as suppliers,
 * Plug C as customer and Flour Blend as blending material. supplied() returns the model so
 * rule(...) can be chained. The rule tests chain their helpers in a fixed order:
 * getAllBlendingRulesForSuppliers gives rule rows, those rows give the supplier columns, and a
 * column plus the rows drives each cell or update call.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ds.enovia.XPG.Event.XPGVPMEventUtil;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** One test a job of the programs, each called by name with a packed map, as the server does. */
class BlendingTableJobsTest {

	/**
	 * JUnit 5 makes a new instance of the class per test method, so each test gets its own model
	 * and sees no objects from other tests.
	 */
	private final BlendingTableModel model;

	BlendingTableJobsTest() throws Exception {
		model = new BlendingTableModel();
	}

	@Test
	void updateBlendingMaterialSetsThenReplacesTheMaterial() throws Exception {
		DomainObject otherProduct = model.create("PLMProductDS", "Sugar Blend");
		// Sets the material twice. Expecting only Sugar Blend afterwards shows the second call
		// replaces the first link instead of adding another.
		for (DomainObject material : new DomainObject[] { model.product, otherProduct }) {
			model.call("emxBlendingTable", "updateBlendingMaterial", "paramMap",
					BlendingTableExample.map("objectId", model.tableId, "New OID", material.getObjectId()));
		}
		assertEquals(List.of("Sugar Blend"), model.names(model.related(model.tableId, "DELBT_IsBlending")));
	}

	@Test
	void checkLicenseAndCloneObjectCopiesConnectionsAndRules() throws Exception {
		model.supplied();
		// After the two dates come min/max pairs in supplier order: Plug A 0.1 to 0.5, Plug B -1
		// to 0.25. Water gets no pair.
		String ruleId = model.rule("03/01/2026 12:00:00 PM", "03/31/2026 12:00:00 PM", "0.1", "0.5", "-1", "0.25");
		DomainObject.newInstance(model.context, ruleId).setDescription(model.context, "Spring mix");

		// copyObjectId names the source table and Name the clone. The returned map holds the new
		// table's id under id.
		String cloneId = (String) ((Map) model.call("emxBlendingTable", "checkLicenseAndCloneObject",
				"copyObjectId", model.tableId, "Name", "BT-002")).get("id");

		DomainObject clone = DomainObject.newInstance(model.context, cloneId);
		assertEquals("BT-002", clone.getInfo(model.context, "name"));
		// The supplier, customer and material links of the source are expected on the clone as
		// they stand.
		assertEquals(List.of("Plug A", "Plug B", "Water"), model.names(model.related(cloneId, "DELBT_IsSuppliedBy")));
		assertEquals(List.of("Plug C"), model.names(model.related(cloneId, "DELBT_IsSupplying")));
		assertEquals(List.of("Flour Blend"), model.names(model.related(cloneId, "DELBT_IsBlending")));
		String copyId = (String) model.related(cloneId, "DELBT_HasBlendingRule").get(0).get("id");
		DomainObject copy = DomainObject.newInstance(model.context, copyId);
		// The rule is copied as a new object, not shared between the two tables.
		assertFalse(copyId.equals(ruleId));
		assertEquals("03/01/2026 12:00:00 PM", copy.getAttributeValue(model.context, "DELBR_StartDate"));
		assertEquals("03/31/2026 12:00:00 PM", copy.getAttributeValue(model.context, "DELBR_EndDate"));
		assertEquals("Spring mix", copy.getInfo(model.context, "description"));
		MapList links = model.related(copyId, "DELBR_IsCombinating");
		// The copy keeps exactly the source rule's links, so Water, which had no rate pair, stays
		// unlinked.
		assertEquals(List.of("Plug A", "Plug B"), model.names(links));
		assertEquals("0.5", links.get(0).get("attribute[DELIC_MaxRate]"));
		assertEquals("-1", links.get(1).get("attribute[DELIC_MinRate]"));
	}

	@Test
	void deleteBlendingTableDeletesItsRules() throws Exception {
		// rule(null, null) gives a rule with no dates and no rate pairs.
		String ruleId = model.supplied().rule(null, null);
		// Table rows carry the id under selectedBTObjId. The rule must go with the table, while
		// the supplier plug stays.
		model.call("emxBlendingTable", "DeleteBlendingTable", "userSelectedObjects",
				BlendingTableExample.rows("selectedBTObjId", model.tableId));
		assertFalse(model.table.exists(model.context));
		assertFalse(DomainObject.newInstance(model.context, ruleId).exists(model.context));
		assertTrue(model.plugA.exists(model.context));
	}

	@Test
	void connectToSuppliersLinksTheNewRuleToEachSupplier() throws Exception {
		model.supplied();
		String ruleId = model.create("DELBR_BlendingRule", "New Rule").getObjectId();
		model.call("emxBTBlendingRules", "ConnectToSuppliers", "requestMap",
				BlendingTableExample.map("objectId", model.tableId), "paramMap", BlendingTableExample.map("objectId", ruleId));
		assertEquals(List.of("New Rule"), model.names(model.related(model.tableId, "DELBT_HasBlendingRule")));
		MapList links = model.related(ruleId, "DELBR_IsCombinating");
		// A rule attached after the suppliers are connected is linked to all three, each with both
		// rates at -1.
		assertEquals(List.of("Plug A", "Plug B", "Water"), model.names(links));
		for (Map link : links) {
			assertEquals("-1", link.get("attribute[DELIC_MinRate]"));
			assertEquals("-1", link.get("attribute[DELIC_MaxRate]"));
		}

		// A deleted object's id must make the call fail with FrameworkException.
		DomainObject deleted = model.create("DELBR_BlendingRule", "Deleted Rule");
		deleted.deleteObject(model.context);
		assertThrows(FrameworkException.class, () -> model.call("emxBTBlendingRules", "ConnectToSuppliers", "requestMap",
				BlendingTableExample.map("objectId", model.tableId), "paramMap",
				BlendingTableExample.map("objectId", deleted.getObjectId())));
	}

	@Test
	void excludeProductOIDObjsForSearchLeavesOutReferencesWithADiscipline() throws Exception {
		// The VPLMtyp/ prefix is written out here. Only the reference with V_discipline set is
		// expected in the returned exclusion list.
		DomainObject.createObject(model.context, "VPLMtyp/VPMReference", "Plain", "A");
		DomainObject withDiscipline = DomainObject.createObject(model.context, "VPLMtyp/VPMReference", "Tool", "A");
		withDiscipline.setAttributeValue(model.context, "VPLMatt/PLMEntity/V_discipline", "Tooling");
		assertEquals(List.of(withDiscipline.getObjectId()),
				model.call("emxBlendingTableSearch", "excludeProductOIDObjsForSearch"));
	}

	@Test
	void systemsSelectedCreateConnectsSuppliersAndCustomers() throws Exception {
		// The rule exists before any supplier, so connecting Plug A must also link the rule to it
		// with max -1. IsSupplier TRUE in capitals still counts as supplier.
		String ruleId = model.rule(null, null);
		model.call("emxBTSystemsSelected", "createRelationsShips", "userSelectedObjects",
				BlendingTableExample.rows("selectObjId", model.plugA.getObjectId()), "blendedTableObjId", model.tableId,
				"IsSupplier", "TRUE");
		model.call("emxBTSystemsSelected", "createRelationsShips", "userSelectedObjects",
				BlendingTableExample.rows("selectObjId", model.plugC.getObjectId()), "blendedTableObjId", model.tableId,
				"IsSupplier", "false");
		assertEquals(List.of("Plug A"), model.names(model.related(model.tableId, "DELBT_IsSuppliedBy")));
		assertEquals(List.of("Plug C"), model.names(model.related(model.tableId, "DELBT_IsSupplying")));
		MapList links = model.related(ruleId, "DELBR_IsCombinating");
		assertEquals(List.of("Plug A"), model.names(links));
		assertEquals("-1", links.get(0).get("attribute[DELIC_MaxRate]"));
	}

	@Test
	void systemsSelectedRemoveDisconnectsSuppliersAndTheirRuleLinks() throws Exception {
		// Plug A and Plug B each get rates 0.1 to 0.5.
		String ruleId = model.supplied().rule(null, null, "0.1", "0.5", "0.1", "0.5");
		// Removal rows use selectPlugObjId, not selectObjId as creation does. Removing Plug A must
		// also drop the rule's link to it.
		model.call("emxBTSystemsSelected", "removeRelationsShips", "userSelectedObjects",
				BlendingTableExample.rows("selectPlugObjId", model.plugA.getObjectId()), "blendedTableObjId", model.tableId,
				"IsSupplier", "true");
		model.call("emxBTSystemsSelected", "removeRelationsShips", "userSelectedObjects",
				BlendingTableExample.rows("selectPlugObjId", model.plugC.getObjectId()), "blendedTableObjId", model.tableId,
				"IsSupplier", "false");
		assertEquals(List.of("Plug B", "Water"), model.names(model.related(model.tableId, "DELBT_IsSuppliedBy")));
		assertEquals(List.of(), model.related(model.tableId, "DELBT_IsSupplying"));
		assertEquals(List.of("Plug B"), model.names(model.related(ruleId, "DELBR_IsCombinating")));
	}

	@Test
	void materialsSelectedCreateConnectsTheMaterial() throws Exception {
		// No IsSupplier key is passed; the process is connected as a supplier.
		model.call("emxBTMaterialsSelected", "createRelationsShips", "userSelectedObjects",
				BlendingTableExample.rows("selectObjId", model.water.getObjectId()), "blendedTableObjId", model.tableId);
		assertEquals(List.of("Water"), model.names(model.related(model.tableId, "DELBT_IsSuppliedBy")));

		DomainObject deleted = model.create("DELFmiProcessReferenceSample", "Oil");
		deleted.deleteObject(model.context);
		// A deleted process id makes the call fail with FrameworkException.
		assertThrows(FrameworkException.class, () -> model.call("emxBTMaterialsSelected", "createRelationsShips",
				"userSelectedObjects", BlendingTableExample.rows("selectObjId", deleted.getObjectId()), "blendedTableObjId",
				model.tableId));
	}

	@Test
	void materialsSelectedRemoveDisconnectsTheMaterial() throws Exception {
		model.supplied();
		model.call("emxBTMaterialsSelected", "removeRelationsShips", "userSelectedObjects",
				BlendingTableExample.rows("selectProcessObjId", model.water.getObjectId()), "blendedTableObjId", model.tableId);
		assertEquals(List.of("Plug A", "Plug B"), model.names(model.related(model.tableId, "DELBT_IsSuppliedBy")));

		// Without userSelectedObjects the call ends in a NullPointerException.
		assertThrows(NullPointerException.class,
				() -> model.call("emxBTMaterialsSelected", "removeRelationsShips", "blendedTableObjId", model.tableId));
	}

	@Test
	void searchAllValidSystemsListsThePlugsNotYetConnected() throws Exception {
		model.call("emxBTSystemsSelected", "createRelationsShips", "userSelectedObjects",
				BlendingTableExample.rows("selectObjId", model.plugA.getObjectId()), "blendedTableObjId", model.tableId,
				"IsSupplier", "true");
		// parentOID names the table. Plug A, now a supplier, drops out, while Plug C, never
		// connected in this test, is still offered.
		MapList rows = (MapList) model.call("emxBTSearchAllValidSystems", "getAllInformationInHashMap", "parentOID",
				model.tableId, "IsSupplier", "true");
		assertEquals(List.of("Plug B", "Plug C"), rows.stream().map(row -> row.get("plugName")).toList());
		// getPlugIDs returns the bare plug ids in row order.
		assertEquals(List.of(model.plugB.getObjectId(), model.plugC.getObjectId()),
				model.call("emxBTSearchAllValidSystems", "getPlugIDs", "objectList", rows));
		assertCells(rows, "emxBTSearchAllValidSystems", "getPlugNames", "Plug B", "Plug C");
		assertCells(rows, "emxBTSearchAllValidSystems", "getConnectedSystemName", "Mill Line", "Packing Line");
		// Plug C is expected to carry the Packing process with Packer 1 as its means.
		assertCells(rows, "emxBTSearchAllValidSystems", "getConnectedProcessName", "Drying", "Packing");
		assertCells(rows, "emxBTSearchAllValidSystems", "getMeansOfProduction", "Dryer 1", "Packer 1");
	}

	@Test
	void searchConnectedSystemsListsTheConnectedPlugs() throws Exception {
		model.supplied();
		// Rows name the plug under toPlugName. Only the two plugs are listed, not the supplied
		// Water process.
		MapList rows = (MapList) model.call("emxBTSearchConnectedSystems", "getAllConnectedSystems", "objectId",
				model.tableId, "IsSupplier", "true");
		assertEquals(List.of("Plug A", "Plug B"), rows.stream().map(row -> row.get("toPlugName")).toList());
		assertEquals(List.of(model.plugA.getObjectId(), model.plugB.getObjectId()),
				model.call("emxBTSearchConnectedSystems", "getPlugIDs", "objectList", rows));
		assertCells(rows, "emxBTSearchConnectedSystems", "getPlugNames", "Plug A", "Plug B");
		assertCells(rows, "emxBTSearchConnectedSystems", "getConnectedSystemName", "Mill Line", "Mill Line");
		assertCells(rows, "emxBTSearchConnectedSystems", "getConnectedProcessName", "Grinding", "Drying");
		assertCells(rows, "emxBTSearchConnectedSystems", "getMeansOfProduction", "Grinder 1", "Dryer 1");
	}

	@Test
	void searchAllValidMaterialsListsTheMaterialsNotYetConnected() throws Exception {
		model.supplied();
		// Water is already supplied, so only the other three processes are offered.
		MapList rows = (MapList) model.call("emxBTSearchAllValidMaterials", "getAllInformationInHashMap", "parentOID",
				model.tableId);
		assertEquals(List.of("Grinding", "Drying", "Packing"), rows.stream().map(row -> row.get("processName")).toList());
		assertCells(rows, "emxBTSearchAllValidMaterials", "getProcessName", "Grinding", "Drying", "Packing");
		assertCells(rows, "emxBTSearchAllValidMaterials", "getMeansOfProduction", "Grinder 1", "Dryer 1", "Packer 1");
	}

	@Test
	void searchConnectedMaterialsListsTheConnectedMaterials() throws Exception {
		model.supplied();
		MapList rows = (MapList) model.call("emxBTSearchConnectedMaterials", "getAllConnectedMaterials", "objectId",
				model.tableId);
		// These rows hold the process id under id, unlike the plug rows.
		assertEquals(List.of(model.water.getObjectId()), rows.stream().map(row -> row.get("id")).toList());
		assertCells(rows, "emxBTSearchConnectedMaterials", "getConnectedProcessName", "Water");
		assertCells(rows, "emxBTSearchConnectedMaterials", "getMeansOfProduction", "Pump 1");
	}

	@Test
	void advSearchListsTheTablesUsingASystemPlugProcessOrProduct() throws Exception {
		model.supplied();
		MapList tables = null;
		// The same table must be found from the supplier system through its plugs, from the
		// customer plug, from the supplied process and from the blending product.
		for (DomainObject used : new DomainObject[] { model.supplier, model.plugC, model.water, model.product }) {
			tables = (MapList) model.call("emxBTAdvSearch", "getAllBlendingTables", "objectId", used.getObjectId());
			assertEquals(List.of(Map.of("id", model.tableId)), tables);
		}
		// A capable resource reaches no table by those links, so the list is empty.
		assertEquals(List.of(), model.call("emxBTAdvSearch", "getAllBlendingTables", "objectId", model.id("Grinder 1")));
		// tables keeps the last result, the product's, which is the single row of BT-001.
		assertCells(tables, "emxBTAdvSearch", "getBlendingTableName", "BT-001");
	}

	@Test
	void advSearchShowsThePickedObjectsAsLinks() throws Exception {
		// SelectedId holds ids separated by ||, and each id becomes a row {id}.
		MapList picked = (MapList) model.call("emxBTAdvSearch", "getSelectedObjectsFromAdvSearch", "SelectedId",
				model.supplier.getObjectId() + "||" + model.product.getObjectId());
		assertEquals(List.of(Map.of("id", model.supplier.getObjectId()), Map.of("id", model.product.getObjectId())), picked);
		List cells = assertCells(picked, "emxBTAdvSearch", "getSelectedNameFromAdv", "Mill Line", "Flour Blend");
		// The system cell is expected to show the general-system icon, and the product cell to
		// open its connected blending tables.
		assertTrue(((String) cells.get(0)).contains("I_PPRGeneralSystem.gif"));
		assertTrue(((String) cells.get(1)).contains("header=Connected+Blending+Tables"));

		// A single | before the id still yields two cells: the first is empty and the second is
		// the product link.
		picked = (MapList) model.call("emxBTAdvSearch", "getSelectedObjectsFromAdvSearch", "SelectedId",
				"|" + model.product.getObjectId());
		cells = (List) model.call("emxBTAdvSearch", "getSelectedNameFromAdv", "objectList", picked, "paramList", new HashMap());
		assertEquals(2, cells.size());
		assertEquals("", cells.get(0));
		assertTrue(((String) cells.get(1)).endsWith("Flour Blend</a>"));
	}

	@Test
	void blendingRulesFiltersListPlugsSuppliersAndSuppliedMaterials() throws Exception {
		model.supplied();
		// Plug filter gives the supplier plugs. System filter gives Mill Line once, though it owns
		// both plugs. Material filter gives each plug's process, then the directly supplied Water.
		assertEquals(List.of(Map.of("id", model.plugA.getObjectId()), Map.of("id", model.plugB.getObjectId())),
				model.call("emxBTBlendingRulesFilter", "GetPlugsFilters", "objectId", model.tableId));
		assertEquals(List.of(Map.of("id", model.supplier.getObjectId())),
				model.call("emxBTBlendingRulesFilter", "GetSuppliersFilters", "objectId", model.tableId));
		assertEquals(List.of(Map.of("id", model.id("Grinding")), Map.of("id", model.id("Drying")),
				Map.of("id", model.water.getObjectId())),
				model.call("emxBTBlendingRulesFilter", "GetSuppliedMaterialFilters", "objectId", model.tableId));
	}

	@Test
	void getAllBlendingRulesForSuppliersListsTheTablesRules() throws Exception {
		String ruleId = model.supplied().rule(null, null, "0.1", "0.5");
		MapList rows = ruleRows();
		// Each rule row repeats the rule id under id and BlendingRuleObjId and adds the table id.
		assertEquals(List.of(Map.of("id", ruleId, "BlendingRuleObjId", ruleId, "BlendingTableObjId", model.tableId)), rows);
	}

	@Test
	void getValidityPeriodsGivesTheStartAndEndDateColumns() throws Exception {
		MapList columns = (MapList) model.call("emxBTSearchAllBlendingRules", "GetValidityPeriods");
		// The two date columns read the rule's date attributes, share the Validity Period header
		// and name their own update function.
		assertEquals(List.of("attribute[DELBR_StartDate]", "attribute[DELBR_EndDate]"),
				columns.stream().map(column -> column.get("expression_businessobject")).toList());
		assertEquals("Validity Period", ((Map) columns.get(0).get("settings")).get("Group Header"));
		assertEquals("UpdateEndDate", ((Map) columns.get(1).get("settings")).get("Update Function"));
	}

	@Test
	void getSuppliersColumnsInformationGivesAMinAndAMaxColumnPerSupplier() throws Exception {
		model.supplied().rule(null, null);
		MapList columns = suppliersColumns();
		// Three suppliers give three Min/Max pairs, numbered by supplier position.
		assertEquals(List.of("Min0", "Max0", "Min1", "Max1", "Min2", "Max2"),
				columns.stream().map(column -> column.get("name")).toList());
		assertEquals(List.of(model.plugA.getObjectId(), model.plugB.getObjectId(), model.water.getObjectId()),
				List.of(supplierOf(columns.get(0)), supplierOf(columns.get(2)), supplierOf(columns.get(5))));
		assertEquals("Min : Plug A - Grinding - ,Grinder 1", columns.get(0).get("label"));
		assertEquals("Max : Water,Pump 1", columns.get(5).get("label"));
		// Columns of a plug supplier are grouped under the name of the system owning the plug.
		assertEquals("Mill Line", ((Map) columns.get(1).get("settings")).get("Group Header"));
	}

	@Test
	void getMinAndMaxValueShowTheRatesAsPercentages() throws Exception {
		// Rates cover Plug A (0.125 to 0.5) and Plug B (-1, -1); Water has no link.
		model.supplied().rule(null, null, "0.125", "0.5", "-1", "-1");
		MapList columns = suppliersColumns();
		// Stored fractions show as percentages: 0.125 gives 12.5 % and 0.5 gives 50 %. A -1 shows
		// as an empty cell, and a supplier with no link gives no cell at all.
		assertEquals(List.of("12.5 %"), cells("getMinValue", columns.get(0)));
		assertEquals(List.of("50 %"), cells("getMaxValue", columns.get(1)));
		assertEquals(List.of(""), cells("getMaxValue", columns.get(3)));
		assertEquals(List.of(), cells("getMaxValue", columns.get(5)));
	}

	@Test
	void updateStartAndEndDateStoreTheTypedDates() throws Exception {
		String ruleId = model.rule(null, null);
		DomainObject rule = DomainObject.newInstance(model.context, ruleId);
		// With a US locale, a typed medium-style date is expected back as month/day/year at
		// 12:00:00 AM.
		HashMap requestMap = BlendingTableExample.map("locale", Locale.US, "timeZone", "1");
		model.call("emxBTSearchAllBlendingRules", "UpdateStartDate", "requestMap", requestMap, "paramMap",
				BlendingTableExample.map("objectId", ruleId, "New Value", "Mar 5, 2026"));
		model.call("emxBTSearchAllBlendingRules", "UpdateEndDate", "requestMap", requestMap, "paramMap",
				BlendingTableExample.map("objectId", ruleId, "New Value", "Apr 30, 2026"));
		assertEquals("03/05/2026 12:00:00 AM", rule.getAttributeValue(model.context, "DELBR_StartDate"));
		assertEquals("04/30/2026 12:00:00 AM", rule.getAttributeValue(model.context, "DELBR_EndDate"));
	}

	@Test
	void updateDescriptionStoresTheDescription() throws Exception {
		String ruleId = model.rule(null, null);
		model.call("emxBTSearchAllBlendingRules", "UpdateDescription", "paramMap",
				BlendingTableExample.map("objectId", ruleId, "New Value", "Winter mix"));
		assertEquals("Winter mix", DomainObject.newInstance(model.context, ruleId).getInfo(model.context, "description"));
	}

	@Test
	void updateMinimumAndMaximumValueStorePercentagesAsFractions() throws Exception {
		String ruleId = model.supplied().rule(null, null, "0.1", "0.5");
		MapList columns = suppliersColumns();
		// Values are typed as percentages: 25 is stored as 0.25, and an empty value stores -1,
		// which the min cell then shows empty. Each call returns true.
		assertEquals(true, updateRate("UpdateMaximumValue", ruleId, columns.get(1), "25"));
		assertEquals(true, updateRate("UpdateMinimumValue", ruleId, columns.get(0), ""));
		Map link = model.related(ruleId, "DELBR_IsCombinating").get(0);
		assertEquals("0.25", link.get("attribute[DELIC_MaxRate]"));
		assertEquals("-1", link.get("attribute[DELIC_MinRate]"));
		assertEquals(List.of(""), cells("getMinValue", columns.get(0)));
		// Column 3 is Plug B's max, and this rule has no link to Plug B, so the update returns
		// false.
		assertEquals(false, updateRate("UpdateMaximumValue", ruleId, columns.get(3), "30"));
	}

	@Test
	void completenessCheckIsGreenFromAHundredPercentAndRedBelow() throws Exception {
		model.supplied();
		// Both rules allow min 0 for the plugs. Their maxima sum to 0.5 + 0.5 = 1.0 and 0.5 + 0.49
		// = 0.99, with Water's -1 left out of both. Only the first reaches a hundred percent, so
		// it alone is green.
		model.rule(null, null, "0", "0.5", "0", "0.5", "-1", "-1");
		model.rule(null, null, "0", "0.5", "0", "0.49", "-1", "-1");
		MapList rows = ruleRows();
		List cells = (List) model.call("emxBTSearchAllBlendingRules", "getCompletenessCheckColorCode", "objectList", rows);
		assertEquals(2, cells.size());
		assertTrue(((String) cells.get(0)).contains("iconStatusGreen.gif"));
		assertTrue(((String) cells.get(1)).contains("iconStatusRed.gif"));
	}

	@Test
	void reloadSuppAllocationForProdReloadsTheRulesFrameInEditMode() throws Exception {
		Map result = (Map) model.call("emxBTSearchAllBlendingRules", "reloadSuppAllocationForProd");
		assertEquals("execScript", result.get("Action"));
		// The script must find the rules frame and reload it with mode=edit.
		assertTrue(((String) result.get("Message")).contains("findFrame(top,'DELBT_SearchBlendingRules')"));
		assertTrue(((String) result.get("Message")).contains("&mode=edit"));
	}

	@Test
	void getDeclaredTargetXpdmSitesReadsTheConfiguredSites() throws Exception {
		assertEquals(List.of("SiteParis", "SiteLyon", "SiteNantes"),
				model.call("emxBTXPGExchange", "getDeclaredTargetXpdmSites"));
		// Reading the sites must leave no message on the context.
		assertEquals(List.of(), model.context.getMessages());
	}

	@Test
	void sendRequestSendsTheTableToTheChosenSites() throws Exception {
		// EVENTS is static, so it is cleared first; only this test's events are counted.
		XPGVPMEventUtil.EVENTS.clear();
		// One call picks two sites and the next picks none. The empty choice must give the error
		// message and send no event.
		for (String[] sites : new String[][] { { "SiteParis", "SiteLyon" }, {} }) {
			model.call("emxBTXPGExchange", "sendRequest", "requestMap",
					BlendingTableExample.map("SELECTED_TARGET_XPDM_SITE_LIST", sites), "paramMap",
					BlendingTableExample.map("objectId", model.tableId));
		}
		assertEquals(List.of("notice The blending table was sent to the selected sites.",
				"error The blending table was not sent."), model.context.getMessages());
		assertEquals(1, XPGVPMEventUtil.EVENTS.size());
		// The single event carries the table's physical id and the chosen sites joined with a
		// comma.
		assertEquals(List.of("PPRMirror", model.table.getInfo(model.context, "physicalid"), "tester", "SiteParis,SiteLyon"),
				List.of(XPGVPMEventUtil.EVENTS.get(0)));
	}

	@Test
	void isXPGAvailableFindsTheExchangeClass() throws Exception {
		assertEquals(true, model.call("emxBTXPGExchange", "isXPGAvailable"));
	}

	/** Calls a cell method on the rows and checks that each cell is a link holding its name. */
	private List assertCells(MapList rows, String program, String method, String... names) throws Exception {
		// Cells come back one per row, in row order. Each must be a link, after trimming, that
		// ends with its expected name.
		List cells = (List) model.call(program, method, "objectList", rows, "paramList", new HashMap());
		assertEquals(names.length, cells.size());
		for (int i = 0; i < names.length; i++) {
			String cell = ((String) cells.get(i)).trim();
			assertTrue(cell.startsWith("<a ") && cell.endsWith(names[i] + "</a>"), cell + " names " + names[i]);
		}
		return cells;
	}

	/**
	 * Rule rows are read again on each call, so they match the rules as they stand at that moment.
	 */
	private MapList ruleRows() throws Exception {
		return (MapList) model.call("emxBTSearchAllBlendingRules", "getAllBlendingRulesForSuppliers", "objectId",
				model.tableId);
	}

	private MapList suppliersColumns() throws Exception {
		return (MapList) model.call("emxBTSearchAllBlendingRules", "getSuppliersColumnsInformation", "objectList", ruleRows());
	}

	private List cells(String method, Map column) throws Exception {
		// Cell calls take the rule rows, an empty paramList and the column naming the supplier.
		return (List) model.call("emxBTSearchAllBlendingRules", method, "objectList", ruleRows(), "paramList", new HashMap(),
				"columnMap", column);
	}

	private Object updateRate(String method, String ruleId, Map column, String value) throws Exception {
		// The rule and the typed value go in paramMap. The column map tells which supplier's link
		// to change.
		return model.call("emxBTSearchAllBlendingRules", method, "paramMap",
				BlendingTableExample.map("objectId", ruleId, "New Value", value), "columnMap", column);
	}

	private static Object supplierOf(Map column) {
		// Both columns of a supplier's pair hold its id under this settings key.
		return ((Map) column.get("settings")).get("PlugOrProcessIdInSettingsMap");
	}
}
