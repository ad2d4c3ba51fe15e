package matrix.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PLM server's Context. Here it holds the server's data: an in-memory store of
 * business objects and relationships, read and changed by the stand-in's DomainObject and
 * DomainRelationship, the user, and the messages that MqlUtil's error and notice commands leave
 * for the user. A transaction keeps a copy of the store, which an abort puts back.
 */
public class Context {

	/** Objects by id; each is a map of its selectables: id, physicalid, type, name, revision, description, attribute[NAME]. */
	public final Map<String, Map<String, String>> objects = new LinkedHashMap<>();

	/** Relationships by id; each holds id, type, from, to and attribute[NAME]. */
	public final Map<String, Map<String, String>> relationships = new LinkedHashMap<>();

	private final List<String> messages = new ArrayList<>();
	private final String user;
	private int lastId;
	private Map<String, Map<String, String>> savedObjects;
	private Map<String, Map<String, String>> savedRelationships;

	public Context(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	/** The stand-in's session is the context itself. */
	public Context getSession() {
		return this;
	}

	public String getLanguage() {
		return "en";
	}

	/** The error and notice commands run so far, each as "error TEXT" or "notice TEXT". */
	public List<String> getMessages() {
		return messages;
	}

	/** A new id for an object or a relationship. */
	public String newId() {
		return "1." + (++lastId);
	}

	public void start(boolean update) {
		savedObjects = copy(objects);
		savedRelationships = copy(relationships);
	}

	public void commit() {
		savedObjects = null;
		savedRelationships = null;
	}

	public void abort() {
		objects.clear();
		objects.putAll(savedObjects);
		relationships.clear();
		relationships.putAll(savedRelationships);
		commit();
	}

	private static Map<String, Map<String, String>> copy(Map<String, Map<String, String>> store) {
		Map<String, Map<String, String>> copy = new LinkedHashMap<>();
		store.forEach((id, entry) -> copy.put(id, new LinkedHashMap<>(entry)));
		return copy;
	}
}
