package jet.server.api.db;

import java.util.Iterator;

public interface Fields {

	public int size();

	public boolean contains(String name);

	public Iterator iterator();

	public Field[] toArray();

	/**
	 * New empty value holders, one per field in order.
	 */
	public FieldValue[] values();
}
