/*
 * Adapts a RemoteAuthenticator stub to the local Authenticator interface by forwarding every call
 * unchanged. A RemoteException is logged and turned into a negative answer: false for the checks
 * and null for changePassword. A caller therefore cannot tell a failed remote call from a refused
 * login or permission.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;

import jet.server.api.Authenticator;
import jet.server.api.rmi.RemoteAuthenticator;

public class JRAuthenticator implements Authenticator
{

	/**
	 * Set once by the constructor and dereferenced by every method without a null check.
	 */
	private RemoteAuthenticator remote = null;
	public JRAuthenticator( RemoteAuthenticator ra )
	{
		remote = ra;
	}
	public  boolean isValidUser( String user_id, String password , String siteName )
	{
		try
		{
			return remote.isValidUser( user_id, password, siteName ); 
		}
	    catch( RemoteException e )
	    {
	    	ServiceLogger.logError( e );
	    }
	    return false;
	}

	
	public boolean isValidAdminUser( String user_id, String password, String loc )
	{
		try
		{
			return remote.isValidAdminUser( user_id, password, loc );

		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return false;
	}
	
	/**
	 * This overload checks access to a report file; the one below takes a task type and a task
	 * file instead.
	 */
	public boolean isPermissionOk( String user_id, String password, String loc, String repFileName )
	{
		try
		{
			return remote.isPermissionOk( user_id, password, loc, repFileName ); 
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	return false;
	}
	
	public String changePassword( String admin_id, String admin_password, String user_id, String new_password, String loc )
	{
		try
		{
			return remote.changePassword( admin_id,admin_password, user_id, new_password, loc ); 
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	// The caller gets this same null when the remote call fails, with no further sign of the
	// error.
	return null;
	}
	
	public boolean isPermissionOk( String user_id, String password, String loc, 
			int task_type, String task_file )
	{
		try
		{
			return remote.isPermissionOk( user_id, password, loc, task_type, task_file ); 
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	return false;
	}
	public boolean checkPrivilege( String user_id, String password, String privilege )
	{
		try
		{
			return remote.checkPrivilege( user_id, password, privilege ); 
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	return false;
	}
}
