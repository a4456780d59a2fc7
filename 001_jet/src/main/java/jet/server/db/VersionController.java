package jet.server.db;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The result version store of the server (RMI name "VersionController").
 */
public interface VersionController extends Remote {
	public void removeVersion(int versionId) throws RemoteException;
}
