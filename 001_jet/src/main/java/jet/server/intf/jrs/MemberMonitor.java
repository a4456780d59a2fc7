/*
 * Remote monitoring and control of a member. It covers report concurrency and queue state,
 * stopping the server, and shared configuration (common, mail and LDAP properties). It also offers
 * monitor settings, report tables and statistics, and helpers that build file and path names from
 * templates.
 */
package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

import jet.cs.ExProperties;
import jet.server.api.RptServerException;
import jet.server.api.monitor.CurrentMonitorStatistics;
import jet.server.api.monitor.FinishedReportTable;
import jet.server.api.monitor.RunningReportTable;

public interface MemberMonitor extends Remote {
	public int getConcurrentReports() throws RemoteException;

	public void stopServer() throws RemoteException;

	public ExProperties getCommonProps() throws RemoteException;

	/**
	 * Besides RemoteException, can fail with RptServerException; returns a long.
	 */
	public long runTestReport(Properties params) throws RptServerException, RemoteException;

	public String getRemoteRealmsPath() throws RemoteException;

	public Properties getMailConfig() throws RemoteException;

	public Properties getLdapConfig() throws RemoteException;

	/**
	 * Takes a Hashtable while getLdapConfig returns Properties; since Properties extends
	 * Hashtable, a configuration read with getLdapConfig can be passed back here.
	 */
	public void setLdapConfig(Hashtable properties) throws RemoteException;

	public void broadcastDefaultPreference() throws RemoteException;

	/**
	 * Four monitor settings follow: two long values and two int values.
	 */
	public long getMonitorRefreshInterval() throws RemoteException;

	public long getMonitorOverTimeRunning() throws RemoteException;

	public int getMonitorMaxNumberSaveReport() throws RemoteException;

	public int getMonitorMaxMinuteSaveReport() throws RemoteException;

	public void deleteOndemandReport(String instanceid) throws RemoteException;

	public Properties getDatabaseInfo(String workspaceFullName, String databaseName) throws RemoteException;

	public int[] getActiveAndWaiting() throws RemoteException;

	public void removePipelineFilenames(String instanceid) throws RemoteException;

	/**
	 * Both template helpers return a String built from a template and names; the file-name form
	 * also takes date and directory strings.
	 */
	public String getPathNameFromTemplate(String template, String folderName, String sReportName, String stype) throws RemoteException;

	public String getFileNameFromTemplate(String template, String folderName, String sReportName, String sDate, String sDir) throws RemoteException;

	public String[] getSupportStyleNames() throws RemoteException;

	public boolean isTaskQueueFull(int queueSize) throws RemoteException;

	/**
	 * The three monitor snapshots must be serializable or remote to reach a caller over RMI.
	 */
	public RunningReportTable getRunningReportTable() throws RemoteException;

	public FinishedReportTable getFinishedReportTable() throws RemoteException;

	public CurrentMonitorStatistics getCurrentMonitorStatistics() throws RemoteException;
}
