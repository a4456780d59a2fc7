package jet.server.jrc;

import java.rmi.RemoteException;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.cluster.ClusterService;
import jet.server.api.cluster.LoadBalancer;
import jet.server.api.cluster.Member;
import jet.server.api.cluster.ReportMember;
import jet.server.intf.jrs.BackupService;
import jet.server.intf.jrs.ClusterListener;
import jet.server.intf.jrs.ClusterReceiver;
import jet.server.intf.jrs.MemberManager;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

/**
 * The cluster as this server takes part in it. The admin server keeps the member registry
 * ("ClusterReceiver" takes the heartbeats, "MemberManager" registers members and balances the
 * load). Every other server registers its own "ClusterReceiver" (the admin sends it the
 * predefined server list), sends a heartbeat to the admin every interval, and after the given
 * number of failed heartbeats in a row takes the admin for crashed and asks the first backup
 * admin server to take over.
 */
public class JRClusterService implements ClusterService, ClusterListener {
	private JRReportMember localMember;
	private JRReportMember adminMember;
	private JRClusterReceiver receiver;
	private volatile JRMemberManager memberManager;
	private final LoadBalancer defaultLoadBalancer = new JRWeightLoadBalancer();
	private Member[] lastMembers;
	private final int heartBeatInterval;
	private final int heartBeatRetries;
	private volatile boolean adminServerCrashed = false;
	private volatile boolean adminServerRestarted = false;
	private long createAdminServerTime = 0;

	public JRClusterService(boolean isAdmin, boolean isBackup, String adminHost, int adminPort, int serverPort,
			String localHost, ReportMember[] predefined, Member[] allMembers, int heartBeatInterval,
			int heartBeatRetries) throws RemoteException {
		this.heartBeatInterval = heartBeatInterval > 0 ? heartBeatInterval : ClusterConst.CLUSTER_SEND_HEARTBEAT_INTERVAL;
		this.heartBeatRetries = heartBeatRetries > 0 ? heartBeatRetries : 1;
		this.lastMembers = allMembers;
		localMember = new JRReportMember(localHost, String.valueOf(serverPort));
		localMember.setMemberType(isAdmin ? ClusterConst.ADMIN_MEMBER
				: isBackup ? ClusterConst.BACKUP_ADMIN_MEMBER : ClusterConst.REPORT_MEMBER);
		adminMember = isAdmin ? localMember : new JRReportMember(adminHost, String.valueOf(adminPort));
		receiver = new JRClusterReceiver(predefined != null ? predefined : new ReportMember[0]);
		RemoteObjectFactory.register(ClusterConst.clusterReceiverName, receiver);
		if (isAdmin) {
			becomeAdmin(allMembers);
		} else {
			Thread heartBeat = new Thread("Cluster heartbeat") {
				public void run() {
					sendHeartBeats();
				}
			};
			heartBeat.setDaemon(true);
			heartBeat.start();
		}
	}

	/**
	 * Makes this server the admin: its receiver gets a member manager, which is registered.
	 * A server promoted to admin tells the members it knew where the admin is now.
	 */
	public synchronized void becomeAdmin(Member[] allMembers) throws RemoteException {
		if (memberManager != null)
			return;
		localMember.setMemberType(ClusterConst.ADMIN_MEMBER);
		adminMember = localMember;
		JRMemberManager manager = new JRMemberManager(receiver);
		receiver.setMemberManager(manager);
		manager.addClusterListener(this);
		manager.setLoadBalancer(createLoadBalancer());
		RemoteObjectFactory.register(ClusterConst.memberManagerName, manager);
		manager.registerMember(localMember, true);
		manager.setAdminServerPrepared();
		memberManager = manager;
		for (int i = 0; allMembers != null && i < allMembers.length; i++) {
			if (!localMember.equals(allMembers[i]) && !allMembers[i].isAdmin())
				new ConnectAdminServerThread(localMember, allMembers[i]).start();
		}
	}

	/** The admin server is at host:port now (after a backup took over). */
	public synchronized void rebuildClusteredServer(String host, int port) {
		if (memberManager != null)
			return;
		adminMember = new JRReportMember(host, String.valueOf(port));
		adminServerCrashed = false;
		adminServerRestarted = false;
	}

	/** Type 1 with a class name in loadbalance.custom_class uses that class, else the weights. */
	private LoadBalancer createLoadBalancer() {
		String custom = ServerEnv.getCustomLoadBalancer();
		if (ServerEnv.getLoadBalancerType() == 1 && custom != null && custom.trim().length() > 0) {
			try {
				return (LoadBalancer) Class.forName(custom.trim()).newInstance();
			} catch (Exception e) {
				ServiceLogger.logError(e, 2);
			}
		}
		return defaultLoadBalancer;
	}

