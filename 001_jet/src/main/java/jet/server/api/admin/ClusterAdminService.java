/*
 * Reads and sets the admin server's cluster settings (mail server, port, box and formats,
 * compression, JSP, security, publishing temp results to versions and server-down notices) and
 * manages predefined servers, weights, the active realm and stopping servers or a whole cluster.
 * Most setters also take the name of the user making the change; setActiveRealm and the two
 * server-down setters do not.
 */
package jet.server.api.admin;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;
import jet.server.api.cluster.ClusterException;
import jet.server.api.cluster.Member;

/**
 * Cluster administration of the admin server: predefined servers, realms, weights and cluster-wide mail and flags.
 */
public interface ClusterAdminService {
	String addPredefinedServer(String server, String realm, String host, String user) throws ClusterException;
	/**
	 * Same as the four-argument form but also passes a maximum user count; both return a String
	 * and may throw ClusterException.
	 */
	String addPredefinedServer(String server, String realm, String host, int maxUsers, String user) throws ClusterException;
	boolean canEditPredefinedServers();
	int getDefaultMailFormat();
	String getActiveRealm();
	Vector getMailFormats();
	String getMailBox();
	int getMailPort();
	String getMailServer();
	String getNotifyServerDownAddress();
	Member[] getPredefinedServers();
	boolean isEnableCompress();
	boolean isEnableJSP();
	boolean isEnableNotifyServerDown();
	boolean isEnablePublishTempToVersion();
	boolean isNeedSecurity();
	/**
	 * Weights come back as Properties and loading may throw IOException, while saveClusterWeights
	 * declares no exception.
	 */
	Properties loadClusterWeights() throws IOException;
	String removePredefinedServer(String server, String realm) throws ClusterException;
	/**
	 * Runs a named report with the given Properties and returns a long; it may throw
	 * ClusterException.
	 */
	long runTestReport(String reportName, Properties reader) throws ClusterException;
	void saveClusterWeights(Properties weight);
	void setActiveRealm(String server, String realm);
	void setDefaultMailFormat(int defaultFormat, String user);
	void setEnableCompress(boolean value, String user);
	void setEnableJSP(boolean value, String user);
	void setEnableNotifyServerDown(boolean value);
	void setEnablePublishTempToVersion(boolean value, String user);
	void setMailBox(String value, String user);
	void setMailPort(int port, String user);
	void setMailServer(String value, String user);
	void setNeedSecurity(boolean value, String user);
	void setNotifyServerDownAddress(String value);
	/**
	 * Both stop calls return a String and may throw ClusterException; stopServer takes realm
	 * before server, unlike removePredefinedServer, which takes server first.
	 */
	String stopCluster(String clusterName) throws ClusterException;
	String stopServer(String realm, String server) throws ClusterException;
}
