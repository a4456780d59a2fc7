/*
 * Exposes a LargeReportManager over RMI. Listing by user, record lookup by file name, completion
 * notice, removal and error-message lookup are each forwarded to the delegate unchanged, and the
 * delegate's results are returned as is.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.LargeReportManager;
import jet.server.api.LargeReportRecord;
import jet.server.api.rmi.RemoteLargeReportManager;

public class JRRemoteLargeReportManager  extends UnicastRemoteObject implements RemoteLargeReportManager {
	
	/**
	 * Set only by the constructor, whose parameter name differs from the type it holds.
	 */
	private LargeReportManager delegate = null;
	
	public JRRemoteLargeReportManager ( LargeReportManager ondemandReportManager)
	throws RemoteException
	{
	  // Exported on the configured fixed port, or on an anonymous port when the value is 0.
	  super (CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
	  delegate = ondemandReportManager;
	}
	
	public Vector getLargeReports(String userID) throws RemoteException
	{
		return delegate.getLargeReports( userID );
	}
	
	public LargeReportRecord getLargeReportRecord(String filename) throws RemoteException
	{
		return delegate.getLargeReportRecord(filename);
	}
	
	/**
	 * Returns whatever record the delegate produces after it is told that the report at this path
	 * is complete.
	 */
	public LargeReportRecord notifyCompleted(String reportpath) throws RemoteException
	{
		return delegate.notifyCompleted( reportpath );
	}
	
	/**
	 * The isInstantRemove flag is passed through untouched; this wrapper does not decide how
	 * removal happens.
	 */
	public void removeLargeReport(String filename, boolean isInstantRemove) throws RemoteException
	{
		 delegate.removeLargeReport( filename, isInstantRemove );
	}
	
	public String getErrorMessage(String filename) throws RemoteException
	{
		return delegate.getErrorMessage( filename );
	}
	
}
