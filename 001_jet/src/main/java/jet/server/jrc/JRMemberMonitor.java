/*
 * Exposes one report server to the cluster over RMI. Each method forwards to the JRRptServer given
 * at construction, to its task manager or monitor service, or to static helpers for settings,
 * mail, LDAP, workspaces, file name templates and style names. The class holds no state beyond
 * that server reference, so its methods can be called in any order.
 */
package jet.server.jrc;

import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jet.cs.CSUtil;
import jet.cs.ExProperties;
import jet.cs.FileNameFromTemplate;
import jet.css.CssStyleSheetManager;
import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.api.http.HttpUtil;
import jet.server.api.monitor.CurrentMonitorStatistics;
import jet.server.api.monitor.FinishedReportTable;
import jet.server.api.monitor.RunningReportTable;
import jet.server.db.core.WorkspaceManager;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.jrc.security.ldap.LDAPData;
import jet.server.jrserver.JRRptServer;
import jet.server.jrserver.JRUserPreferenceManager;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;

public class JRMemberMonitor extends UnicastRemoteObject implements MemberMonitor {

	JRRptServer server = null;

	public JRMemberMonitor(JRRptServer server) throws RemoteException {
		// The port comes from the fixed-port setting, with 0 passed as the fallback; port 0 lets
		// RMI choose an anonymous port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.server = server;
	}

	public int getConcurrentReports() throws RemoteException {
		return server.getConCurrentReports();
	}

	public void stopServer() throws RemoteException {
		// Stops only when the system property jrs.isMyServer is exactly "true", and otherwise does
		// nothing; if the HTTP shutdown throws, the error is logged and the JVM still exits with
		// status 0.
		if ("true".equals(System.getProperty("jrs.isMyServer"))) {
			try {
				HttpUtil.shutdownServer();
			} catch (Throwable e) {
				ServiceLogger.logError(e);
			}

			System.exit(0);
		}
	}

	public ExProperties getCommonProps() throws RemoteException {
		// Gathers the cluster-wide settings under fixed keys, so another member can read them all
		// in one remote call.
		ExProperties props = new ExProperties();
		props.setProperty("server.realm.active", ServerEnv.getActiveRealm());
		props.setProperty("server.security", ServerEnv.needSecurity());
		props.setProperty("server.version.from.temp", ServerEnv
				.isPublishTempToVersion());
		props.setProperty("server.completed.max_count", ServerEnv
				.getMaxCompletedRecordCount());
		props.setProperty("cluster.send_concurrent_reports", ServerEnv
				.mustSendConcurrentReports());
		props.setProperty("cluster.enable_notify_server_down", ServerEnv
				.enableNotifyServerDown());
		props.setProperty("cluster.notify_server_down_address", ServerEnv
				.getNotifyServerDownAddress());
		props.setProperty("jrs.auth_scheme", HttpUtil.getAuthScheme());
		return props;
	}

	public long runTestReport(Properties params) throws RptServerException {
		return server.runTestReport(params);
	}

	public String getRemoteRealmsPath() throws RemoteException {
		return ServerEnv.realmsPath;
	}

	public Properties getMailConfig() throws RemoteException {
		Properties prop = null;
		try {
			// Any load failure is logged and rethrown as a ServerException with an empty message,
			// keeping the original exception as its cause.
			prop = SchdTools.loadMailConfig();
		} catch (Exception e) {
			ServiceLogger.logError(e, 6);
			throw new ServerException("", e);
		}
		return prop;
	}

	public Properties getLdapConfig() throws RemoteException {
		return ServerEnv.getLdapConfig();
	}

	public void setLdapConfig(Hashtable properties) throws RemoteException {
		// Hands the whole table to LDAPData.replaceProperties in place of the current LDAP
		// settings.
		LDAPData.replaceProperties(properties);
	}

