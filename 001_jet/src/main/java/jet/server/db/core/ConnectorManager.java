/*
 * Hands out one shared Connector for each distinct driver, url and user, creating it on the first
 * request, and closes them all at shutdown.
 */
package jet.server.db.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import jet.server.db.Connector;

/**
 * Keeps one Connector per driver, url and user.
 */
public final class ConnectorManager {

	private static ConnectorManager instance = new ConnectorManager();
	private HashMap connectors = new HashMap();

	private ConnectorManager() {
	}

	public static ConnectorManager getInstance() {
		return instance;
	}

	public synchronized Connector getConnector(Properties props) {
		// The password is not part of the key, so a request that differs only in password gets the
		// existing connector.
		String key = props.getProperty("driver") + "|" + props.getProperty("url") + "|" + props.getProperty("user");
		Connector con = (Connector) connectors.get(key);
		if (con == null) {
			con = new Connector(props);
			connectors.put(key, con);
		}
		return con;
	}

	/**
	 * Closes every connector handed out; used at server shutdown.
	 */
	public static void destroy() {
		// Uses the same lock as getConnector; a later request creates a new connector.
		synchronized (instance) {
			for (Iterator i = instance.connectors.values().iterator(); i.hasNext();)
				((Connector) i.next()).destroy();
			instance.connectors.clear();
		}
	}
}
