package jet.server.monitor.api;

/**
 * The sessions of the users of the monitoring console.
 */
public interface UserSessionManager {
}
