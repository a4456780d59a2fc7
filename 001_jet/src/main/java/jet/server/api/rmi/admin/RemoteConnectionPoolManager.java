package jet.server.api.rmi.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of ConnectionPoolManager; every call goes to the server's ConnectionPoolManager.
 */
public interface RemoteConnectionPoolManager extends Remote {
	void disconnect(RemoteConnectionInformation information) throws RemoteException;
	RemoteConnectionInformation[] getConnections() throws RemoteException;
}
