/*
 * Records which user owns each temporary result file, keyed by the file name and user name pair.
 * Owners are registered, checked and removed per pair, and a long timeout setter sits beside a
 * bulk removeOwnersIfTimeout call.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteTempResultOwnerManager extends Remote {
	void setTimeout(long timeout) throws RemoteException;
	void registerOwner(String tempResultFile, String userName) throws RemoteException;
	boolean isOwner(String tempResultFile, String userName) throws RemoteException;
	void removeOwner(String tempResultFile, String userName) throws RemoteException;
	void removeOwnersIfTimeout() throws RemoteException;
}
