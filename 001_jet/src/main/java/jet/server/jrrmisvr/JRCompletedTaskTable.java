/*
 * Adapts a RemoteCompletedTaskTable stub to the local CompletedTaskTable interface. Queries,
 * removals and commit are each forwarded to the matching remote method. A RemoteException is
 * logged and rethrown as RptServerException, so a failed call never looks like an empty or
 * negative result. The Vectors and records the stub returns are handed on as received.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;

import jet.server.api.CompletedTaskRecord;
import jet.server.api.CompletedTaskTable;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteCompletedTaskTable;

public class JRCompletedTaskTable implements CompletedTaskTable {

	private RemoteCompletedTaskTable remote = null;
	public JRCompletedTaskTable( RemoteCompletedTaskTable mti )
	{
		remote = mti;
	}

	public  java.util.Vector getCompletedTaskRecordsByTaskID( java.lang.String taskID ) throws RptServerException
	{
		try
		{
			return remote.getCompletedTaskRecordsByTaskID( taskID );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
	}
	public  java.util.Vector getCompletedTaskRecordsByReport( java.lang.String report, java.lang.String format ) throws RptServerException
	{
		try
		{
			return remote.getCompletedTaskRecordsByReport( report, format );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
	}
	public  java.util.Vector getCompletedTaskRecordsByUser( java.lang.String username ) throws RptServerException
	{
		try
		{
			return remote.getCompletedTaskRecordsByUser( username );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
	}

	public  java.util.Enumeration getAllCompletedTaskRecords() throws RptServerException
	{
		try
		{
			// The interface returns an Enumeration, so the Vector from the stub is exposed through
			// elements(); nothing is copied here.
			return remote.getAllCompletedTaskRecords().elements();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
	}

	public  CompletedTaskRecord getCompletedTaskRecord( java.lang.String taskID ) throws RptServerException
	{
		// The result stays null only when the remote side itself returns null, since a remote
		// failure throws instead.
		CompletedTaskRecord ret = null;
		try
		{
			ret = remote.getCompletedTaskRecord( taskID);
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
		return ret;
	}
	public  boolean removeCompletedTaskRecord( java.lang.String taskID ) throws RptServerException
	{
		try
		{
			// The boolean comes straight from the remote side; only a communication failure is
			// turned into an exception.
			return remote.removeCompletedTaskRecord( taskID);
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
	}
	public  boolean removeAllCompletedTaskRecord() throws RptServerException
	{
		try
		{
			return remote.removeAllCompletedTaskRecord();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
	}
	public  void commit() throws RptServerException
	{
		try
		{
			// A failure here also surfaces as RptServerException rather than being swallowed.
			remote.commit();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
			throw new RptServerException( e );
		}
	}

}
