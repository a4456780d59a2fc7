/*
 * Remote receiver of report members: one member, a predefined array, or both in a single call.
 */
package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jet.server.api.cluster.ReportMember;

public interface ClusterReceiver extends Remote {
	public void receive(ReportMember member) throws RemoteException;

	public void receivePredefined(ReportMember[] predefined) throws RemoteException;

	public void receivePredefined(ReportMember[] predefined, ReportMember member) throws RemoteException;
}
