package jet.server.api.rmi.admin.cfg.logger;

import java.rmi.Remote;

/**
 * Remote form of ConfigLogger.
 */
public interface RemoteConfigLogger extends Remote {
}
