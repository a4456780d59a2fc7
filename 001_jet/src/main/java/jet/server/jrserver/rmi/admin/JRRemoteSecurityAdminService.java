/*
 * Exports a SecurityAdminService over RMI and holds it as its delegate. Exporting happens in the
 * constructor through UnicastRemoteObject.
 */
package jet.server.jrserver.rmi.admin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.SecurityAdminService;
import jet.server.api.rmi.admin.RemoteSecurityAdminService;

/**
 * RMI facade over a SecurityAdminService.
 */
public class JRRemoteSecurityAdminService extends UnicastRemoteObject implements RemoteSecurityAdminService {
	private static final long serialVersionUID = 1L;
	private SecurityAdminService delegate;

	public JRRemoteSecurityAdminService(SecurityAdminService delegate) throws RemoteException {
		// Exports on the configured fixed RMI port. The value 0, the fallback passed to parseInt,
		// lets the RMI runtime choose an anonymous port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate = delegate;
	}
}
