/*
 * Publishes a security web adaptor over RMI on the configured port, forwarding its one query,
 * whether a given result is being edited, to the wrapped local adaptor.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.SecurityWebAdaptor;
import jet.server.api.rmi.RemoteSecurityWebAdaptor;

public class JRRemoteSecurityWebAdaptor extends UnicastRemoteObject implements
		RemoteSecurityWebAdaptor {
	private SecurityWebAdaptor target;

	public JRRemoteSecurityWebAdaptor( SecurityWebAdaptor target )
			throws RemoteException {
		super( CSUtil.parseInt( ServerEnv.getRMIServerFixedPort( ), 0 ) );
		this.target = target;
	}

	public boolean isEditing(int resultID) throws RemoteException {
		return target.isEditing( resultID );
	}

}
