/*
 * Forwards large-report queries and removals to a RemoteLargeReportManager stub. On
 * RemoteException each method logs the error and returns null, or just returns in the case of
 * removeLargeReport. Callers therefore get no sign that a remote call failed.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;

import jet.server.api.LargeReportManager;
import jet.server.api.LargeReportRecord;
import jet.server.api.rmi.RemoteLargeReportManager;

public class JRLargeReportManager implements LargeReportManager
{

	private RemoteLargeReportManager remote = null;
	public JRLargeReportManager( RemoteLargeReportManager ti )
	{
		remote = ti;
	}

	public  java.util.Vector getLargeReports( java.lang.String user_id )
	{
		try
		{
			return remote.getLargeReports( user_id );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}

	public  LargeReportRecord getLargeReportRecord( java.lang.String jobid )
	{
	    try
	    {
	    	return remote.getLargeReportRecord( jobid );
		}
		catch( RemoteException e )
		{
		    ServiceLogger.logError( e );
		}
		return null;
	}

	/**
	 * Returns whatever record the remote side produces for the job id, or null when the call
	 * fails.
	 */
	public  LargeReportRecord notifyCompleted( java.lang.String jobid )
	{
	    try
	    {
	    	return remote.notifyCompleted( jobid );
		}
		catch( RemoteException e )
		{
		    ServiceLogger.logError( e );
		}
		return null;
	}

	/**
	 * The inThread flag is passed through unchanged, and a failure is only logged.
	 */
	public  void removeLargeReport( java.lang.String user_id, boolean inThread )
	{
		try
		{
			remote.removeLargeReport( user_id, inThread );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	}
	
	public String getErrorMessage( java.lang.String user_id  )
	{
		try
		{
			return remote.getErrorMessage( user_id );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
}
