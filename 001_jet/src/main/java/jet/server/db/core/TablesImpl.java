package jet.server.db.core;

import jet.server.api.db.Tables;

/**
 * Tables of a database. With a schema set, table names read "schema".NAME, and a bare name finds
 * the table too.
 */
public class TablesImpl extends DBCollectionImpl implements Tables {

	private String schema;

	void setSchema(String schema) {
		this.schema = schema;
	}

	public synchronized Object get(String name) {
		Object table = super.get(name);
		if (table == null && name != null && schema != null && schema.length() > 0 && !name.startsWith("\""))
			table = super.get("\"" + schema + "\"." + name);
		return table;
	}

	public synchronized boolean contains(String name) {
		return get(name) != null;
	}
}
