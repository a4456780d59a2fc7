/*
 * Exposes an OndemandReportManager over RMI. Listing, record lookup, completion notice, status
 * change, ID lookup and the removal calls each forward directly to the delegate and return its
 * result. Removal comes in three forms, by file name alone, with an instant flag, or with a user
 * name and flag, plus whole-user clears.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.OndemandReportManager;
import jet.server.api.OndemandReportRecord;
import jet.server.api.rmi.RemoteOndemandReportManager;

public class JRRemoteOndemandReportManager extends UnicastRemoteObject implements RemoteOndemandReportManager {
	/**
	 * Set once in the constructor and used by every method.
	 */
	private OndemandReportManager delegate = null;
	
	public JRRemoteOndemandReportManager ( OndemandReportManager ondemandReportManager)
	  throws RemoteException
	{
	  super (CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
	  delegate = ondemandReportManager;
	}
	
	public Vector getOndemandReports(String userID) throws RemoteException
	{
		return delegate.getOndemandReports(userID);
	}
	
	public OndemandReportRecord getOndemandReportRecord(String filename) throws RemoteException
	{
		return delegate.getOndemandReportRecord(filename);
	}
	
	public OndemandReportRecord notifyOndemandCompleted(String filename) throws RemoteException
	{
		return delegate.notifyOndemandCompleted(filename);
	}
	
	public void removeOndemandReport(String filename, boolean isInstantRemove) throws RemoteException
	{
		delegate.removeOndemandReport(filename, isInstantRemove);
	}
	
	/**
	 * This overload passes no isInstantRemove flag, so the delegate's own single-argument removal
	 * handles the file.
	 */
	public void removeOndemandReport(String filename) throws RemoteException
	{
		delegate.removeOndemandReport(filename);	
	}
	
	/**
	 * Removes by user id rather than by file name.
	 */
	public void removeAllOndemandReport(String userId) {
		delegate.removeAllOndemandReport(userId);	
	}
	
	/**
	 * Clears a user's list, with the instant-removal choice passed through to the delegate.
	 */
	public void clearUserOndemandList(String userId, boolean isInstantRemove) throws RemoteException 
	{
		delegate.clearUserOndemandList(userId, isInstantRemove);	
	}
	
	/**
	 * The ID is looked up by report name together with author, so the same report name under two
	 * authors can yield different IDs.
	 */
	public String getOndemandID(String ondemandrptname,String author) throws RemoteException 
	{
		return delegate.getOndemandID(ondemandrptname,author);
	}

	public void removeOndemandReport(String filename, String userName, boolean isInstantRemove) throws RemoteException
	{
		delegate.removeOndemandReport(filename,userName,isInstantRemove);
	}
	
	/**
	 * Returns the record the delegate gives back after setting the new status string; no status
	 * values are checked here.
	 */
	public OndemandReportRecord changeStatus(String ondemandId,String newStatus) throws RemoteException
	{
		return delegate.changeStatus(ondemandId,newStatus);
	}


}
