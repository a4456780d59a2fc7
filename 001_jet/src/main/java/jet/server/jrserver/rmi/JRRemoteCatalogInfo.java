/*
 * Wraps a CatalogInfo for RMI. The checked RptServerException of each delegate call is turned into
 * a RemoteException that keeps the original as its cause. Connection infos are re-wrapped as
 * JRRemoteCatConnectionInfo objects, so clients receive exported remote objects.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.CatConnectionInfo;
import jet.server.api.CatalogInfo;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteCatalogInfo;

public class JRRemoteCatalogInfo extends UnicastRemoteObject implements
		RemoteCatalogInfo {
	private CatalogInfo delegate = null;

	public JRRemoteCatalogInfo(CatalogInfo info) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		delegate = info;
	}

	public Vector getCatConnectionInfos() throws RemoteException {
		try {
			Vector ws = new Vector();
			// A null list from the delegate becomes an empty Vector, so callers of this method
			// never receive null.
			Vector catInfos = delegate.getCatConnectionInfos();
			if (catInfos == null)
				return ws;
			// The size is read once before the loop, which assumes the delegate's Vector does not
			// shrink while it is being copied.
			int initsize = catInfos.size();
			for (int i = 0; i < initsize; i++) {
				ws.addElement(new JRRemoteCatConnectionInfo(
						(CatConnectionInfo) catInfos.elementAt(i)));
			}
			return ws;
		} catch (RptServerException e) {
			// The delegate's exception becomes the cause, so the original error stays reachable
			// through getCause on the client.
			throw new RemoteException("", e);
		}
	}

	public String[] getAllDataSource() throws RemoteException {
		try {
			return delegate.getAllDataSource();
		} catch (RptServerException e) {
			throw new RemoteException("", e);
		}
	}

	public boolean canCreateReport() throws RemoteException {
		int a = 0;
		try {
			return delegate.canCreateReport();
		} catch (RptServerException e) {
			throw new RemoteException("", e);
		}
	}
}
