/*
 * Works on cluster-wide state held in ServerEnv. The predefined server list is changed in memory,
 * then saveList persists it and sends it to the members. A member is stopped by looking up its
 * remote MemberMonitor at its host and port. Each setting change goes through set, which writes
 * one key and saves server.properties at once. Mail settings are forwarded to the
 * ConfigurationMail given at construction. Expected refusals come back as message strings, while
 * I/O and remote failures surface as exceptions.
 */
package jet.server.jrserver.admin;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.RptServer;
import jet.server.api.admin.ClusterAdminService;
import jet.server.api.admin.cfg.ConfigurationMail;
import jet.server.api.cluster.ClusterException;
import jet.server.api.cluster.Member;
import jet.server.api.http.HttpUtil;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.jrc.JRReportMember;
import jet.server.jrc.JRWeightLoadBalancer;
import jet.server.jrc.PredefinedServerList;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

/**
 * Cluster administration on the admin server: the predefined server list (saved and handed to the
 * members), the cluster weights file, stopping members through their MemberMonitor, and the
 * settings the members copy from the admin server (server.properties and the mail settings).
 * Messages: null when done, else the reason.
 */
public class JRClusterAdminService implements ClusterAdminService {
	/**
	 * The mail section that every mail getter and setter at the end of the class reads and writes
	 * through.
	 */
	private final ConfigurationMail mail;

	public JRClusterAdminService(ConfigurationMail mail) {
		this.mail = mail;
	}

