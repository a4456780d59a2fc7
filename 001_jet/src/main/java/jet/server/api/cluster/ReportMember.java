package jet.server.api.cluster;

/**
 * A report server of a cluster: its role, backup priority and load.
 */
public interface ReportMember extends Member {
	public boolean isBackupAdmin();

	public int getBackupPriority();

	public int getConcurrentReports();

	public void setConcurrentReports(int concurrentReports);
}
