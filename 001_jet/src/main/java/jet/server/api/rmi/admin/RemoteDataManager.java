package jet.server.api.rmi.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;
import jet.server.api.exception.NoPrivilegeException;

/**
 * Remote form of DataManager; every call goes to the server's DataManager.
 */
public interface RemoteDataManager extends Remote {
	Vector getAllInvalidDynamicNodes(String folderName, String realmName) throws NoPrivilegeException, RemoteException;
	void deleteInvalidDynamicNodes(String folderName, Vector invalidNodePaths, String realmName) throws NoPrivilegeException, RemoteException;
}