	/**
	 * Turns the checked failure of fetching the server properties into an unchecked
	 * IllegalStateException, so the boolean getters need not declare it.
	 */
	private static ExProperties props() {
		try {
			return ServerEnv.getServerProps();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sets one key, then saves the whole properties object to the server properties file. A failed
	 * save is logged and rethrown unchecked, but the key stays changed in the properties object.
	 */
	private static void set(String key, String value) {
		ExProperties props = props();
		props.setProperty(key, value);
		try {
			props.save(ServerEnv.getServPropName(), null);
		} catch (IOException e) {
			ServiceLogger.logError(e);
			throw new IllegalStateException(e);
		}
	}

	// ---- predefined servers

	public boolean canEditPredefinedServers() {
		return ServerEnv.isClusterAdminServer() && ServerEnv.getPredefinedServerList() != null;
	}

	public Member[] getPredefinedServers() {
		PredefinedServerList list = ServerEnv.getPredefinedServerList();
		// Answers an empty array rather than null when no list exists, so callers can loop over it
		// directly.
		return list == null ? new Member[0] : list.getServerList();
	}

	public String addPredefinedServer(String server, String realm, String host, String user) throws ClusterException {
		return addPredefinedServer(server, realm, host, 0, user);
	}

	/** The host is host[:rmiPort]; the port defaults to this server's RMI port. */
	public String addPredefinedServer(String server, String realm, String host, int maxUsers, String user) throws ClusterException {
		PredefinedServerList list = ServerEnv.getPredefinedServerList();
		if (list == null)
			return "No predefined server list";
		// Splits at the last colon: "node1:1099" gives host "node1" and port "1099", while "node1"
		// alone takes this server's RMI port.
		int colon = host.lastIndexOf(':');
		JRReportMember member = new JRReportMember(colon < 0 ? host : host.substring(0, colon), colon < 0 ? ServerEnv.getServerRMIPort() : host.substring(colon + 1));
		member.setServerName(server);
		// Every member added here gets backup priority -1 and maxUsers as its concurrent report
		// count.
		member.setBackupPriority(-1);
		member.setConcurrentReports(maxUsers);
		// A non-null answer from add refuses the member and is returned as is; only null leads to
		// saving and distributing.
		String msg = list.add(member);
		return msg != null ? msg : saveList(list);
	}

	public String removePredefinedServer(String server, String realm) throws ClusterException {
		PredefinedServerList list = ServerEnv.getPredefinedServerList();
		// A missing list and an unknown server name give the same message.
		if (list == null || list.remove(server) == null)
			return "No such server: " + server;
		return saveList(list);
	}

	/**
	 * The list is saved before it is distributed, so members never receive a list that failed to
	 * persist. A save IOException becomes ClusterException and nothing is sent; without a member
	 * manager the list is only saved.
	 */
	private String saveList(PredefinedServerList list) throws ClusterException {
		try {
			list.save();
		} catch (IOException e) {
			throw new ClusterException(e.toString(), e);
		}
		if (ServerEnv.clusterServ != null && ServerEnv.clusterServ.getJRMemberManager() != null)
			ServerEnv.clusterServ.getJRMemberManager().distributePredefined();
		return null;
	}

	// ---- stopping and test runs

	public String stopServer(String realm, String server) throws ClusterException {
		if (ServerEnv.clusterServ == null || ServerEnv.clusterServ.getJRMemberManager() == null)
			return "Not a cluster admin server";
		Member member = ServerEnv.clusterServ.getJRMemberManager().getMember(server);
		if (member == null)
			return "No such server: " + server;
		stop(member);
		return null;
	}

	/** Stops every member of the cluster, this admin server last. */
	public String stopCluster(String clusterName) throws ClusterException {
		if (ServerEnv.clusterServ == null || !ServerEnv.clusterServ.getClusterName().equals(clusterName))
			return "No such cluster: " + clusterName;
		Member[] members = ServerEnv.clusterServ.getAllMembers();
		Member local = ServerEnv.clusterServ.getLocalMember();
		// Remote members are stopped first and the local member last, since stopping it stops this
		// server. A null member array goes straight to the local stop. A ClusterException from any
		// stop ends the loop, leaving the later members and this server running.
		for (int i = 0; members != null && i < members.length; i++)
			if (!members[i].equals(local))
				stop(members[i]);
		stop(local);
		return null;
	}

	/**
	 * Finds the member's MemberMonitor over RMI at its host and parsed port, then calls
	 * stopServer. A reply that cannot be unmarshalled counts as success, because the stopping
	 * member may drop the call. A non-numeric port or any other failure becomes ClusterException
	 * named after the member.
	 */
	private static void stop(Member member) throws ClusterException {
		try {
			((MemberMonitor) RemoteObjectFactory.getRemoteObject(member.getHost(), Integer.parseInt(member.getPort()), "MemberMonitor")).stopServer();
		} catch (java.rmi.UnmarshalException e) {
			// the member went down while answering
		} catch (Exception e) {
			throw new ClusterException(member.getServerName(), e);
		}
	}

	/** Runs the report on this server and answers how long the run took, in milliseconds. */
	public long runTestReport(String reportName, Properties reader) throws ClusterException {
		// Only the runReport call is timed, and it runs on the HTTP report server with the user
		// from jrs.auth_uid, or empty when absent.
		RptServer server = HttpUtil.getHttpRptServer();
		long start = System.currentTimeMillis();
		try {
			server.runReport(reportName, null, reader.getProperty("jrs.auth_uid", ""), reader);
		} catch (Exception e) {
			throw new ClusterException(reportName, e);
		}
		return System.currentTimeMillis() - start;
	}

	// ---- weights

	public Properties loadClusterWeights() throws IOException {
		ExProperties weights = new ExProperties();
		// With no weights file on disk this answers empty properties rather than failing.
		if (new java.io.File(ServerEnv.getClusterWeightPropName()).exists())
			weights.load(ServerEnv.getClusterWeightPropName());
		return weights;
	}

	public void saveClusterWeights(Properties weight) {
		ExProperties weights = new ExProperties();
		// Copies the entries into a fresh ExProperties, which is what the load balancer's save
		// receives.
		weights.putAll(weight);
		JRWeightLoadBalancer.save(weights);
	}

	// ---- settings the members copy from the admin server

	public String getActiveRealm() {
		return ServerEnv.getActiveRealm();
	}

	/** The members take the admin server's active realm, so it is set here for all of them. */
	public void setActiveRealm(String server, String realm) {
		set(ServerEnv.SVRPROP_REALM_ACTIVE, realm);
	}

	public boolean isNeedSecurity() {
		// Defaults to true, the same default JRConfigurationAdvanced uses for this key.
		return props().getProperty("server.security", true);
	}

	public void setNeedSecurity(boolean value, String user) {
		set("server.security", String.valueOf(value));
	}

	public boolean isEnablePublishTempToVersion() {
		return props().getProperty("server.version.from.temp", false);
	}

	public void setEnablePublishTempToVersion(boolean value, String user) {
		set("server.version.from.temp", String.valueOf(value));
	}

	public boolean isEnableJSP() {
		return props().getProperty("cluster.enable_jsp", false);
	}

	public void setEnableJSP(boolean value, String user) {
		set("cluster.enable_jsp", String.valueOf(value));
	}

	public boolean isEnableNotifyServerDown() {
		return ServerEnv.enableNotifyServerDown();
	}

	public void setEnableNotifyServerDown(boolean value) {
		set(ServerEnv.SVRPROP_CLUSTER_ENABLE_NOTIFY_SERVER_DOWN, String.valueOf(value));
	}

	public String getNotifyServerDownAddress() {
		return ServerEnv.getNotifyServerDownAddress();
	}

	public void setNotifyServerDownAddress(String value) {
		set(ServerEnv.SVRPROP_CLUSTER_NOTIFY_SERVER_DOWN_ADDRESS, value);
	}

	/**
	 * Each mail setter passes only the value on; the default format is stored through
	 * setMailFormat.
	 */
	public String getMailServer() { return mail.getMailServer(); }
	public void setMailServer(String value, String user) { mail.setMailServer(value); }
	public int getMailPort() { return mail.getMailPort(); }
	public void setMailPort(int port, String user) { mail.setMailPort(port); }
	public String getMailBox() { return mail.getMailBox(); }
	public void setMailBox(String value, String user) { mail.setMailBox(value); }
	public int getDefaultMailFormat() { return mail.getDefaultMailFormat(); }
	public void setDefaultMailFormat(int defaultFormat, String user) { mail.setMailFormat(defaultFormat); }
	public Vector getMailFormats() { return mail.getMailFormats(); }
	public boolean isEnableCompress() { return mail.getEnableCompress(); }
	public void setEnableCompress(boolean value, String user) { mail.setEnableCompress(value); }
}
