package com.matrixone.apps.domain;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Stand-in for the PLM server's DomainObject: a business object of the in-memory store that the
 * Context holds, found by its id. Selectables are id, physicalid, type, name, revision,
 * description and attribute[NAME]; the related objects are one level deep, and where clauses
 * must be empty.
 */
public class DomainObject {

	private final String objectId;

	public DomainObject(String objectId) {
		this.objectId = objectId;
	}

	public static DomainObject newInstance(Context context, String objectId) {
		return new DomainObject(objectId);
	}

	public static DomainObject createObject(Context context, String type, String name, String revision) {
		Map<String, String> object = new LinkedHashMap<>();
		object.put("id", context.newId());
		object.put("physicalid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		object.put("type", type);
		object.put("name", name);
		object.put("revision", revision);
		object.put("description", "");
		context.objects.put(object.get("id"), object);
		return new DomainObject(object.get("id"));
	}

	public String getObjectId() {
		return objectId;
	}

	public boolean exists(Context context) {
		return context.objects.containsKey(objectId);
	}

	/** The value of a selectable; "" when it is unset. */
	public String getInfo(Context context, String select) throws FrameworkException {
		return value(object(context), select);
	}

	public String getAttributeValue(Context context, String name) throws FrameworkException {
		return getInfo(context, "attribute[" + name + "]");
	}

	public void setAttributeValue(Context context, String name, String value) throws FrameworkException {
		object(context).put("attribute[" + name + "]", value);
	}

	public void setDescription(Context context, String value) throws FrameworkException {
		object(context).put("description", value);
	}

	/** Deletes the object and every relationship that ends on it. */
	public void deleteObject(Context context) throws FrameworkException {
		object(context);
		context.objects.remove(objectId);
		context.relationships.values().removeIf(rel -> objectId.equals(rel.get("from")) || objectId.equals(rel.get("to")));
	}

	public static MapList findObjects(Context context, String type, String namePattern, String where, StringList selects)
			throws FrameworkException {
		checkNoWhere(where);
		MapList rows = new MapList();
		for (Map<String, String> object : context.objects.values()) {
			if (matches(type, object.get("type")) && matches(namePattern, object.get("name"))) {
				rows.add(row(object, selects));
			}
		}
		return rows;
	}

	/**
	 * getTo follows the relationships from this object to their to end, getFrom those from their
	 * from end to this object. Each row holds the object selects, and of the relationship selects
	 * id[connection] (its id) or attribute[NAME]. A limit of 0 means all.
	 */
	public MapList getRelatedObjects(Context context, String relPattern, String typePattern, StringList objectSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short level, String objectWhere, String relWhere,
			int limit) throws FrameworkException {
		object(context);
		checkNoWhere(objectWhere);
		checkNoWhere(relWhere);
		MapList rows = new MapList();
		for (Map<String, String> rel : context.relationships.values()) {
			String relatedId = null;
			if (getTo && objectId.equals(rel.get("from"))) {
				relatedId = rel.get("to");
			} else if (getFrom && objectId.equals(rel.get("to"))) {
				relatedId = rel.get("from");
			}
			Map<String, String> related = context.objects.get(relatedId);
			if (related == null || !matches(relPattern, rel.get("type")) || !matches(typePattern, related.get("type"))) {
				continue;
			}
			Hashtable<String, String> row = row(related, objectSelects);
			for (String select : relSelects) {
				row.put(select, value(rel, "id[connection]".equals(select) ? "id" : select));
			}
			rows.add(row);
			if (rows.size() == limit) {
				break;
			}
		}
		return rows;
	}

	private Map<String, String> object(Context context) throws FrameworkException {
		Map<String, String> object = context.objects.get(objectId);
		if (object == null) {
			throw new FrameworkException("No business object with id " + objectId);
		}
		return object;
	}

	private static Hashtable<String, String> row(Map<String, String> object, StringList selects) {
		Hashtable<String, String> row = new Hashtable<>();
		for (String select : selects) {
			row.put(select, value(object, select));
		}
		return row;
	}

	private static String value(Map<String, String> entry, String select) {
		return entry.getOrDefault(select, "");
	}

	/** A pattern is "*" or names joined by commas. */
	private static boolean matches(String pattern, String value) {
		// Unlike the server, which matches wildcards inside a name such as Plug*, this stub
		// matches only "*" or whole names.
		return "*".equals(pattern) || Arrays.asList(pattern.split(",")).contains(value);
	}

	private static void checkNoWhere(String where) throws FrameworkException {
		if (where != null && !where.isEmpty()) {
			throw new FrameworkException("The stand-in takes no where clause: " + where);
		}
	}
}
