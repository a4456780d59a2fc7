/*
 * Lets remote callers manage which user owns a temporary result file: the object is exported on
 * the configured RMI port and every call is forwarded to the wrapped local manager, which holds
 * all ownership state and the timeout.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.TempResultOwnerManager;
import jet.server.api.rmi.RemoteTempResultOwnerManager;

public class JRRemoteTempResultOwnerManager extends UnicastRemoteObject
		implements RemoteTempResultOwnerManager {
	private TempResultOwnerManager target = null;

	public JRRemoteTempResultOwnerManager( TempResultOwnerManager target )
			throws RemoteException {
		super( CSUtil.parseInt( ServerEnv.getRMIServerFixedPort( ), 0 ) );
		this.target = target;
	}

	public void setTimeout(long timeout) throws RemoteException {
		target.setTimeout( timeout );
	}

	public void registerOwner(String tempResultFile,
			String userName) throws RemoteException {
		target.registerOwner( tempResultFile, userName );
	}

	public boolean isOwner(String tempResultFile,
			String userName) throws RemoteException {
		return target.isOwner( tempResultFile, userName );
	}

	public void removeOwner(String tempResultFile,
			String userName) throws RemoteException {
		target.removeOwner( tempResultFile, userName );
	}

	/**
	 * Only triggers the wrapped manager's expiry of owners; which entries count as timed out is
	 * decided there, using whatever timeout it was given.
	 */
	public void removeOwnersIfTimeout() throws RemoteException {
		target.removeOwnersIfTimeout( );
	}
}
