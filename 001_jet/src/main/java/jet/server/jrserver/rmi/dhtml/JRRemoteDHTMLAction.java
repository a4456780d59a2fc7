/*
 * Exports a DHTMLWebAction over RMI by keeping it as a field. Exporting happens in the constructor
 * through UnicastRemoteObject.
 */
package jet.server.jrserver.rmi.dhtml;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.dhtml.RemoteDHTMLAction;
import jet.web.dhtml.DHTMLWebAction;

/**
 * RMI wrapper around the DHTML service's web actions (DHTMLClientService.getDHTMLAction()).
 */
public class JRRemoteDHTMLAction extends UnicastRemoteObject implements RemoteDHTMLAction {
	private DHTMLWebAction action = null;

	public JRRemoteDHTMLAction(DHTMLWebAction action) throws RemoteException {
		// Exports on the fixed RMI port. 0, the parse fallback, lets the RMI runtime choose a
		// port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.action = action;
	}
}
