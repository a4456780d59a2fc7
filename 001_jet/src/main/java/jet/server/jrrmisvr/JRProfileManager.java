/*
 * Adapts a RemoteProfileManager stub to the local ProfileManager interface by forwarding each
 * profile operation. A RemoteException is logged and then swallowed. addProfile, removeProfile and
 * updateProfile return normally and the getters return null. As a result, a failed write looks
 * like a success to the caller.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;

import jet.server.api.ProfileManager;
import jet.server.api.rmi.RemoteProfileManager;

public class JRProfileManager implements ProfileManager
{

	private RemoteProfileManager remote = null;
	public JRProfileManager( RemoteProfileManager mti )
	{
		remote = mti;
	}

	/**
	 * The Properties and the user id are handed to the stub unchanged; this class keeps no copy of
	 * any profile.
	 */
	public  void addProfile( java.lang.String name, java.util.Properties profile, java.lang.String user_id )
	{
		try
		{
			remote.addProfile( name, profile, user_id );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	}
	public  java.lang.String[] getAllProfileNames()
	{
		try
		{
			return remote.getAllProfileNames();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
	public  java.util.Properties getProfile( java.lang.String name )
	{
		try
		{
			return remote.getProfile( name );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
	
	public  void removeProfile( java.lang.String name, java.lang.String user_id )
	{
		try
		{
			remote.removeProfile( name, user_id);
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	}
	public  void updateProfile( java.lang.String name, java.util.Properties profile, java.lang.String user_id )
	{
		try
		{
			remote.updateProfile( name, profile, user_id );
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
	}
	/**
	 * Returns null when the call fails, and also whenever the remote side itself returns null.
	 */
	public java.util.Properties getDefaultProfile()
	{
		try
		{
			return remote.getDefaultProfile();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
}
