/*
 * Exports the server's ClusterService over RMI and forwards calls to it. Exporting happens in the
 * constructor.
 */
package jet.server.jrserver.rmi.cluster;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.cluster.ClusterService;
import jet.server.api.cluster.Member;
import jet.server.api.rmi.cluster.RemoteClusterService;

/**
 * Remote view of the server's cluster service.
 */
public class JRRemoteClusterService extends UnicastRemoteObject implements RemoteClusterService {
	private ClusterService delegate;

	public JRRemoteClusterService(ClusterService delegate) throws RemoteException {
		// Uses the fixed RMI port, or 0 for an RMI-chosen port when parseInt falls back to its
		// default.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate = delegate;
	}

	/**
	 * Forwards straight to the delegate. RMI sends the result by value, or as a stub if it is
	 * itself an exported remote object.
	 */
	public Member getLocalMember() throws RemoteException {
		return delegate.getLocalMember();
	}
}
