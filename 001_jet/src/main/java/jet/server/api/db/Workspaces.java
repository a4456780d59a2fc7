/*
 * Collection of workspaces looked up by name, with size, membership test and iteration.
 */
package jet.server.api.db;

import java.util.Iterator;

public interface Workspaces {

	public int size();

	public boolean contains(String name);

	public Iterator iterator();
}
