package jet.server.db.resource;

import java.util.HashMap;

/**
 * Records of the dynamic node table kept in memory by node name.
 */
public class DynamicNodeCache {

	private HashMap records = new HashMap();

	public DynamicNodeCache() {
	}

	public synchronized Object getRecord(String name) {
		return records.get(name);
	}

	/** Puts a DynamicNodeRecord under its name. */
	public synchronized void I(Object record) {
		records.put(((DynamicNodeRecord) record).getName(), record);
	}

	public synchronized void removeRecord(String name) {
		records.remove(name);
	}
}