	private void sendHeartBeats() {
		int failures = 0;
		boolean accepted = false;
		while (memberManager == null && (ServerEnv.clusterServ == null || ServerEnv.clusterServ == this)) {
			try {
				if (!accepted) {
					ReportMember member = getMemberManager().canAcceptMember(localMember);
					if (member == null) {
						ServiceLogger.logError("The cluster admin server refused " + localMember, 2);
						return;
					}
					localMember = (JRReportMember) member;
					accepted = true;
				}
				getReceiver().receive(localMember);
				if (ServerEnv.mustSendConcurrentReports())
					getMemberManager().modifyConcurrentReports(localMember);
				failures = 0;
			} catch (Exception e) {
				ServiceLogger.logError(e, 5);
				if (++failures >= heartBeatRetries && !adminServerCrashed) {
					adminServerCrashed = true;
					notifyPromoteAdminServer();
				}
			}
			try {
				Thread.sleep(heartBeatInterval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private ClusterReceiver getReceiver() throws Exception {
		return (ClusterReceiver) RemoteObjectFactory.getRemoteObject(adminMember.getHost(),
				CSUtil.parseInt(adminMember.getPort()), ClusterConst.clusterReceiverName);
	}

	private MemberManager getMemberManager() throws Exception {
		if (memberManager != null)
			return memberManager;
		return (MemberManager) RemoteObjectFactory.getRemoteObject(adminMember.getHost(),
				CSUtil.parseInt(adminMember.getPort()), ClusterConst.memberManagerName);
	}

	/**
	 * Asks the backup admin servers, lowest priority first, to take over from the crashed admin;
	 * the first that accepts is the admin from now on.
	 */
	public void notifyPromoteAdminServer() {
		ReportMember[] backups = receiver.getPredefinedBackupServers();
		for (int i = 0; backups != null && i < backups.length; i++) {
			ReportMember backup = backups[i];
			if (backup.getBackupPriority() <= 0 || backup.equals(adminMember))
				continue;
			try {
				BackupService service = (BackupService) RemoteObjectFactory.getRemoteObject(backup.getHost(),
						CSUtil.parseInt(backup.getPort()), ClusterConst.backupService);
				service.startUpgrading();
				adminMember = new JRReportMember(backup.getHost(), backup.getPort());
				adminMember.setServerName(backup.getServerName());
				return;
			} catch (Exception e) {
				ServiceLogger.logError(e, 3);
			}
		}
	}

	public String getClusterName() {
		return adminMember.getServerName();
	}

	public Member getLocalMember() {
		return localMember;
	}

	public Member getAdminMember() {
		return adminMember;
	}

	/** The members the admin knows; when it cannot be asked, the last list it sent. */
	public Member[] getAllMembers() {
		try {
			return lastMembers = getMemberManager().getAllMembers();
		} catch (Exception e) {
			ServiceLogger.logError(e, 5);
			if (ServerEnv.backupService != null && ServerEnv.backupService.getActiveMembers() != null)
				return ServerEnv.backupService.getActiveMembers();
			return lastMembers;
		}
	}

	public ReportMember[] getPredefinedMembers() {
		return receiver.getPredefinedMembers();
	}

	public JRMemberManager getJRMemberManager() {
		return memberManager;
	}

	public LoadBalancer getDefaultLoadBalancer() {
		return defaultLoadBalancer;
	}

	public boolean isAdminServerCrashed() {
		return adminServerCrashed;
	}

	public boolean isAdminServerRestarted() {
		return adminServerRestarted;
	}

	/** A new start time of the admin server means it was restarted. */
	public synchronized void setCreateAdminServerTime(long time) {
		if (createAdminServerTime != 0 && createAdminServerTime != time)
			adminServerRestarted = true;
		createAdminServerTime = time;
	}

	/** A member that joins starts with the load it has now. */
	public void registeredMember(ReportMember member) {
		try {
			MemberMonitor monitor = (MemberMonitor) RemoteObjectFactory.getRemoteObject(member.getHost(),
					CSUtil.parseInt(member.getPort()), ClusterConst.memberMonitorName);
			member.setConcurrentReports(monitor.getConcurrentReports());
			memberManager.modifyConcurrentReports(member);
		} catch (Exception e) {
			ServiceLogger.logError(e, 5);
		}
	}

	/** The members left get the new member list, so no backup counts on a gone server. */
	public void removeMember(ReportMember member) {
		java.util.Vector list = new java.util.Vector();
		list.addElement(localMember);
		for (java.util.Enumeration e = receiver.getActiveServers(); e.hasMoreElements();) {
			Object m = e.nextElement();
			if (!m.equals(member))
				list.addElement(m);
		}
		ReportMember[] members = new ReportMember[list.size()];
		list.copyInto(members);
		for (int i = 1; i < members.length; i++) {
			try {
				BackupService service = (BackupService) RemoteObjectFactory.getRemoteObject(members[i].getHost(),
						CSUtil.parseInt(members[i].getPort()), ClusterConst.backupService);
				service.refreshActiveMembers(members, memberManager.getCreateAdminServerTime());
			} catch (Exception e) {
				ServiceLogger.logError(e, 5);
			}
		}
	}
}
