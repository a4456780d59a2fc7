package jet.server.monitor.jmx.mbeans;

/**
 * The report server: its RMI host and port, and whether it is started.
 */
public interface ServerRuntime {
	String getHost();

	int getPort();

	boolean isStarted();
}
