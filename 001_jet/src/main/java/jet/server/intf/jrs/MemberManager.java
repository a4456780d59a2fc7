/*
 * Remote member registry that reads all members or the admin member. It takes members to check,
 * register (optionally with a sync flag), remove or modify, and selectMember maps a server name to
 * a String.
 */
package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jet.server.api.cluster.ReportMember;

public interface MemberManager extends Remote {
	public ReportMember[] getAllMembers() throws RemoteException;

	public ReportMember getAdminMember() throws RemoteException;

	/**
	 * Answers with a ReportMember, not a boolean.
	 */
	public ReportMember canAcceptMember(ReportMember member) throws RemoteException;

	public void registerMember(ReportMember member) throws RemoteException;

	public void registerMember(ReportMember member, boolean syncFlag) throws RemoteException;

	public void removeMember(ReportMember member) throws RemoteException;

	public void modifyConcurrentReports(ReportMember member) throws RemoteException;

	public String selectMember(String serverName) throws RemoteException;
}
