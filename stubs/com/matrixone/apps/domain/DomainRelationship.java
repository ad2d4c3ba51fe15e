/*
 * Keeps relationships as maps in the Context's store: connect checks that both ends exist and then
 * stores id, type, from and to, and the other calls look the map up by id, throwing
 * FrameworkException when it is absent.
 */
package com.matrixone.apps.domain;

import com.matrixone.apps.domain.util.FrameworkException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * Stand-in for the PLM server's DomainRelationship: a relationship of the in-memory store that
 * the Context holds, found by its id, with its attributes.
 */
public class DomainRelationship {

	private final String relationshipId;

	public DomainRelationship(String relationshipId) {
		this.relationshipId = relationshipId;
	}

	public static DomainRelationship connect(Context context, DomainObject from, String relType, DomainObject to)
			throws FrameworkException {
		if (!from.exists(context) || !to.exists(context)) {
			throw new FrameworkException("Cannot connect " + from.getObjectId() + " to " + to.getObjectId());
		}
		Map<String, String> rel = new LinkedHashMap<>();
		rel.put("id", context.newId());
		rel.put("type", relType);
		rel.put("from", from.getObjectId());
		rel.put("to", to.getObjectId());
		context.relationships.put(rel.get("id"), rel);
		return new DomainRelationship(rel.get("id"));
	}

	public static void disconnect(Context context, String relationshipId) throws FrameworkException {
		new DomainRelationship(relationshipId).relationship(context);
		context.relationships.remove(relationshipId);
	}

	/** The attributes by name. */
	public Map getAttributeMap(Context context) throws FrameworkException {
		Map<String, String> attributes = new HashMap<>();
		relationship(context).forEach((key, value) -> {
			if (key.startsWith("attribute[")) {
				attributes.put(key.substring("attribute[".length(), key.length() - 1), value);
			}
		});
		return attributes;
	}

	public void setAttributeValue(Context context, String name, String value) throws FrameworkException {
		relationship(context).put("attribute[" + name + "]", value);
	}

	private Map<String, String> relationship(Context context) throws FrameworkException {
		Map<String, String> rel = context.relationships.get(relationshipId);
		if (rel == null) {
			throw new FrameworkException("No relationship with id " + relationshipId);
		}
		return rel;
	}
}
