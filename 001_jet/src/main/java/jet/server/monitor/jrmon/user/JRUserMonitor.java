package jet.server.monitor.jrmon.user;

import java.rmi.RemoteException;
import java.util.Vector;

import jet.server.api.UserSession;
import jet.server.intf.jrs.RemoteMonitorService;

/**
 * The user sessions of one server, read from its remote monitor service on each call.
 */
public class JRUserMonitor {
	private RemoteMonitorService remote;

	public JRUserMonitor(RemoteMonitorService remote) {
		this.remote = remote;
	}

	public int getValidUserSessionNums() throws RemoteException {
		Vector sessions = remote.getAllUserSessions();
		int valid = 0;
		for (int i = 0; i < sessions.size(); i++)
			if (((UserSession) sessions.elementAt(i)).isValid())
				valid++;
		return valid;
	}
}
