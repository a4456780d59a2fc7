/*
 * Remote entry point to a report server. It runs reports and returns a String, checks or waits on
 * temporary results, exports a result to a destination file, manages scheduled tasks by task ID,
 * and reports cluster members and server status. isTempResultReady, waitTempResultReady and
 * exportResult all address a temporary result by the same tempFilePrefix string.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;
import jet.server.api.ExportedFileList;
import jet.server.api.RptServer;
import jet.server.api.cluster.Member;

public interface ReportServerRMIWrapper extends Remote {
	RptServer getRptServer() throws RemoteException;
	void shutdown() throws RemoteException;
	String runReport(String reportsheetName, String workingDir, String repServerName, Properties parameters) throws RemoteException;
	/**
	 * Takes the same arguments as runReport plus maxToleratedTime, a long limit on the run.
	 */
	String runReportWithTimeouts(String reportsheetName, String workingDir, String repServerName, Properties parameters, long maxToleratedTime) throws RemoteException;
	boolean isTempResultReady(String tempFilePrefix) throws RemoteException;
	/**
	 * For the same prefix, isTempResultReady answers with a boolean, while this call returns a
	 * String.
	 */
	String waitTempResultReady(String tempFilePrefix) throws RemoteException;
	/**
	 * The export reads the temporary result named by the prefix and writes it to destFile, with
	 * the Properties passed along. The ExportedFileList it returns describes the output.
	 */
	ExportedFileList exportResult(String tempFilePrefix, String destFile, Properties parameters) throws RemoteException;
	String submitScheduledTask(String reportTaskName, Properties scheduleParams) throws RemoteException;
	Vector getScheduledTasks() throws RemoteException;
	Properties getScheduledTask(String taskId) throws RemoteException;
	boolean removeScheduledTask(String taskId) throws RemoteException;
	void removeLargeReport(String largeReportName, boolean isLockOnly) throws RemoteException;
	Member[] getPredefinedServers() throws RemoteException;
	Member[] getAllMembers() throws RemoteException;
	int getServerStatus() throws RemoteException;
}
