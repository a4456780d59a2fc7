/*
 * Lists the database connections the engines currently hold and closes a chosen one on request.
 * getConnections reads JREngine's map from connection to start time once and wraps each entry in
 * an Information snapshot. disconnect closes the connection kept inside such a snapshot.
 */
package jet.server.jrserver.admin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

import jet.bean.JREngine;
import jet.server.api.admin.ConnectionInformation;
import jet.server.api.admin.ConnectionPoolManager;
import jet.server.log.ServiceLogger;

/**
 * The database connections the report engines hold. Each is held by one engine and has no expiry
 * or retry settings; disconnect closes it.
 */
public class JRConnectionPoolManager implements ConnectionPoolManager {

	public ConnectionInformation[] getConnections() {
		Map held = JREngine.getHeldConnections();
		// The array is sized from the map before the loop, so the map must keep its size while it
		// is read.
		ConnectionInformation[] result = new ConnectionInformation[held.size()];
		int i = 0;
		for (Iterator it = held.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry e = (Map.Entry) it.next();
			result[i] = new Information((Connection) e.getKey(), ((Long) e.getValue()).longValue());
		}
		return result;
	}

	/**
	 * Accepts only objects made by getConnections; any other ConnectionInformation fails the cast.
	 */
	public void disconnect(ConnectionInformation information) {
		try {
			((Information) information).connection.close();
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
	}

	private static class Information implements ConnectionInformation {
		final Connection connection;
		private final long since;
		private String url = "", user = "";

		Information(Connection connection, long since) {
			this.connection = connection;
			this.since = since;
			// URL and user are read once, when the snapshot is made; if the metadata call fails
			// they stay empty strings.
			try {
				url = connection.getMetaData().getURL();
				user = connection.getMetaData().getUserName();
			} catch (SQLException e) {
				ServiceLogger.logError(e);
			}
		}

		public String getUrl() { return url; }
		/**
		 * Metadata may report a null user name, which is shown as empty.
		 */
		public String getUser() { return user == null ? "" : user; }
		/** Milliseconds since the engine took the connection. */
		public int getStartTime() { return (int) (System.currentTimeMillis() - since); }
		public int getIdleTime() { return 0; }
		public int getLockNumber() { return 1; }
		public int getMaxCount() { return 1; }
		public int getShare() { return 1; }
		public int getAttempt() { return 0; }
		public int getInterval() { return 0; }
		public int getExpire() { return 0; }
		public int getIdleExpire() { return 0; }
	}
}
