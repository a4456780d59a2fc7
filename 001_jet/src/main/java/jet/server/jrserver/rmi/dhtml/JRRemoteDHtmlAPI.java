/*
 * Exports an object of any type over RMI by keeping it as a field. Exporting happens in the
 * constructor.
 */
package jet.server.jrserver.rmi.dhtml;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.dhtml.RemoteDHtmlAPI;

/**
 * RMI wrapper around the server's simple DHTML service (RptServer.getSimpleDHtmlService()).
 */
public class JRRemoteDHtmlAPI extends UnicastRemoteObject implements RemoteDHtmlAPI {

	private Object dhtmlAPI = null;

	public JRRemoteDHtmlAPI(Object dhtmlAPI) throws RemoteException {
		// Exports on the fixed RMI port, or 0, letting RMI choose one.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.dhtmlAPI = dhtmlAPI;
	}
}
