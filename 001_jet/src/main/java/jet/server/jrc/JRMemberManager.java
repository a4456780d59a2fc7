/*
 * Keeps the cluster's member list for remote callers: it decides which joining servers are
 * admitted, records them in a JRMemberTable, and pushes membership and predefined-server lists to
 * the other non-admin members over RMI. canAcceptMember checks a candidate against the
 * JRClusterReceiver's predefined list and may append it to the saved list. distributePredefined
 * then sends that list to the local receiver and to each non-admin member. registerMember adds the
 * member to the table and sends every non-admin member the full active list together with the
 * creation time taken in the constructor. selectMember asks an optional LoadBalancer for a target,
 * and the backup priority counter is advanced under the object's lock.
 */
package jet.server.jrc;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.cluster.LoadBalancer;
import jet.server.api.cluster.Member;
import jet.server.api.cluster.ReportMember;
import jet.server.intf.jrs.BackupService;
import jet.server.intf.jrs.ClusterListener;
import jet.server.intf.jrs.ClusterReceiver;
import jet.server.intf.jrs.MemberManager;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

/**
 * 
 * JRMemberManager.java JRMemberManager is a remote object that manages the
 * members of the cluster
 */
public class JRMemberManager extends UnicastRemoteObject implements MemberManager {
	/**
	 * Every member lookup here goes through this table, and its getAllMembers first drops
	 * non-admin members that the receiver no longer reports as active.
	 */
	private JRMemberTable memberTable = null;

	private JRClusterReceiver clusterReceiver = null;

	/**
	 * Set once in the constructor; it is sent with the active-member list in registerMember and
	 * returned by getCreateAdminServerTime.
	 */
	private long createAdminServerTime;

	private boolean adminServerPrepared = false;

	/**
	 * When this is null, selectMember returns the requested server name unchanged.
	 */
	protected LoadBalancer loadBalancer = null;

	/**
	 * Highest backup priority handed out so far; it starts at the largest priority among the
	 * predefined members and only setPriority advances it.
	 */
	private Integer backupPriority = new Integer(-1);

	/**
	 * Set by addClusterListener; registerMember and removeMember notify it only about non-admin
	 * members.
	 */
	private ClusterListener clusterListener;

	public JRMemberManager(JRClusterReceiver receiver)
			throws RemoteException {
		
		// The port comes from the fixed-port setting, with 0 passed as the fallback; port 0 lets
		// RMI choose an anonymous port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		
		clusterReceiver = receiver;
		memberTable = new JRMemberTable(receiver);
		createAdminServerTime = System.currentTimeMillis();
		ReportMember[] predefinedServers = receiver.getPredefinedMembers();
		// Example: predefined priorities 1, 3 and 2 give maxP 3, so the next backup admin accepted
		// gets 4; with no predefined members the counter starts at 0 and the first gets 1.
		int maxP = 0;
		for (int i = 0; i < predefinedServers.length; ++i) {
			if (maxP < predefinedServers[i].getBackupPriority())
				maxP = predefinedServers[i].getBackupPriority();
		}
		backupPriority = new Integer(maxP);
	}

	public ReportMember[] getAllMembers() {
		return memberTable.getAllMembers();
	}

	public ReportMember getAdminMember() throws RemoteException {
		ReportMember[] members = memberTable.getAllMembers();
		for (int i = 0; i < members.length; i++) {
			if (members[i].isAdmin())
				return members[i];
		}
		return null;
	}

	/**
	 * Decide whether to accept a new member
	 *
	 * @param member
	 *            current is JRReportMember
	 * @return a member may have been modified
	 */
	public ReportMember canAcceptMember(ReportMember member)
			throws RemoteException {
		// The candidate must be a JRReportMember, or this cast throws ClassCastException.
		JRReportMember jrmem = (JRReportMember) member;
		// here we firstly find predefined members if
		// exist, set the priority of this new member
		ReportMember[] members = clusterReceiver.getPredefinedMembers();
		ReportMember predefined = null;
		for (int i = 0, size = members.length; i < size; ++i) {
			if (members[i].equals(member)) {
				predefined = members[i];
				break;
			}
		}
		// There are four outcomes: a predefined match takes the stored name and priority; an
		// unknown server is refused with null when only predefined servers are allowed; an unknown
		// backup admin gets the next priority and is refused if it cannot be added to the saved
		// list; any other unknown server becomes type 0 and is accepted even if saving fails.
		if (predefined != null) {
			jrmem.setServerName(predefined.getServerName());
			jrmem.setBackupPriority(predefined.getBackupPriority());
		} else if (ServerEnv.onlyAcceptPredefinedServer()) {
			return null;
		} else if (jrmem.isBackupAdmin()) {
			setPriority(jrmem);
			if (!addPredefinedMember(jrmem))
				return null;
		} else {
			jrmem.setMemberType(0);
			addPredefinedMember(jrmem);
		}
		return jrmem;
	}

	public void modifyConcurrentReports(ReportMember member)
			throws RemoteException {
		memberTable.modifyConcurrentReports(member);
	}

