/*
 * Gives the console access to one report server at a host and RMI port. startAll looks up the
 * server's remote monitor service through the owning JRMonitorServer, and its MemberMonitor object
 * by name. It then wraps them in task, user and database monitors. stopAll drops all three
 * monitors, and the getters then return null until startAll succeeds again.
 */
package jet.server.monitor.jrmon;

import jet.server.intf.jrs.MemberMonitor;
import jet.server.intf.jrs.RemoteMonitorService;
import jet.server.log.ServiceLogger;
import jet.server.monitor.api.MonitorService;
import jet.server.monitor.jrmon.database.JRDatabaseMonitor;
import jet.server.monitor.jrmon.task.JRTaskMonitor;
import jet.server.monitor.jrmon.user.JRUserMonitor;
import jet.server.rmi.RemoteObjectFactory;

/**
 * The monitor of one report server, reached over RMI through its "MemberMonitor" and its remote
 * monitor service.
 */
public class JRMonitorService implements MonitorService {
	private JRMonitorServer server;
	private String host;
	private int port;
	/**
	 * True from construction and after stopAll. Only a startAll whose two lookups both succeed
	 * sets it to false.
	 */
	private boolean stoped = true;
	private JRTaskMonitor taskMonitor = null;
	private JRUserMonitor userMonitor = null;
	private JRDatabaseMonitor databaseMonitor = null;

	public JRMonitorService(JRMonitorServer server, String host, int port) {
		this.server = server;
		this.host = host;
		this.port = port;
	}

	/**
	 * Looks the server's remote objects up; a failed lookup is logged and leaves the service
	 * stopped.
	 */
	public synchronized void startAll() {
		try {
			RemoteMonitorService remote = server.getRemoteMonitorService(host, port);
			// Both lookups happen before any monitor is built, so a failure here leaves the
			// previous monitors and the flag unchanged.
			MemberMonitor member = (MemberMonitor) RemoteObjectFactory.getRemoteObject(host, port, "MemberMonitor");
			taskMonitor = new JRTaskMonitor(member);
			userMonitor = new JRUserMonitor(remote);
			databaseMonitor = new JRDatabaseMonitor(remote);
			stoped = false;
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	public synchronized void stopAll() {
		stoped = true;
		taskMonitor = null;
		userMonitor = null;
		databaseMonitor = null;
	}

	public boolean isStoped() {
		return stoped;
	}

	public Object getTaskMonitor() {
		return taskMonitor;
	}

	public Object getUserMonitor() {
		return userMonitor;
	}

	public Object getDatabaseMonitor() {
		return databaseMonitor;
	}
}
