/*
 * Holds the cluster's member list as an array that is replaced as a whole on each add or removal.
 * Joins, departures and detected crashes become events on the server event queue under the
 * ClusterService topic, console messages and, when enabled, notification mail. Changes to the
 * array happen under the object's lock. getAllMembers calls refreshMemberTable, which compares a
 * snapshot with the receiver's active servers and drops missing non-admin members through
 * removeIfPresent. Event properties use the string keys declared here, and the server type is sent
 * as ADMIN_SERVER, BACKUP_SERVER or SLAVE_SERVER.
 */
package jet.server.jrc;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import jet.JSvrResource;
import jet.server.ServerEnv;
import jet.server.api.cluster.ReportMember;
import jet.server.intf.jrs.ClusterListener;
import jet.server.intf.jrs.MemberTable;
import jet.server.log.ServiceLogger;
import jet.server.util.ServerUtil;

/**
 * JRMemberTable.java manages list of members
 * @see jet.server.intf.jrs.MemberTable
 *
 */
public class JRMemberTable implements MemberTable {
	public static final String CLUSTER_TOPIC = "ClusterService";

	/**
	 * Event type codes passed to postEventToQueue.
	 */
	public static final int START_SERVER = 0;

	public static final int SHUT_SERVER = 1;

	public static final int CRASH_SERVER = 2;

	/**
	 * Keys of the Properties attached to each posted event; all values are strings.
	 */
	public static final String SERVER_NAME = "serverName";

	public static final String SERVER_HOST = "serverHost";

	public static final String SERVER_PORT = "serverPort";

	public static final String SERVER_TYPE = "serverType";

	public static final String START_TIME = "startTime";

	public static final String CLOSE_TIME = "closeTime";

	public static final String CRASH_REASON = "crashReason";

	/**
	 * Server type codes, written as decimal strings under SERVER_TYPE.
	 */
	public static int ADMIN_SERVER = 0;

	public static int BACKUP_SERVER = 1;

	public static int SLAVE_SERVER = 2;

	/**
	 * Never changed in place: each add or removal builds a new array and assigns it, so a reader
	 * holding the old reference keeps a complete array.
	 */
	private ReportMember[] members = new ReportMember[0];

	private JRClusterReceiver clusterReceiver = null;

	private boolean shutdownEventEnabled = false;

	private ClusterListener clusterListener;

	public JRMemberTable(JRClusterReceiver clusterReceiver) {
		super();
		this.clusterReceiver = clusterReceiver;
	}

	/**
	 * Refreshes first, so the result leaves out non-admin members the receiver no longer lists;
	 * the array returned is the table's current one.
	 */
	public ReportMember[] getAllMembers() {
		refreshMemberTable();
		return members;
	}

	/**
	 * Gets administrator server
	 *
	 * @return the administrator server or null (if there is no administrator
	 *         server)
	 */
	public ReportMember getAdminMember() {
		synchronized (this) {
			for (int i = 0, size = members.length; i < size; ++i) {
				if (members[i].isAdmin())
					return members[i];
			}
			return null;
		}
	}

	/**
	 * Registers a new member to the cluster. Adds member to the tail of table.
	 *
	 * @param member
	 */
	public void registerMember(ReportMember member) {
		// The startup event is posted before the duplicate check, so registering a member already
		// in the table still posts an event; null name, host or port are sent as "".
		addServerStartupEventToMonitor(
				member.getServerName() == null ? "" : member.getServerName(),
				member.getHost() == null ? "" : member.getHost(),
				member.getPort() == null ? "" : member.getPort(),
				member.isAdmin() ? ADMIN_SERVER
						: member.isBackupAdmin() ? BACKUP_SERVER
								: SLAVE_SERVER, System.currentTimeMillis());

		synchronized (this) {
			// A member equal to one already present is ignored; example: with two members, a new
			// one produces an array of length 3 with the new member at index 2.
			if (indexOf(member) == -1) {
				ReportMember[] newArray = new ReportMember[members.length + 1];
				System.arraycopy(members, 0, newArray, 0, members.length);
				newArray[members.length] = member;
				members = newArray;
			}
		}

		if (!member.isAdmin())
			System.out.println(JSvrResource.getMessage("SVR_78", member)); //$NON-NLS-1$
		ServiceLogger.logDebug(6650030, member, 6);
	}