	/**
	 * Reloads default preferences on this server; the preference manager must be a
	 * JRUserPreferenceManager, or the cast fails.
	 */
	public void broadcastDefaultPreference() throws RemoteException {
		((JRUserPreferenceManager) server.getUserPreferenceManager())
				.loadDefaultPref();
	}

	/**
	 * The monitor getters below all read from the server's monitor service or its monitor setting
	 * at the time of the call.
	 */
	public RunningReportTable getRunningReportTable() throws RemoteException {
		return server.getMonitorService().getRunningReportTable();
	}

	public FinishedReportTable getFinishedReportTable() throws RemoteException {
		return server.getMonitorService().getFinishedReportTable();
	}

	public CurrentMonitorStatistics getCurrentMonitorStatistics()
			throws RemoteException {
		return server.getMonitorService().getCurrentMonitorStatistics();
	}

	public long getMonitorRefreshInterval() throws RemoteException {
		return server.getMonitorService().getMonitorSetting()
				.getMonitorRefreshInterval();
	}

	public long getMonitorOverTimeRunning() throws RemoteException {
		return server.getMonitorService().getMonitorSetting()
				.getMonitorOverTimeRunning();
	}

	public int getMonitorMaxNumberSaveReport() throws RemoteException {
		return server.getMonitorService().getMonitorSetting()
				.getMonitorNumberSaveReport();
	}

	public int getMonitorMaxMinuteSaveReport() throws RemoteException {
		return server.getMonitorService().getMonitorSetting()
				.getMonitorMaxMinuteSaveReport();
	}

	/**
	 * The task manager must be a JRTaskManager; the same cast appears in getActiveAndWaiting and
	 * removePipelineFilenames.
	 */
	public void deleteOndemandReport(String instanceid) throws RemoteException {
		((JRTaskManager) server.getTaskManager())
				.deleteOndemandReport(instanceid);
	}

	public Properties getDatabaseInfo(String workspaceFullName,
			String databaseName) throws RemoteException {
		WorkspaceManager mngr = WorkspaceManager.getInstance();
		// Looks up the workspace and then the database by name, and returns that database's
		// properties.
		Properties prop = mngr.workspaces(workspaceFullName).databases(
				databaseName).getProperties();
		return prop;
	}

	public int[] getActiveAndWaiting() throws RemoteException {
		JRTaskManager taskmgr = (JRTaskManager) server.getTaskManager();
		// Fixed three-slot layout that remote callers read by position.
		int[] temp = new int[3];
		temp[0] = taskmgr.getActiveReportsInQueue(); // active
		temp[1] = taskmgr.getWaitingReports(); // waiting
		temp[2] = taskmgr.getQueuingReports(); // queuing
		return temp;
	}

	public void removePipelineFilenames(String instanceid)
			throws RemoteException {
		((JRTaskManager) server.getTaskManager())
				.removePipelineFilenames(instanceid);
	}

	public String getPathNameFromTemplate(String template, String folderName,
			String sReportName, String stype) throws RemoteException {
		return FileNameFromTemplate.getPathNameFromTemplate(template,
				folderName, sReportName, stype);
	}

	public String getFileNameFromTemplate(String template, String folderName,
			String sReportName, String sDate, String sDir)
			throws RemoteException {
		return FileNameFromTemplate.getFileNameFromTemplate(template,
				folderName, sReportName, sDate, sDir);
	}

	public String[] getSupportStyleNames() throws RemoteException {
		// Copies the list into an array in iteration order; the counter i advances with the
		// iterator, and every entry must be a String or the cast throws.
		List list = CssStyleSheetManager.getSupportStyleNameList();
		String[] ret = new String[list.size()];
		int i = 0;
		for (Iterator it = list.iterator(); it.hasNext(); i++) {
			ret[i] = (String) it.next();
		}
		return ret;
	}

    public boolean isTaskQueueFull(int queueSize) throws RemoteException {
    	return server.isTaskQueueFull( queueSize );
    }
}
