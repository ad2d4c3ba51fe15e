/*
 * Drives the blending-table programs from start to end. main builds two systems, three plugs,
 * processes with their resources, a product and a table. It then connects them and sets a rate
 * through program calls, and reads rows and cells back. Each step uses ids made by earlier ones:
 * the rate update needs the rule already linked to Plug A. Reads come last, where one call's rows
 * feed the next call: the plug rows go to getPlugNames, and the rule rows go to the column call
 * and then to each getMaxValue. The static map, rows and call helpers are also used by the tests
 * to pack arguments.
 */
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * The start: does the server's part. It builds a small model on the stand-in through the host API,
 * as the server's modeller would, then calls the programs by name with packed maps, as the pages
 * do, and prints what each call returns.
 */
public class BlendingTableExample {

	public static void main(String[] args) throws Exception {
		// Every create, connect and program call below goes through this one context.
		Context context = new Context("designer");

		DomainObject supplier = create(context, "DELLmiGeneralSystemReferenceCusto", "Mill Line");
		// Each supplier plug gets its own process and capable resource, so the supplier rows read
		// later have a process and means to show.
		DomainObject plugA = plug(context, supplier, "Plug A", "Grinding", "Grinder 1");
		DomainObject plugB = plug(context, supplier, "Plug B", "Drying", "Dryer 1");
		DomainObject customer = create(context, "DELLmiGeneralSystemReferenceCusto", "Packing Line");
		// Connected by hand and given no process, unlike the supplier plugs built by plug.
		DomainObject customerPlug = create(context, "DELLmiProductionPlugReferenceCusto", "Plug C");
		DomainRelationship.connect(context, customer, "DELLmiSystemHasPlug", customerPlug);
		DomainObject product = create(context, "PLMProductDS", "Flour Blend");
		DomainObject table = create(context, "DELBT_BlendingTable", "BT-001");
		String tableId = table.getObjectId();

		// IsSupplier goes as a string: "true" connects the selected plugs as suppliers and "false"
		// below connects them as customers. Each row of userSelectedObjects holds one plug id
		// under selectObjId.
		print("connect suppliers", call(context, "emxBTSystemsSelected", "createRelationsShips", map(
				"userSelectedObjects", rows("selectObjId", plugA.getObjectId(), plugB.getObjectId()),
				"blendedTableObjId", tableId, "IsSupplier", "true")));
		print("connect customer", call(context, "emxBTSystemsSelected", "createRelationsShips", map(
				"userSelectedObjects", rows("selectObjId", customerPlug.getObjectId()),
				"blendedTableObjId", tableId, "IsSupplier", "false")));
		// The table comes from objectId and the product from New OID, both inside paramMap. The
		// tests expect a second call to replace the material rather than add one.
		print("set blending material", call(context, "emxBlendingTable", "updateBlendingMaterial",
				map("paramMap", map("objectId", tableId, "New OID", product.getObjectId()))));

		DomainObject rule = create(context, "DELBR_BlendingRule", "Rule 1");
		// The table id goes in requestMap and the rule id in paramMap. Attaching links the rule to
		// each supplier already connected, with both rates at -1.
		print("attach rule", call(context, "emxBTBlendingRules", "ConnectToSuppliers",
				map("requestMap", map("objectId", tableId), "paramMap", map("objectId", rule.getObjectId()))));
		// The supplier is named through the column settings, as a rates column carries it. The
		// value is a percentage, so the tests' matching case stores 25 as 0.25.
		print("set max rate of Plug A to 40", call(context, "emxBTSearchAllBlendingRules", "UpdateMaximumValue",
				map("paramMap", map("objectId", rule.getObjectId(), "New Value", "40"),
						"columnMap", map("settings", map("PlugOrProcessIdInSettingsMap", plugA.getObjectId())))));

		MapList plugs = (MapList) call(context, "emxBTSearchConnectedSystems", "getAllConnectedSystems",
				map("objectId", tableId, "IsSupplier", "true"));
		// One cell comes back per row, in row order, so names.get(i) belongs to plugs.get(i).
		List names = (List) call(context, "emxBTSearchConnectedSystems", "getPlugNames", map("objectList", plugs));
		for (int i = 0; i < plugs.size(); i++) {
			Map row = plugs.get(i);
			System.out.println("supplier plug " + row.get("toPlugName") + " of " + row.get("fromSysName") + ", process "
					+ row.get("processName") + ", means " + row.get("capableResourcesName") + ", cell " + names.get(i));
		}

		// These rule rows must be passed to the column call and to every cell call.
		MapList rules = (MapList) call(context, "emxBTSearchAllBlendingRules", "getAllBlendingRulesForSuppliers",
				map("objectId", tableId));
		MapList columns = (MapList) call(context, "emxBTSearchAllBlendingRules", "getSuppliersColumnsInformation",
				map("objectList", rules));
		for (Map column : columns) {
			// Columns come in pairs named Min0, Max0, Min1, Max1 and so on, one pair per supplier.
			// Only the Max half is printed here.
			if (((String) column.get("name")).startsWith("Max")) {
				print("rule column " + column.get("label"), call(context, "emxBTSearchAllBlendingRules", "getMaxValue",
						map("objectList", rules, "paramList", new HashMap(), "columnMap", column)));
			}
		}
	}

	/** Calls the program's method with the map packed, as the server's pages do. */
	static Object call(Context context, String program, String method, HashMap arguments) throws Exception {
		// packArgs turns the map into the String[] form that program methods take. The empty array
		// holds the program's constructor arguments.
		return JPO.invoke(context, program, new String[0], method, JPO.packArgs(arguments));
	}

	private static DomainObject create(Context context, String type, String name) {
		// Every object made here is at revision A.
		return DomainObject.createObject(context, type, name, "A");
	}

	/** A plug of the system, carrying a process with one capable resource. */
	private static DomainObject plug(Context context, DomainObject system, String name, String process, String resource)
			throws Exception {
		DomainObject plug = create(context, "DELLmiProductionPlugReferenceCusto", name);
		DomainObject processObject = create(context, "DELFmiProcessReferenceSample", process);
		DomainRelationship.connect(context, system, "DELLmiSystemHasPlug", plug);
		DomainRelationship.connect(context, plug, "DELLmiPlugHasProcess", processObject);
		// The resource is created and connected in one step. Only the plug is returned, since the
		// plug is what the tables link to.
		DomainRelationship.connect(context, processObject, "DELFmiProcessHasCapableResource",
				create(context, "VPMReference", resource));
		return plug;
	}

	/**
	 * Takes keys and values in turn. A repeated key keeps its last value, and an odd count fails
	 * with ArrayIndexOutOfBoundsException when it reads the missing value.
	 */
	static HashMap map(Object... keysAndValues) {
		HashMap map = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/**
	 * Makes one single-entry row per id, in the given order. No ids give an empty list.
	 */
	static MapList rows(String key, String... ids) {
		MapList rows = new MapList();
		for (String id : ids) {
			rows.add(map(key, id));
		}
		return rows;
	}

	private static void print(String call, Object result) {
		System.out.println(call + ": " + result);
	}
}
