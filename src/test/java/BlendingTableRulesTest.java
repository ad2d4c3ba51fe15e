/*
 * Drives the blending-table programs through BlendingTableModel.call against the in-memory store
 * and checks their rules and error paths. JUnit Jupiter builds a new instance for each test
 * method, so each test starts from its own model with no relationships on the table until
 * supplied() is called. Filters travel as key and value pairs; the rules helper appends the
 * table's objectId and reads back only the id column. Some tests check side effects instead of
 * return values: the object count, the recorded events and the context's messages.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ds.enovia.XPG.Event.XPGVPMEventUtil;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.StringList;

import org.junit.jupiter.api.Test;

/** The rules and error paths that the jobs rest on. */
class BlendingTableRulesTest {

	private final BlendingTableModel model;

	BlendingTableRulesTest() throws Exception {
		model = new BlendingTableModel();
	}

	@Test
	void dateFilterKeepsTheRulesValidInTheChosenPeriod() throws Exception {
		// The filter period runs from 03/10 to 03/20; enclosing starts a day early and endsLater
		// ends a day late.
		String enclosing = model.rule("03/09/2026 12:00:00 AM", "03/21/2026 12:00:00 AM");
		String sameDays = model.rule("03/10/2026 08:00:00 AM", "03/20/2026 11:00:00 PM");
		String endsLater = model.rule("03/10/2026 12:00:00 AM", "03/21/2026 12:00:00 AM");
		String undated = model.rule(null, null);
		String start = "03/10/2026 12:00:00 AM";
		String end = "03/20/2026 12:00:00 AM";
		assertEquals(List.of(enclosing, sameDays),
				rules("DELBT_BRStartDateFilter", start, "DELBT_BREndDateFilter", end));
		// With only a start date, enclosing drops because it starts on 03/09, while the undated
		// rule still passes.
		assertEquals(List.of(sameDays, endsLater, undated), rules("DELBT_BRStartDateFilter", start));
		// sameDays ends at 11 PM on 03/20 yet passes an end filter of 12 AM that day, while
		// endsLater and enclosing, ending on 03/21, drop.
		assertEquals(List.of(sameDays, undated), rules("DELBT_BREndDateFilter", end));
	}

	@Test
	void rangeFilterChecksTheRatesOfTheFilteredPlugsSuppliersAndMaterials() throws Exception {
		model.supplied();
		// Rates come in min and max pairs for Plug A, Plug B and Water; the first rule gives Water
		// -1 for both.
		String first = model.rule(null, null, "0.1", "0.5", "0.1", "0.5", "-1", "-1");
		String second = model.rule(null, null, "0.1", "0.5", "0.1", "0.1", "0.1", "0.8");
		// The text boxes hold percents and the rates hold fractions, so a max of 0.5 is 50 and
		// falls within 40 to 60 for both rules.
		assertEquals(List.of(first, second),
				rules("DELBT_BRMax1TextBox", "40", "DELBT_BRMax2TextBox", "60", "DELBT_BRPlugsFilter", "Plug A"));
		// Mill Line owns Plug A and Plug B; the second rule's Plug B max of 0.1 is 10, outside 40
		// to 60.
		assertEquals(List.of(first),
				rules("DELBT_BRMax1TextBox", "40", "DELBT_BRMax2TextBox", "60", "DELBT_BRSuppliersFilter", "Mill Line"));
		// Water's max of 0.8 in the second rule is 80, within 70 to 90.
		assertEquals(List.of(second),
				rules("DELBT_BRMax1TextBox", "70", "DELBT_BRMax2TextBox", "90", "DELBT_BRSuppliedMaterialsFilter", "Water"));
		// Drying is Plug B's process, so only Plug B's max of 0.5 is checked.
		assertEquals(List.of(first),
				rules("DELBT_BRMax1TextBox", "40", "DELBT_BRMax2TextBox", "60", "DELBT_BRSuppliedMaterialsFilter", "Drying"));
		// The second rule drops on Water's max of 80, above 60.
		assertEquals(List.of(first),
				rules("DELBT_BRMax1TextBox", "0", "DELBT_BRMax2TextBox", "60", "DELBT_BRPlugsFilter", "All"));
		assertEquals(List.of(second), rules("DELBT_BRMin1TextBox", "5", "DELBT_BRMin2TextBox", "15"));
	}

