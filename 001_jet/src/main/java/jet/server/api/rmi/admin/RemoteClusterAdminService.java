/*
 * Remote control of a server cluster and its shared settings. Predefined servers are added,
 * removed and listed, test reports are run, and cluster weights are loaded and saved as
 * Properties. Mail and notification settings are read and written, and a whole cluster or one
 * server can be stopped. The mail, compress, JSP, publish and security setters take a trailing
 * user String. setEnableNotifyServerDown and setNotifyServerDownAddress take only the value.
 */
package jet.server.api.rmi.admin;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;
import jet.server.api.cluster.ClusterException;
import jet.server.api.cluster.Member;

/**
 * Remote form of ClusterAdminService; every call goes to the server's ClusterAdminService.
 */
public interface RemoteClusterAdminService extends Remote {
	/**
	 * This overload has no maxUsers. The other form inserts an int maxUsers between host and user.
	 * Both return a String and can throw ClusterException.
	 */
	String addPredefinedServer(String server, String realm, String host, String user) throws ClusterException, RemoteException;
	String addPredefinedServer(String server, String realm, String host, int maxUsers, String user) throws ClusterException, RemoteException;
	boolean canEditPredefinedServers() throws RemoteException;
	int getDefaultMailFormat() throws RemoteException;
	String getActiveRealm() throws RemoteException;
	Vector getMailFormats() throws RemoteException;
	String getMailBox() throws RemoteException;
	int getMailPort() throws RemoteException;
	String getMailServer() throws RemoteException;
	String getNotifyServerDownAddress() throws RemoteException;
	Member[] getPredefinedServers() throws RemoteException;
	boolean isEnableCompress() throws RemoteException;
	boolean isEnableJSP() throws RemoteException;
	boolean isEnableNotifyServerDown() throws RemoteException;
	boolean isEnablePublishTempToVersion() throws RemoteException;
	boolean isNeedSecurity() throws RemoteException;
	/**
	 * The only method here that declares IOException, so a caller loading the weights must also
	 * handle an I/O failure. saveClusterWeights takes the same Properties shape back but declares
	 * only RemoteException.
	 */
	Properties loadClusterWeights() throws IOException, RemoteException;
	String removePredefinedServer(String server, String realm) throws ClusterException, RemoteException;
	/**
	 * The Properties argument is named reader. The call returns a long rather than a report, and
	 * it can throw ClusterException.
	 */
	long runTestReport(String reportName, Properties reader) throws ClusterException, RemoteException;
	void saveClusterWeights(Properties weight) throws RemoteException;
	/**
	 * Takes server then realm. stopServer takes realm then server and removePredefinedServer takes
	 * server then realm, so check the order at each call.
	 */
	void setActiveRealm(String server, String realm) throws RemoteException;
	void setDefaultMailFormat(int defaultFormat, String user) throws RemoteException;
	void setEnableCompress(boolean value, String user) throws RemoteException;
	void setEnableJSP(boolean value, String user) throws RemoteException;
	void setEnableNotifyServerDown(boolean value) throws RemoteException;
	void setEnablePublishTempToVersion(boolean value, String user) throws RemoteException;
	void setMailBox(String value, String user) throws RemoteException;
	void setMailPort(int port, String user) throws RemoteException;
	void setMailServer(String value, String user) throws RemoteException;
	void setNeedSecurity(boolean value, String user) throws RemoteException;
	void setNotifyServerDownAddress(String value) throws RemoteException;
	/**
	 * Stops by cluster name alone. stopServer below narrows the stop to one server within a realm,
	 * and both return a String.
	 */
	String stopCluster(String clusterName) throws ClusterException, RemoteException;
	String stopServer(String realm, String server) throws ClusterException, RemoteException;
}
