package jet.server.api.admin.cfg.logger;

/**
 * One logger of the server as the log section hands it out.
 */
public interface ConfigLogger {
}
