/*
 * Gives the admin API its view of the server log. load and update both re-run ServiceLogger.init
 * with the current server properties. getLoggers wraps one log4j logger per category. update
 * answers false, after logging the error, when init throws.
 */
package jet.server.jrserver.cfg;

import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationLog;
import jet.server.api.admin.cfg.logger.ConfigLogger;
import jet.server.log.ServiceLogger;

import org.apache.log4j.Logger;

/**
 * The server log: its loggers, and the log configuration file (log.config.filename) read again on
 * load and update.
 */
public class JRConfigurationLog implements ConfigurationLog {
	/**
	 * Category suffixes. getLoggers puts "jrserver." in front of each, so "error" names the logger
	 * jrserver.error.
	 */
	private static final String[] NAMES = { "error", "event", "debug", "access", "manage", "dump" };

	/**
	 * Same work as update, with its result dropped.
	 */
	public void load() {
		update();
	}

	public boolean update() {
		try {
			ServiceLogger.init(ServerEnv.getServerProps(), null);
			return true;
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
			return false;
		}
	}

	public ConfigLogger[] getLoggers() {
		ConfigLogger[] loggers = new ConfigLogger[NAMES.length];
		for (int i = 0; i < NAMES.length; i++)
			loggers[i] = new Log(Logger.getLogger("jrserver." + NAMES[i]));
		return loggers;
	}

	static class Log implements ConfigLogger {
		final Logger logger;

		Log(Logger logger) {
			this.logger = logger;
		}
	}
}
