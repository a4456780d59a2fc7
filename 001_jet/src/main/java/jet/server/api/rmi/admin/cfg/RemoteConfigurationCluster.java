/*
 * Remote access to cluster settings: the cluster admin host and RMI port, the admin and backup
 * server flags, the resource root, and the shared history, property, realm and temp directories.
 * Each has a getter and a setter, and loadProperties stands beside them.
 */
package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of ConfigurationCluster; every call goes to the server's ConfigurationCluster.
 */
public interface RemoteConfigurationCluster extends Remote {
	String getClusterAdminHost() throws RemoteException;
	/**
	 * The RMI port is a String in both the getter and setClusterAdminRMIPort, not an int, so
	 * callers pass it as text.
	 */
	String getClusterAdminRMIPort() throws RemoteException;
	String getClusterResourceRoot() throws RemoteException;
	String getShareHistoryDirectory() throws RemoteException;
	String getSharePropertyDirectory() throws RemoteException;
	String getShareRealmDirectory() throws RemoteException;
	String getShareTempDirectory() throws RemoteException;
	/**
	 * The admin and backup roles are separate booleans, each set on its own, so both can be set
	 * true.
	 */
	boolean isClusterAdminServer() throws RemoteException;
	boolean isClusterBackupServer() throws RemoteException;
	void loadProperties() throws RemoteException;
	void setClusterAdminHost(String host) throws RemoteException;
	void setClusterAdminRMIPort(String port) throws RemoteException;
	void setClusterAdminServer(boolean value) throws RemoteException;
	void setClusterBackupServer(boolean value) throws RemoteException;
	void setClusterResourceRoot(String dir) throws RemoteException;
	void setShareHistoryDirectory(String dir) throws RemoteException;
	void setSharePropertyDirectory(String dir) throws RemoteException;
	void setShareRealmDirectory(String dir) throws RemoteException;
	void setShareTempDirectory(String dir) throws RemoteException;
}
