package jet.server.api.rmi.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of CatalogInfoManager; every call goes to the server's CatalogInfoManager.
 */
public interface RemoteCatalogInfoManager extends Remote {
	boolean updateCubeAuthorization(String cubeName) throws RemoteException;
}
