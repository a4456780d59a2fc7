/*
 * Exposes a remote catalog connection description through the local CatConnectionInfo interface.
 * Each getter forwards to the RemoteCatConnectionInfo stub; on RemoteException it logs the error
 * and returns null. A null from any getter can therefore mean either an unset value or a failed
 * remote call. JRCatalogInfo.getCatConnectionInfos builds one of these for each remote entry.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;

import jet.server.api.CatConnectionInfo;
import jet.server.api.rmi.RemoteCatConnectionInfo;

public class JRCatConnectionInfo implements CatConnectionInfo
{

	/**
	 * Nothing is cached: every getter makes its own remote call, so repeated reads each cost a
	 * round trip and may see changed values.
	 */
	private RemoteCatConnectionInfo remote = null;
	public JRCatConnectionInfo( RemoteCatConnectionInfo mci )
	{
		remote = mci;
	}

	public  java.lang.String getType()
	{
		try
		{
			return remote.getType();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
	public  java.lang.String getName()
	{
		try
		{
			return remote.getName();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
	public  java.lang.String getDesc()
	{
		try
		{
			return remote.getDesc();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
	public  java.lang.String getURL()
	{
		try
		{
			return remote.getURL();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
	public  java.lang.String getJdbcDriver()
	{
		try
		{
			return remote.getJdbcDriver();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
	public  java.lang.String getUser()
	{
		try
		{
			return remote.getUser();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
	/**
	 * The password is returned exactly as the remote side sends it, under the same null-on-failure
	 * rule as the other getters.
	 */
	public  java.lang.String getPassword()
	{
		try
		{
			return remote.getPassword();
		}
		catch( RemoteException e )
		{
			ServiceLogger.logError( e );
		}
		return null;
	}
	

    /**
     * The getters from here on follow the same pattern of forwarding the call, logging a failure
     * and returning null.
     */
    public  java.lang.String getClassName()
    {
    try
    {
        return remote.getClassName();
    }
    catch( RemoteException e )
    {
        ServiceLogger.logError( e );
    }
    return null;
    }
    
    
    public  java.lang.String getURIValue()
    {
    try
    {
        return remote.getURIValue();
    }
    catch( RemoteException e )
    {
        ServiceLogger.logError( e );
    }
    return null;
    }

    
    public  java.lang.String getXSDValue()
    {
    try
    {
        return remote.getXSDValue();
    }
    catch( RemoteException e )
    {
        ServiceLogger.logError( e );
    }
    return null;
    }
    
    
    public  java.lang.String getRootName()
    {
        try
        {
            return remote.getRootName();
        }
        catch( RemoteException e )
        {
            ServiceLogger.logError( e );
        }
        return null;
        }
}
