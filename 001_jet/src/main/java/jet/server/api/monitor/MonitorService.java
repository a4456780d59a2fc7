package jet.server.api.monitor;

import jet.server.api.UserSessionManager;

/**
 * Monitoring of a server: running and finished reports, their statistics, sessions and settings.
 */
public interface MonitorService {
	RunningReportTable getRunningReportTable();

	UserSessionManager getCurrentUserSessionTable();

	FinishedReportTable getFinishedReportTable();

	CurrentMonitorStatistics getCurrentMonitorStatistics();

	MonitorSetting getMonitorSetting();

	void setMonitorUser(String user);

	String getMonitorUser();

	UserSessionMonitor getUserSessionMonitor();
}
