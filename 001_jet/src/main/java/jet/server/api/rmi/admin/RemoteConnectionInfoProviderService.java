package jet.server.api.rmi.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of ConnectionInfoProviderService; every call goes to the server's ConnectionInfoProviderService.
 */
public interface RemoteConnectionInfoProviderService extends Remote {
	boolean reloadFile() throws RemoteException;
}
