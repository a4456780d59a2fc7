/*
 * Exports a DHTMLConfig over RMI by keeping it as a field. Exporting happens in the constructor.
 */
package jet.server.jrserver.rmi.dhtml;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.dhtml.RemoteDHTMLConfig;
import jet.web.dhtml.DHTMLConfig;

/**
 * RMI wrapper around the DHTML service's viewer settings (DHTMLClientService.getDHTMLConfig()).
 */
public class JRRemoteDHTMLConfig extends UnicastRemoteObject implements RemoteDHTMLConfig {
	private DHTMLConfig config = null;

	public JRRemoteDHTMLConfig(DHTMLConfig config) throws RemoteException {
		// Uses the fixed RMI port from ServerEnv, or 0 for an anonymous port chosen by RMI.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.config = config;
	}
}
