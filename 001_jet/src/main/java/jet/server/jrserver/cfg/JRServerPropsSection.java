package jet.server.jrserver.cfg;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;

/**
 * A settings section kept in the shared server properties (bin/server.properties): every change
 * goes to the properties the server reads and is written to the file at once.
 */
abstract class JRServerPropsSection {
	protected ExProperties props = null;

	public void loadProperties() {
		try {
			props = ServerEnv.getServerProps();
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
		}
	}

	protected void set(String key, String value) {
		props.setProperty(key, value);
		save();
	}

	protected void set(String key, int value) {
		set(key, String.valueOf(value));
	}

	protected void set(String key, long value) {
		set(key, String.valueOf(value));
	}

	protected void set(String key, boolean value) {
		set(key, String.valueOf(value));
	}

	protected void save() {
		try {
			props.save(ServerEnv.getServPropName(), null);
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
		}
	}
}
