/*
 * Acts as a front for the monitoring data of a JRRptServer. The running, finished, session and
 * statistics tables are fetched from the server on each call. The monitor setting and the user
 * session monitor are created once and held. monitorUser is a plain stored name.
 */
package jet.server.jrserver.monitor;

import jet.server.api.UserSessionManager;
import jet.server.api.monitor.CurrentMonitorStatistics;
import jet.server.api.monitor.FinishedReportTable;
import jet.server.api.monitor.MonitorService;
import jet.server.api.monitor.MonitorSetting;
import jet.server.api.monitor.RunningReportTable;
import jet.server.api.monitor.UserSessionMonitor;
import jet.server.jrserver.JRRptServer;

public class JRMonitorService implements MonitorService
{
	private JRRptServer server = null;
	private String monitorUser = null;

	/**
	 * Built during field initialisation with this, which runs before the constructor body assigns
	 * server.
	 */
	private MonitorSetting monitorSetting = new JRMonitorSetting(this);

	private UserSessionMonitor userSessionMonitor = null;

	public JRMonitorService(JRRptServer server)
	{
		super();
		this.server = server;

		userSessionMonitor = new JRUserSessionMonitor(server);
	}

	public RunningReportTable getRunningReportTable()
	{
		// Only this getter checks for a null server; the other table getters call the server
		// directly.
		if (server != null)
			return server.getRunningReportTable();
		else
			return null;
	}

	public UserSessionManager getCurrentUserSessionTable()
	{
		return server.getCurrentUserSessionTable();
	}

	public FinishedReportTable getFinishedReportTable()
	{
		return server.getFinishedReportTable();
	}

	public CurrentMonitorStatistics getCurrentMonitorStatistics()
	{
		return server.getCurrentMonitorStatistics();
	}

	public MonitorSetting getMonitorSetting()
	{
		return monitorSetting;
	}

	public void setMonitorUser(String user)
	{
		monitorUser = user;
	}

	public String getMonitorUser()
	{
		return monitorUser;
	}

	public UserSessionMonitor getUserSessionMonitor()
	{
		return userSessionMonitor;
	}
}
