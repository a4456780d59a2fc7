package jet.server.monitor.api;

/**
 * The state of one report server of the cluster as the monitor last saw it.
 */
public interface ServerStatus {
	String getHost();

	int getPort();

	String getType();

	String getStatus();

	boolean isStarted();
}
