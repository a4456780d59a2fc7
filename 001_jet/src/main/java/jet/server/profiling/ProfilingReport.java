package jet.server.profiling;

import java.util.Properties;

/**
 * A report run on the profiling database; runReport returns the path of its result.
 */
public interface ProfilingReport {
	public String getProfileName();

	public String runReport(Properties props) throws Exception;
}