	/**
	 * remove member from table
	 */
	public void removeMember(ReportMember member) {
		// The shutdown event is posted even if the member is not in the table; the console
		// message, mail and debug log follow only an actual removal.
		addServerShutdownEventToMonitor(
				member.getHost() == null ? "" : member.getHost(),
				member.getPort() == null ? "" : member.getPort(),
				System.currentTimeMillis());

		if (removeIfPresent(member)) {
			if (!member.isAdmin()) {
				System.out.println(JSvrResource.getMessage("SVR_79", member)); //$NON-NLS-1$
			}

			if (ServerEnv.enableNotifyServerDown()) {
				try {
					ReportMember admin;
					// When the admin itself leaves, its own details go into the mail; otherwise
					// the table's admin is looked up. Any exception while building or sending the
					// mail is logged at level 5.
					if (member.isAdmin()) {
						admin = member;
					} else {
						admin = getAdminMember();
					}
					String adminServerInfo = admin.getServerName() + "(" //$NON-NLS-1$
							+ admin.getHost() + ":" + admin.getPort() + ")"; //$NON-NLS-1$ //$NON-NLS-2$

					ServerUtil
							.sendNormalMail(
									ServerEnv.getNotifyServerDownAddress(),
									null,
									null,
									JSvrResource
											.getMessage("SVR_87", (Object) member.getServerName()), //$NON-NLS-1$
									JSvrResource
											.getMessage(
													"SVR_88", //$NON-NLS-1$
													new String[] {
															member.getServerName(),
															adminServerInfo,
															"" + new Date() }), //$NON-NLS-1$
									null);
				} catch (Exception e) {
					ServiceLogger.logError(e, 5);
				}
			}
			ServiceLogger.logDebug(6650031, member, 6);
		}
	}

	/** Finds and removes the member under one lock, so a concurrent removal cannot shift its index. */
	private synchronized boolean removeIfPresent(ReportMember member) {
		int index = indexOf(member);
		if (index == -1)
			return false;
		removeAt(index);
		return true;
	}

	/**
	 * Example: for [A, B, C] and index 1, A is copied to slot 0 and C to slot 1, giving [A, C].
	 * The index must be valid; removeIfPresent passes one it found under the same lock.
	 */
	private void removeAt(int index) {
		synchronized (this) {
			ReportMember[] newArray = new ReportMember[members.length - 1];
			System.arraycopy(members, 0, newArray, 0, index);
			System.arraycopy(members, index + 1, newArray, index, newArray.length
					- index);
			members = newArray;
		}
	}

	/**
	 * Copies only the concurrent report count from the given member onto the stored member equal
	 * to it; nothing changes when none matches.
	 */
	public void modifyConcurrentReports(ReportMember member) {
		synchronized (this) {
			for (int i = 0; i < members.length; i++) {
				if (members[i].equals(member)) {
					members[i].setConcurrentReports(member.getConcurrentReports());
					break;
				}
			}
		}
	}

