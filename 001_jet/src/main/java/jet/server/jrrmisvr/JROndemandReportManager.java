/*
 * Forwards on-demand report operations to a RemoteOndemandReportManager stub. The first five
 * methods catch only RemoteException. clearUserOndemandList, getOndemandID, the three-argument
 * removeOndemandReport and changeStatus also catch every other Exception, including runtime ones
 * raised by the stub call. In every case the error is logged; void methods then return, record and
 * list methods return null, and getOndemandID returns an empty string.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;

import jet.server.api.OndemandReportManager;
import jet.server.api.OndemandReportRecord;
import jet.server.api.rmi.RemoteOndemandReportManager;

public class JROndemandReportManager implements OndemandReportManager {

	private RemoteOndemandReportManager remote = null;
	public JROndemandReportManager( RemoteOndemandReportManager ti )
	{
		remote = ti;
	}

	public  java.util.Vector getOndemandReports( java.lang.String user_id )
	{
		try
		{
			return remote.getOndemandReports( user_id );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}

	public  OndemandReportRecord getOndemandReportRecord( java.lang.String jobid )
	{
	    try
	    {
	    	return remote.getOndemandReportRecord( jobid );
		}
		catch( RemoteException e )
		{
		    ServiceLogger.logError( e );
		}
		return null;
	}

	public  OndemandReportRecord notifyOndemandCompleted( java.lang.String jobid )
	{
	    try
	    {
	    	return remote.notifyOndemandCompleted( jobid );
		}
		catch( RemoteException e )
		{
		    ServiceLogger.logError( e );
		}
		return null;
	}

	/**
	 * The three removeOndemandReport overloads take a user with a thread flag, a job id, or a user
	 * and on-demand id with a thread flag, and each forwards to the matching remote overload.
	 */
	public  void removeOndemandReport( java.lang.String user_id, boolean inThread )
	{
		try
		{
			remote.removeOndemandReport( user_id, inThread );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	}
	
	public void removeOndemandReport( java.lang.String jobid )	
	{
		try
		{
			remote.removeOndemandReport( jobid );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	}
	
	public void removeAllOndemandReport( String ondemandID )	
	{
		try
		{
			remote.removeAllOndemandReport( ondemandID );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	}
	
	/**
	 * The second catch also absorbs unchecked exceptions, so this method never throws to its
	 * caller.
	 */
	public void clearUserOndemandList( String domin, boolean includeFile )	
	{
		try
		{
			remote.clearUserOndemandList( domin, includeFile );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		catch( Exception e )
		{
			ServiceLogger.logError( e );
		}
	}
	
	public String getOndemandID( String httpSession, String username )
	{
		try
		{
			return remote.getOndemandID( httpSession, username );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		catch( Exception e )
		{
			ServiceLogger.logError( e );
		}
		// On failure this returns an empty string rather than null, so a caller that tests only
		// for null will not notice the failure.
		return "";
	}
	
	public void removeOndemandReport( java.lang.String username , String ondemandID, boolean inThread  )
	{
		try
		{
			remote.removeOndemandReport( username, ondemandID, inThread );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		catch( Exception e )
		{
			ServiceLogger.logError( e );
		}
	}
	
	/**
	 * Returns the record the remote side produces after the status change, or null when the call
	 * fails in any way.
	 */
	public OndemandReportRecord changeStatus( String ondemandId, String status )
	{
		try
		{
			return remote.changeStatus( ondemandId, status );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		catch( Exception e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
}
