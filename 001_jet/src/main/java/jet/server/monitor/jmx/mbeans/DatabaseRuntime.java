package jet.server.monitor.jmx.mbeans;

/**
 * The databases of the server's active workspace.
 */
public interface DatabaseRuntime {
	String getHost();

	int getPort();

	String[] getDatabases();
}
