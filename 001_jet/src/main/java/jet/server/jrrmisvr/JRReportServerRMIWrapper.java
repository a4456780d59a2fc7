/*
 * Publishes a report server over RMI by forwarding each remote call to the wrapped RptServer. For
 * most calls, checked failures are rewrapped as ServerException, so clients receive them through
 * the RemoteException contract. The constructor exports the object on a port read from the server
 * environment. Shutdown acts only in a process flagged by a system property. The cluster queries
 * return null when no cluster service is available.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.ExportedFileList;
import jet.server.api.RptServer;
import jet.server.api.cluster.ClusterException;
import jet.server.api.cluster.Member;
import jet.server.api.rmi.ReportServerRMIWrapper;
import jet.server.jrserver.JRRptServer;

public class JRReportServerRMIWrapper extends UnicastRemoteObject implements ReportServerRMIWrapper {
    private RptServer rptServer = null;

    public JRReportServerRMIWrapper(RptServer rptServer) throws java.rmi.RemoteException {
        // The configured fixed-port string is parsed with 0 as the second argument; when the
        // result is 0, UnicastRemoteObject exports on an anonymous port chosen by the RMI runtime.
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
        this.rptServer = rptServer;
    }

    public RptServer getRptServer() throws RemoteException {
        return this.rptServer;
    }

    public void shutdown() throws RemoteException {
        // The call acts only when the system property jrs.isMyServer equals "true" exactly
        // (case-sensitive); in any other case it returns without doing anything.
        if (Boolean.TRUE.toString().equals(System.getProperty("jrs.isMyServer"))) {
            rptServer.shutdown();
            // The JVM exits only after rptServer.shutdown() has returned, so the server finishes
            // its own shutdown first; the remote caller may not get a normal reply.
            System.exit(0);
        }
    }

    public String runReport(String reportsheetName, String workingDir, String repServerName, Properties parameters) throws RemoteException {
        try {
            return rptServer.runReport(reportsheetName, workingDir, repServerName, parameters); // runs the report
        } catch (Exception e) {
            // The empty-message ServerException keeps the original exception as its cause, so the
            // client can still inspect the real failure.
            throw new ServerException("", e);
        }
    }

    public String runReportWithTimeouts(String reportsheetName, String workingDir, String repServerName, Properties parameters, long maxToleratedTime) throws RemoteException {
        try {
            return rptServer.runReportWithTimeouts(reportsheetName, workingDir, repServerName, parameters, maxToleratedTime); // runs the report
        } catch (Exception e) {
            throw new ServerException("", e);
        }
    }

    public boolean isTempResultReady(String tempFilePrefix) throws RemoteException {
        try {
            return rptServer.isTempResultReady(tempFilePrefix);
        } catch (Exception e) {
            throw new ServerException("", e);
        }
    }

    public String waitTempResultReady(String tempFilePrefix) throws RemoteException {
        try {
            return rptServer.waitTempResultReady(tempFilePrefix);
        } catch (InterruptedException e) {
            throw new ServerException("", e);
        }
    }

    public ExportedFileList exportResult(String tempFilePrefix, String destFile, Properties parameters) throws RemoteException {
        try {
            return rptServer.exportResult(tempFilePrefix, destFile, parameters);
        } catch (Exception e) {
            throw new ServerException("", e);
        }
    }

    public String submitScheduledTask(String reportTaskName, Properties scheduleParams) throws RemoteException {
        try {
            return rptServer.submitScheduledTask(reportTaskName, scheduleParams);
        } catch (Exception e) {
            throw new ServerException("", e);
        }
    }

    /**
     * The scheduled-task and large-report calls are forwarded without a try block, so whatever
     * they throw reaches the RMI layer as is.
     */
    public Vector getScheduledTasks() throws RemoteException {
        return rptServer.getScheduledTasks();
    }

    public Properties getScheduledTask(String taskId) throws RemoteException {
        return rptServer.getScheduledTask(taskId);
    }

    public boolean removeScheduledTask(String taskId) throws RemoteException {
        return (rptServer.removeScheduledTask(taskId));
    }

    public void removeLargeReport(String largeReportName, boolean isLockOnly) throws RemoteException {
        rptServer.getLargeReportManager().removeLargeReport(largeReportName, isLockOnly);
    }

    public Member[] getPredefinedServers() throws RemoteException {
        // Null from the cluster admin service makes this return null rather than an empty array,
        // so callers must check for null.
        if (rptServer.getAdminService().getClusterAdminService() != null)
            return rptServer.getAdminService().getClusterAdminService().getPredefinedServers();
        return null;
    }

    public Member[] getAllMembers() throws RemoteException {
        try {
            if (rptServer.getClusterService() != null) return rptServer.getClusterService().getAllMembers();
            return null;
        } catch (ClusterException cex) {
            throw new ServerException("", cex);
        }
    }

    /**
     * The cast assumes the wrapped server is a JRRptServer. A ClassCastException, or any failure
     * while reading the status, is swallowed and reported as -1.
     */
    public int getServerStatus() throws RemoteException {
        try {
            return ((JRRptServer) rptServer).getServerStatus();
        } catch (Exception e) {
            return -1;
        }
    }
}