	@Test
	void printerFriendlyCellsCarryNoLink() throws Exception {
		model.supplied();
		MapList plugs = (MapList) model.call("emxBTSearchConnectedSystems", "getAllConnectedSystems", "objectId",
				model.tableId, "IsSupplier", "true");
		HashMap paramList = BlendingTableExample.map("reportFormat", "CSV");
		// Water is not a plug and Plug C is a customer, so only the two supplier plugs appear.
		assertEquals(List.of("Plug A", "Plug B"),
				model.call("emxBTSearchConnectedSystems", "getPlugNames", "objectList", plugs, "paramList", paramList));
		assertEquals(List.of("Grinder 1", "Dryer 1"), model.call("emxBTSearchConnectedSystems", "getMeansOfProduction",
				"objectList", plugs, "paramList", paramList));
	}

	@Test
	void nameMappingOnChangesTheTypeNamesTheProgramsMatch() throws Exception {
		// MappingManager.nameMapping reads this property, so objects created from here on get the
		// VPLMtyp/ prefix.
		System.setProperty("nameMapping", "true");
		try {
			BlendingTableModel mapped = new BlendingTableModel().supplied();
			assertEquals("VPLMtyp/DELBT_BlendingTable", mapped.table.getInfo(mapped.context, "type"));
			assertEquals(List.of(Map.of("id", mapped.tableId)), mapped.call("emxBTAdvSearch", "getAllBlendingTables",
					"objectId", mapped.supplier.getObjectId()));
			// The stored types keep their prefix, so once mapping is off the program's type match
			// finds no table.
			System.clearProperty("nameMapping");
			assertEquals(List.of(), mapped.call("emxBTAdvSearch", "getAllBlendingTables", "objectId",
					mapped.supplier.getObjectId()));
		} finally {
			// Clearing the property again here keeps a failed assertion from leaving mapping on
			// for later tests.
			System.clearProperty("nameMapping");
		}
	}

	@Test
	void cloneOfAMissingTableRethrowsAndLeavesTheStoreAsItWas() throws Exception {
		int objects = allObjects();
		// No object has id 9.9, so reading the source throws FrameworkException.
		assertThrows(FrameworkException.class, () -> model.call("emxBlendingTable", "checkLicenseAndCloneObject",
				"copyObjectId", "9.9", "Name", "BT-002"));
		// An equal count shows no partial copy was left behind.
		assertEquals(objects, allObjects());
	}

	@Test
	void sendRequestWithoutObjectIdLeavesTheGenericError() throws Exception {
		// EVENTS is a static list shared by every test, so it is emptied before the call.
		XPGVPMEventUtil.EVENTS.clear();
		model.call("emxBTXPGExchange", "sendRequest", "requestMap",
				BlendingTableExample.map("SELECTED_TARGET_XPDM_SITE_LIST", new String[] { "SiteParis" }), "paramMap",
				new HashMap());
		assertEquals(List.of("error An error occurred. Please contact your administrator."), model.context.getMessages());
		assertEquals(List.of(), XPGVPMEventUtil.EVENTS);
	}

	@Test
	void plugWithNoSystemIsLeftOutOfTheConnectedSystems() throws Exception {
		DomainObject loosePlug = model.create("DELLmiProductionPlugReferenceCusto", "Loose Plug");
		DomainRelationship.connect(model.context, model.table, "DELBT_IsSuppliedBy", loosePlug);
		DomainRelationship.connect(model.context, model.table, "DELBT_IsSuppliedBy", model.plugA);
		MapList plugs = (MapList) model.call("emxBTSearchConnectedSystems", "getAllConnectedSystems", "objectId",
				model.tableId, "IsSupplier", "true");
		// Loose Plug has no DELLmiSystemHasPlug link, so only Plug A is returned.
		assertEquals(List.of(model.plugA.getObjectId()), plugs.stream().map(row -> row.get("id")).toList());
	}

	/** The ids of the table's rules that pass the filters. */
	private List<Object> rules(Object... filters) throws Exception {
		// List.of is unmodifiable, so the filters are copied before objectId is added.
		List<Object> keysAndValues = new ArrayList<>(List.of(filters));
		keysAndValues.addAll(List.of("objectId", model.tableId));
		MapList rows = (MapList) model.call("emxBTSearchAllBlendingRules", "getAllBlendingRulesForSuppliers",
				keysAndValues.toArray());
		return rows.stream().map(row -> row.get("id")).toList();
	}

	private int allObjects() throws Exception {
		// The "*" type and name patterns match every object, so this counts the whole store.
		return DomainObject.findObjects(model.context, "*", "*", null, new StringList("id")).size();
	}
}
