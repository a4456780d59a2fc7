/*
 * Collection of unique constraints looked up by name, with size, membership test and iteration.
 */
package jet.server.api.db;

import java.util.Iterator;

public interface Uniques {

	public int size();

	public boolean contains(String name);

	public Iterator iterator();
}
