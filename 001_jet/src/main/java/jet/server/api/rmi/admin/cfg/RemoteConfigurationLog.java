package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote form of ConfigurationLog; every call goes to the server's ConfigurationLog.
 */
public interface RemoteConfigurationLog extends Remote {
	void load() throws RemoteException;
	boolean update() throws RemoteException;
	Vector getLoggers() throws RemoteException;
}
