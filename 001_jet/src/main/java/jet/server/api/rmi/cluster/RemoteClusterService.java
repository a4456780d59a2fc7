package jet.server.api.rmi.cluster;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jet.server.api.cluster.Member;

/**
 * Remote form of the server's ClusterService (members as remote clients call them).
 */
public interface RemoteClusterService extends Remote {
	Member getLocalMember() throws RemoteException;
}
