/*
 * Remote query that takes an int result ID and answers with a boolean whether that result is being
 * edited.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteSecurityWebAdaptor extends Remote {
	boolean isEditing(int resultID) throws RemoteException;
}