	/**
	 * Scans a snapshot of the members without holding the lock (the receiver's lock is taken
	 * inside); a dropped member is removed, and reported, only by the call that removes it.
	 */
	public void refreshMemberTable() {
		// This local copy hides the field, so the loop walks a fixed array while removals replace
		// the field.
		ReportMember[] members = this.members;
		for (int i = 0; i < members.length; i++) {
			if (!members[i].isAdmin()) {
				boolean bFind = false;

				// The receiver's active servers are fetched again for each non-admin member
				// checked.
				Enumeration enumtor = clusterReceiver.getActiveServers();
				while (enumtor.hasMoreElements()) {
					ReportMember member = (ReportMember) enumtor.nextElement();
					if (members[i].equals(member)) {
						bFind = true;
						break;
					}
				}

				// drops a member that is no longer active
				if (!bFind && removeIfPresent(members[i])) {
					// The crash reason is the same SVR_79 message that is printed to the console.
					addServerCrashedEventToMonitor(
							members[i].getHost() == null ? "" : members[i]
									.getHost(),
							members[i].getPort() == null ? "" : members[i]
									.getPort(), System.currentTimeMillis(),
							JSvrResource.getMessage("SVR_79", members[i])); //$NON-NLS-1$

					System.out.println(JSvrResource.getMessage("SVR_79", members[i])); //$NON-NLS-1$
					if (ServerEnv.enableNotifyServerDown()) {
						try {
							// Unlike removeMember, this always uses the table's admin in the mail,
							// because the dropped member is never the admin.
							ReportMember admin = getAdminMember();
							String adminServerInfo = admin.getServerName()
									+ "(" + admin.getHost() + ":" //$NON-NLS-1$ //$NON-NLS-2$
									+ admin.getPort() + ")"; //$NON-NLS-1$

							ServerUtil
									.sendNormalMail(
											ServerEnv
													.getNotifyServerDownAddress(),
											null,
											null,
											JSvrResource
													.getMessage(
															"SVR_87", (Object) members[i].getServerName()), //$NON-NLS-1$
											JSvrResource
													.getMessage(
															"SVR_88", //$NON-NLS-1$
															new String[] {
																	members[i].getServerName(),
																	adminServerInfo,
																	"" + new Date() }), //$NON-NLS-1$
											null);
						} catch (Exception e) {
							ServiceLogger.logError(e, 5);
						}
					}
					ServiceLogger.logDebug(6650031, members[i], 6);

					clusterListener.removeMember(members[i]);
				}
			}
		}
	}

	/**
	 * Returns the first index whose member equals item, or -1; both callers hold the object's lock
	 * while calling it.
	 */
	private int indexOf(ReportMember item) {
		int i = -1;
		for (int k = 0, size = members.length; k < size; k++) {
			if (members[k].equals(item)) {
				i = k;
				break;
			}
		}
		return i;
	}

    public void addClusterListener( ClusterListener lsn )
    {
    	clusterListener = lsn;
    }

	/**
	 * Reads the current array without taking the lock.
	 */
	public void printTable() {
		for (int i = 0, size = members.length; i < size; i++) {
			System.out.println("members[" + i + "] = " + members[i]);
		}
	}

	/**
	 *
	 * @param type
	 *            event type (START_SERVER, SHUT_SERVER or CRASH_SERVER)
	 * @param eventInfo
	 */
	public void postEventToQueue(int type, Properties eventInfo) {
		try {
			// A RemoteException from posting is logged at level 6 and not passed on, so members
			// are still registered or removed.
			ServerEnv.getEventQueue().postEvent(CLUSTER_TOPIC, type, eventInfo,
					1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 6);
		}
	}

	/**
	 * Each value is stored as a String; for example, serverType 2 becomes "2", and the time
	 * becomes its decimal millisecond value.
	 */
	public void addServerStartupEventToMonitor(String serverName, String host,
			String port, int serverType, long startTime) {
		Properties properties = new Properties();
		properties.put(SERVER_NAME, serverName);
		properties.put(SERVER_HOST, host);
		properties.put(SERVER_PORT, port);
		properties.put(SERVER_TYPE, String.valueOf(serverType));
		properties.put(START_TIME, String.valueOf(startTime));
		postEventToQueue(START_SERVER, properties);
	}

	public void addServerShutdownEventToMonitor(String host, String port,
			long closeTime) {
		Properties properties = new Properties();
		properties.put(SERVER_HOST, host);
		properties.put(SERVER_PORT, port);
		properties.put(CLOSE_TIME, String.valueOf(closeTime));
		postEventToQueue(SHUT_SERVER, properties);
	}

	public void addServerCrashedEventToMonitor(String host, String port,
			long closeTime, String crashReason) {

		// Carries the same host, port and close time as a shutdown event, plus the crash reason.
		Properties properties = new Properties();
		properties.put(SERVER_HOST, host);
		properties.put(SERVER_PORT, port);
		properties.put(CLOSE_TIME, String.valueOf(closeTime));
		properties.put(CRASH_REASON, crashReason);
		postEventToQueue(CRASH_SERVER, properties);
	}

}
