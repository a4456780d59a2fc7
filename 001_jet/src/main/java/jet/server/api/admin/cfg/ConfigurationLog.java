package jet.server.api.admin.cfg;

import jet.server.api.admin.cfg.logger.ConfigLogger;

/**
 * The Log settings of a server.
 */
public interface ConfigurationLog {
	void load();
	boolean update();
	ConfigLogger[] getLoggers();
}