	/**
	 * @see jet.server.intf.jrs.MemberManager#registerMember(jet.server.api.cluster.ReportMember,
	 *      boolean)
	 */
	public void registerMember(ReportMember member, boolean syncFlag)
			throws RemoteException {
		// The member goes into the table first, so the broadcast loop below includes it in the
		// list it sends.
		memberTable.registerMember(member);

		ReportMember[] members = clusterReceiver.getPredefinedMembers();
		if (!member.isAdmin()) {
			// With syncFlag false, the member is also passed to the local receiver's receive with
			// true.
			if (!syncFlag)
				clusterReceiver.receive(member, true);

			try {
				ClusterReceiver receiver = null;
				// Looks up the member's own ClusterReceiver by host and port; a non-numeric port
				// throws NumberFormatException, which the catch logs like any remote failure.
				receiver = (ClusterReceiver) RemoteObjectFactory
						.getRemoteObject(member.getHost(), Integer
								.parseInt(member.getPort()), "ClusterReceiver"); //$NON-NLS-1$

				receiver.receivePredefined(members);
				clusterListener.registeredMember(member);
			} catch (Exception e) {
				ServiceLogger.logError(e, 2);
			}
		}

		// Each non-admin member, the new one included, gets the full list; a failure for one
		// member is logged and does not stop the rest.
		ReportMember[] allMembers = memberTable.getAllMembers();
		for (int i = 0; i < allMembers.length; i++) {
			if (!allMembers[i].isAdmin()) {
				try {
					BackupService remoteService = (BackupService) RemoteObjectFactory
							.getRemoteObject(allMembers[i].getHost(), Integer
									.parseInt(allMembers[i].getPort()),
									"BackupService"); //$NON-NLS-1$
					remoteService.refreshActiveMembers(allMembers,
							createAdminServerTime);
				} catch (Exception e) {
					ServiceLogger.logError(e, 2);
				}
			}
		}
	}

	/**
	 * @see jet.server.intf.jrs.MemberManager#registerMember(jet.server.api.cluster.ReportMember)
	 */
	public void registerMember(ReportMember member) throws RemoteException {
		registerMember(member, false);
	}

	public void removeMember(ReportMember member) {
		memberTable.removeMember(member);
		if (!member.isAdmin()) {
			clusterListener.removeMember(member);
		}
	}

	public long getCreateAdminServerTime() {
		return createAdminServerTime;
	}

	public synchronized void setAdminServerPrepared() {
		adminServerPrepared = true;
	}

	public boolean isAdminServerPrepared() {
		return adminServerPrepared;
	}

	/**
	 * Returns the chosen member's server name, null when the balancer picks nothing, or serverName
	 * itself when no balancer is set.
	 */
	public String selectMember(String serverName) {
		String path = null;
		if (loadBalancer != null) {
			Member member = loadBalancer.selectMember(getMember(serverName),
					getAllMembers());
			if (member != null) {
				ReportMember m = (ReportMember) member;
				// The chosen member's concurrent report count is raised at selection time.
				m.setConcurrentReports(m.getConcurrentReports() + 1);

				path = member.getServerName();
			}
		} else {
			path = serverName;
		}
		return path;
	}

	public void setLoadBalancer(LoadBalancer loadBalancer) {
		this.loadBalancer = loadBalancer;
	}

	/**
	 * Linear search by exact server name; returns null when nothing matches.
	 */
	public Member getMember(String serverName) {
		Member rc = null;
		ReportMember[] members = memberTable.getAllMembers();
		int len = members.length;
		for (int i = 0; i < len; i++) {
			if (members[i].getServerName().equals(serverName)) {
				rc = members[i];
				break;
			}
		}
		return rc;
	}

	/**
	 * The same listener goes to the table, so members dropped during its refresh are reported to
	 * it as well.
	 */
	public void addClusterListener(ClusterListener listener) {
		clusterListener = listener;
		memberTable.addClusterListener(listener);
	}

	private void setPriority(ReportMember member) {
		// Only a backup admin that is not the admin receives a priority.
		if (!member.isBackupAdmin() || member.isAdmin())
			return;
		int pty = 0;
		// The read and the increment share one lock, so two concurrent joins cannot receive the
		// same priority.
		synchronized (this) {
			pty = backupPriority.intValue();
			backupPriority = new Integer(pty + 1);
		}
		((JRReportMember) member).setBackupPriority(pty + 1);
	}

	/**
	 * add new member to predefined server list. true for successfully added,
	 * false otherwise
	 */
	private boolean addPredefinedMember(JRReportMember member) {
		// Returns false when no list is available or when add or save throws; otherwise it returns
		// the result of distributing the list.
		try {
			// add
			PredefinedServerList pslist = ServerEnv.getPredefinedServerList();
			if (pslist == null)
				return false;
			pslist.add(member);
			pslist.save();
		} catch (Exception e) {
			ServiceLogger.logError(e, 2);
			return false;
		}
		return distributePredefined();
	}

	/**
	 * Returns false when there is no list or the local receiver rejects it; failures for remote
	 * members are only logged, and the method still returns true.
	 */
	public boolean distributePredefined() {
		// distribute
		PredefinedServerList slist = ServerEnv.getPredefinedServerList();
		if (slist == null)
			return false;
		JRReportMember[] mems = slist.getServerList();
		try {
			clusterReceiver.receivePredefined(mems);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 6);
			return false;
		}
		ClusterReceiver receiver;
		// Calling getAllMembers also refreshes the table, so members that are no longer active are
		// skipped.
		ReportMember[] members = memberTable.getAllMembers();
		for (int i = 0, size = members.length; i < size; ++i) {
			if (!members[i].isAdmin()) {
				try {
					receiver = (ClusterReceiver) RemoteObjectFactory
							.getRemoteObject(members[i].getHost(), Integer
									.parseInt(members[i].getPort()),
									"ClusterReceiver");

					receiver.receivePredefined(mems);
				} catch (RemoteException e) {
					ServiceLogger.logError(e, 6);
				} catch (NumberFormatException e) {
					ServiceLogger.logError(e, 6);
				} catch (MalformedURLException e) {
					ServiceLogger.logError(e, 6);
				} catch (NotBoundException e) {
					ServiceLogger.logError(e, 6);
				}
			}
		}
		return true;
	}

}
