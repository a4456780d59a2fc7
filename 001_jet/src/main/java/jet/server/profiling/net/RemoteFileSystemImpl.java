package jet.server.profiling.net;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The profiling service's file system object, exported over RMI next to the service.
 */
public class RemoteFileSystemImpl extends UnicastRemoteObject {
	public RemoteFileSystemImpl() throws RemoteException {
	}
}
