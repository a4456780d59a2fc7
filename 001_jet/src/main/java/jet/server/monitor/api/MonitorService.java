package jet.server.monitor.api;

/**
 * The monitor of one report server: its task, user session and database monitors.
 */
public interface MonitorService {
	void startAll();

	void stopAll();

	Object getTaskMonitor();

	Object getUserMonitor();

	Object getDatabaseMonitor();
}
