/*
 * Holds the constants the cluster code shares: the names under which remote services are looked
 * up, integer codes for member types, configuration keys for server entries, and the heartbeat
 * interval. For example, ConnectAdminServerThread passes backupService to
 * RemoteObjectFactory.getRemoteObject to reach the backup service on an admin member.
 */
package jet.server.jrc;

public class ClusterConst {
	// Names of remote services.
	public static final String memberManagerName = "MemberManager";
	public static final String memberMonitorName = "MemberMonitor";
        public static final String userMailListBase = "UserMailList";
        public static final String versionControllerName = "VersionController";
        public static final String completedTableName = "CompletedTable";
        public static final String versionAmountTableName = "VersionAmountTable";
        public static final String backupService = "BackupService";
	public static final String clusterReceiverName = "ClusterReceiver";
	public static final String taskManagerName = "TaskManager";
	public static final String schedulingServiceName = "SchedulingService";
	public static final String viewReportManagerName = "ViewReportManager";
        public static final String ownerManagerName = "TempResultOwnerManager";
	public static final String engineManagerName = "EngineManager";
	public static final String resourceManagerName = "ResourceManager";
	public static final String loadBalancerName = "LoadBalancer";
	public static final String securityWebAdaptor = "SecurityWebAdaptor";
	public static final String nlsManagerName = "nlsManager";
	/**The name of TriggerManager*/
	public static final String TRIGGER_MANAGER = "TriggerManager";
	public static final String remoteFileServiceName = "RemoteFileService";
	
	// Type of member.
	public static final int REPORT_MEMBER = 0;
	public static final int ADMIN_MEMBER = 1;
	/**
	 * Member type codes are plain ints, so any comparison must use exactly these three values.
	 */
	public static final int BACKUP_ADMIN_MEMBER = 2;
	
	// Tags for reading server members from configuration file.
	public static final String TAG_SERVER_NAME = "jrs.cluster.server.name";
	/**
	 * Configuration keys read per server entry: name, host, RMI port and backup priority.
	 */
	public static final String TAG_SERVER_HOST = "jrs.cluster.server.host";
	public static final String TAG_SERVER_RMI_PORT = "jrs.cluster.server.rmi.port";
	public static final String TAG_SERVER_BACKUP_PRIORITY = "jrs.cluster.server.backup.priority";
	
	/**
	 * Thirty seconds in milliseconds; the 90000 ms cutoff in JRClusterReceiver equals three of
	 * these intervals.
	 */
	public static final int CLUSTER_SEND_HEARTBEAT_INTERVAL = 30000;
}
