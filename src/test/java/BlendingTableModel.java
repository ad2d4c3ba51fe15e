import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.vplm.m1mapping.MappingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The small model the tests run the programs on, built through the host API as the server's
 * modeller would: a supplier system owning Plug A and Plug B, a customer system owning Plug C,
 * each plug carrying a process with one capable resource, a material (process) Water carried by
 * no plug, a product and a blending table.
 */
class BlendingTableModel {

	/**
	 * Declared first because every initializer below creates objects through it, and field
	 * initializers run in the order written.
	 */
	final Context context = new Context("tester");
	final DomainObject supplier = create("DELLmiGeneralSystemReferenceCusto", "Mill Line");
	/**
	 * Each plug must stay below the system it connects to; moved above it, it would pass a null
	 * system.
	 */
	final DomainObject plugA = plug(supplier, "Plug A", "Grinding", "Grinder 1");
	final DomainObject plugB = plug(supplier, "Plug B", "Drying", "Dryer 1");
	final DomainObject customer = create("DELLmiGeneralSystemReferenceCusto", "Packing Line");
	final DomainObject plugC = plug(customer, "Plug C", "Packing", "Packer 1");
	final DomainObject water = process("Water", "Pump 1");
	final DomainObject product = create("PLMProductDS", "Flour Blend");
	final DomainObject table = create("DELBT_BlendingTable", "BT-001");
	final String tableId = table.getObjectId();

	/**
	 * The body is empty, but it must declare Exception because the field initializers call plug
	 * and process, which throw checked exceptions.
	 */
	BlendingTableModel() throws Exception {
	}

	/** Connects Plug A, Plug B and Water as suppliers, Plug C as customer and the product as blending material. */
	BlendingTableModel supplied() throws Exception {
		for (DomainObject supplied : new DomainObject[] { plugA, plugB, water }) {
			DomainRelationship.connect(context, table, "DELBT_IsSuppliedBy", supplied);
		}
		DomainRelationship.connect(context, table, "DELBT_IsSupplying", plugC);
		DomainRelationship.connect(context, table, "DELBT_IsBlending", product);
		return this;
	}

	/**
	 * A rule of the table valid from start to end (null: unset), with a min and a max rate for
	 * each supplier in the order Plug A, Plug B, Water.
	 */
	String rule(String start, String end, String... rates) throws Exception {
		DomainObject rule = create("DELBR_BlendingRule", "Rule");
		if (start != null) {
			rule.setAttributeValue(context, "DELBR_StartDate", start);
		}
		if (end != null) {
			rule.setAttributeValue(context, "DELBR_EndDate", end);
		}
		DomainRelationship.connect(context, table, "DELBT_HasBlendingRule", rule);
		// This array must keep the order of supplied(). Rates pair up as min then max per
		// supplier, e.g. "0.1","0.5","0.1","0.5","-1","-1" gives Plug A 0.1 to 0.5, Plug B 0.1 to
		// 0.5 and Water -1 to -1.
		DomainObject[] suppliers = { plugA, plugB, water };
		// An odd last rate is ignored. More than six rates run past the array and throw.
		for (int i = 0; i < rates.length / 2; i++) {
			DomainRelationship link = DomainRelationship.connect(context, rule, "DELBR_IsCombinating", suppliers[i]);
			link.setAttributeValue(context, "DELIC_MinRate", rates[2 * i]);
			link.setAttributeValue(context, "DELIC_MaxRate", rates[2 * i + 1]);
		}
		return rule.getObjectId();
	}

	/** Calls the program's method with the keys and values packed in one map, as the server does. */
	Object call(String program, String method, Object... keysAndValues) throws Exception {
		return BlendingTableExample.call(context, program, method, BlendingTableExample.map(keysAndValues));
	}

	/** Rows {id, name, attribute[DELIC_MinRate], attribute[DELIC_MaxRate]} of the objects at the to end of the relationships from id. */
	MapList related(String id, String relationship) throws Exception {
		// Follows outgoing links only, one level deep, with limit 0 for all. The where clauses
		// stay empty because the stub DomainObject rejects any other.
		return DomainObject.newInstance(context, id).getRelatedObjects(context, relationship, "*",
				new StringList(new String[] { "id", "name" }),
				new StringList(new String[] { "attribute[DELIC_MinRate]", "attribute[DELIC_MaxRate]" }), true, false,
				(short) 1, "", "", 0);
	}

	List<Object> names(List<Map> rows) {
		List<Object> names = new ArrayList<>();
		for (Map row : rows) {
			names.add(row.get("name"));
		}
		return names;
	}

	String id(String name) throws Exception {
		// Takes the first match, so the name should be unique in the store.
		return (String) DomainObject.findObjects(context, "*", name, null, new StringList("id")).get(0).get("id");
	}

	/** The type's name as stored: with the "VPLMtyp/" prefix when name mapping is on. */
	static String type(String name) {
		// Evaluated on each call, so a model built while mapping is on keeps its prefixed types
		// after mapping is turned off.
		return MappingManager.nameMapping() ? "VPLMtyp/" + name : name;
	}

	DomainObject create(String type, String name) {
		return DomainObject.createObject(context, type(type), name, "A");
	}

	private DomainObject plug(DomainObject system, String name, String process, String resource) throws Exception {
		DomainObject plug = create("DELLmiProductionPlugReferenceCusto", name);
		DomainRelationship.connect(context, system, "DELLmiSystemHasPlug", plug);
		DomainRelationship.connect(context, plug, "DELLmiPlugHasProcess", process(process, resource));
		return plug;
	}

	private DomainObject process(String name, String resource) throws Exception {
		DomainObject process = create("DELFmiProcessReferenceSample", name);
		DomainRelationship.connect(context, process, "DELFmiProcessHasCapableResource", create("VPMReference", resource));
		return process;
	}
}
