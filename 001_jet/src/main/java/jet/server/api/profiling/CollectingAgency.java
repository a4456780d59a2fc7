package jet.server.api.profiling;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Collects the values of completed tasks into the profiling database and counters.
 */
public interface CollectingAgency {
	public void init(Properties props);

	public void destroy();

	public boolean isAlive();

	public void collects(Hashtable tasks);
}
