package jet.server.jrc;

import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.api.cluster.ReportMember;

/**
 * A report server of the cluster: name, RMI host and port, role and backup priority (0 for the
 * admin server, above 0 for a backup admin server, -1 for a plain member). Two members are the
 * same server when host and port match.
 */
public class JRReportMember implements ReportMember {
	private static final long serialVersionUID = 1L;

	private String serverName;
	private String host;
	private String port;
	private int backupPriority = 0;
	private int memberType = ClusterConst.ADMIN_MEMBER;
	private int concurrentReports = 0;

	/** The admin server at host:port. */
	public JRReportMember(String host, String port) {
		this.host = host;
		this.port = port;
		this.serverName = host + ":" + port;
	}

	/** A member read from its ClusterConst.TAG_SERVER_* properties. */
	public JRReportMember(Properties props) {
		this(props.getProperty(ClusterConst.TAG_SERVER_HOST), props.getProperty(ClusterConst.TAG_SERVER_RMI_PORT));
		String name = props.getProperty(ClusterConst.TAG_SERVER_NAME);
		if (name != null)
			serverName = name;
		setBackupPriority(CSUtil.parseInt(props.getProperty(ClusterConst.TAG_SERVER_BACKUP_PRIORITY), -1));
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getBackupPriority() {
		return backupPriority;
	}

	/** The priority gives the role: 0 admin, above 0 backup admin, else a plain member. */
	public void setBackupPriority(int backupPriority) {
		this.backupPriority = backupPriority;
		memberType = backupPriority == 0 ? ClusterConst.ADMIN_MEMBER
				: backupPriority > 0 ? ClusterConst.BACKUP_ADMIN_MEMBER : ClusterConst.REPORT_MEMBER;
	}

	/** A plain member has no backup priority; the admin server has priority 0. */
	public void setMemberType(int memberType) {
		this.memberType = memberType;
		if (memberType == ClusterConst.REPORT_MEMBER)
			backupPriority = -1;
		else if (memberType == ClusterConst.ADMIN_MEMBER)
			backupPriority = 0;
	}

	public boolean isAdmin() {
		return memberType == ClusterConst.ADMIN_MEMBER;
	}

	public boolean isBackupAdmin() {
		return memberType == ClusterConst.BACKUP_ADMIN_MEMBER;
	}

	public int getConcurrentReports() {
		return concurrentReports;
	}

	public void setConcurrentReports(int concurrentReports) {
		this.concurrentReports = concurrentReports;
	}

	public Properties toProperties(Properties props) {
		if (props == null)
			props = new Properties();
		props.put(ClusterConst.TAG_SERVER_NAME, serverName);
		props.put(ClusterConst.TAG_SERVER_HOST, host);
		props.put(ClusterConst.TAG_SERVER_RMI_PORT, port);
		props.put(ClusterConst.TAG_SERVER_BACKUP_PRIORITY, String.valueOf(backupPriority));
		return props;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ReportMember))
			return false;
		ReportMember m = (ReportMember) o;
		return String.valueOf(host).equals(String.valueOf(m.getHost())) && String.valueOf(port).equals(String.valueOf(m.getPort()));
	}

	public int hashCode() {
		return (host + ":" + port).hashCode();
	}

	public String toString() {
		return serverName + "(" + host + ":" + port + ")";
	}
}
