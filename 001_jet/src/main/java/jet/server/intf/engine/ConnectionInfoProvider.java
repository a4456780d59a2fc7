package jet.server.intf.engine;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * A source of connection settings handed to the engine of a context: the settings of a named
 * connection (driver, url, user, password), asked for by the engine wherever it runs.
 */
public interface ConnectionInfoProvider extends Remote {
	Properties getConnectionInfo(String name) throws RemoteException;
}
