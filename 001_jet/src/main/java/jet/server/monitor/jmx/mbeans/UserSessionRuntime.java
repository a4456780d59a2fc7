package jet.server.monitor.jmx.mbeans;

/**
 * The server's user sessions.
 */
public interface UserSessionRuntime {
	String getHost();

	int getPort();

	int getUserSessions();
}
