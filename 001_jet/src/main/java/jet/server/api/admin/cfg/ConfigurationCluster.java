/*
 * Holds a server's cluster settings: admin host and RMI port, resource root, the shared history,
 * property, realm and temp directories, and whether this server is the cluster admin or backup
 * server.
 */
package jet.server.api.admin.cfg;

/**
 * The Cluster settings of a server.
 */
public interface ConfigurationCluster {
	String getClusterAdminHost();
	/**
	 * The admin RMI port is a String, not an int.
	 */
	String getClusterAdminRMIPort();
	String getClusterResourceRoot();
	String getShareHistoryDirectory();
	String getSharePropertyDirectory();
	String getShareRealmDirectory();
	String getShareTempDirectory();
	boolean isClusterAdminServer();
	boolean isClusterBackupServer();
	void loadProperties();
	void setClusterAdminHost(String host);
	void setClusterAdminRMIPort(String port);
	void setClusterAdminServer(boolean value);
	void setClusterBackupServer(boolean value);
	void setClusterResourceRoot(String dir);
	void setShareHistoryDirectory(String dir);
	void setSharePropertyDirectory(String dir);
	void setShareRealmDirectory(String dir);
	void setShareTempDirectory(String dir);
}
