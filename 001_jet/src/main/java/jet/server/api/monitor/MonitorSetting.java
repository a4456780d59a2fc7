package jet.server.api.monitor;

/**
 * The monitor settings of a server.
 */
public interface MonitorSetting {
	long getMonitorRefreshInterval();

	long getMonitorOverTimeRunning();

	int getMonitorNumberSaveReport();

	int getMonitorMaxMinuteSaveReport();
}
