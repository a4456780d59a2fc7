package jet.server.monitor.jrmon.database;

import java.rmi.RemoteException;

import jet.server.intf.jrs.RemoteMonitorService;

/**
 * The database connections of one server, read from its remote monitor service on each call.
 */
public class JRDatabaseMonitor {
	private RemoteMonitorService remote;

	public JRDatabaseMonitor(RemoteMonitorService remote) {
		this.remote = remote;
	}

	public int getCurrentConnectionNums() throws RemoteException {
		return remote.getConnectionProperties().length;
	}
}
