/*
 * Declares what a monitoring console can ask of a server over RMI: cluster state and predefined
 * servers, admin checks within a realm, connection properties, user sessions, session timeout,
 * task and server stopping, and task statistics. Every method declares RemoteException because
 * each call crosses the network.
 */
package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.cluster.Member;

/**
 * A server as the monitoring console sees it ("RemoteMonitorService").
 */
public interface RemoteMonitorService extends Remote {
	public boolean isClusterEnable() throws RemoteException;

	public String getClusterName() throws RemoteException;

	public Member[] getPredefinedServers() throws RemoteException;

	/**
	 * Takes a server's host and port, the same pair that stopServer takes.
	 */
	public boolean isStarted(String host, int port) throws RemoteException;

	public boolean isStarting() throws RemoteException;

	/**
	 * Takes the realm name along with the user and password, so each check names its realm.
	 */
	public boolean isAdminUser(String realm, String user, String password) throws RemoteException;

	public String getActiveRealm() throws RemoteException;

	public String getPassword(String realm, String user) throws RemoteException;

	public Properties[] getConnectionProperties() throws RemoteException;

	public void disconnect(String id) throws RemoteException;

	public Vector getAllUserSessions() throws RemoteException;

	public Vector getUserSessionsByUser(String userId) throws RemoteException;

	/**
	 * Sorts a session Vector passed in by the caller, using the given int sort keys, and returns
	 * the result over RMI.
	 */
	public Vector getSortedUserSessions(Vector sessions, int[] sortKeys) throws RemoteException;

	public void removeUserSessionBySessionID(String sessionId) throws RemoteException;

	public void removeUserSessionsByUserID(String userId) throws RemoteException;

	public void removeAllSelectedUserSessions(String[] sessionIds) throws RemoteException;

	public void removeAllUserSessions() throws RemoteException;

	public String getHttpSessionID(String sessionId) throws RemoteException;

	public void setSessionTimeout(int timeout) throws RemoteException;

	public int getSessionTimeout() throws RemoteException;

	/**
	 * Both stopTask and killTask need the task type along with the task ID.
	 */
	public void stopTask(String taskId, int taskType) throws RemoteException;

	public void killTask(String taskId, int taskType) throws RemoteException;

	public void stopServer(String host, int port) throws RemoteException;

	public boolean isAdminServer() throws RemoteException;

	public long getServerCurrentTime() throws RemoteException;

	public void setMonitorServerURL(String url) throws RemoteException;

	public String getMonitorServerURL() throws RemoteException;

	public Vector getAllTaskStatistics() throws RemoteException;
}
