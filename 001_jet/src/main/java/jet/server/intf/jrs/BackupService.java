/*
 * Remote cluster calls: rebuild services for a host and port, set and read active members with a
 * creation time, query admin server state, and start upgrading.
 */
package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jet.server.api.cluster.Member;

public interface BackupService extends Remote {
	public void rebuildRemoteServices(String host, int port) throws RemoteException;

	public void refreshActiveMembers(Member[] members, long createTime) throws RemoteException;

	public boolean isAdminServerCrashed() throws RemoteException;

	public boolean isAdminServerRestarted() throws RemoteException;

	public void startUpgrading() throws RemoteException;

	public Member[] getActiveMembers() throws RemoteException;
}
