package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.ProfileManager;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteProfileManager;

/**
 * RMI wrapper that exports a ProfileManager; every call goes straight to the delegate.
 */
public class JRRemoteProfileManager extends java.rmi.server.UnicastRemoteObject implements RemoteProfileManager 
{
	private ProfileManager manager = null;

	public JRRemoteProfileManager(ProfileManager m) throws RemoteException
	{
		// export on the configured fixed RMI port, or an anonymous port (0) if none is set
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		manager = m;
	}

	/**
	 * Add a profile.
	 * 
	 * @param identifier
	 *            profile name
	 * @param properties
	 *            profile properties
	 */
	public void addProfile(String identifier, Properties properties, String strUserName) throws RemoteException
	{
		try
		{
			manager.addProfile(identifier, properties, strUserName);
		}
		catch (RptServerException e)
		{
			// Only the message crosses the wire; the RptServerException is not kept as the cause,
			// so clients cannot see its type or stack.
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * Get all profile names.
	 * 
	 * @return profile names
	 */
	public String[] getAllProfileNames() throws RemoteException
	{
		// Read calls have no catch; delegate results and runtime exceptions pass through
		// unchanged.
		return manager.getAllProfileNames();
	}

	/**
	 * Get the specified profile properties.
	 * 
	 * @param identifier
	 *            profile name
	 * @return profile properties
	 */
	public Properties getProfile(String identifier) throws RemoteException
	{
		return manager.getProfile(identifier);
	}

	/**
	 * Remove specified profile.
	 * 
	 * @param identifier
	 *            profile name
	 */
	public void removeProfile(String identifier, String strUserName) throws RemoteException
	{
		try
		{
			manager.removeProfile(identifier, strUserName);
		}
		catch (RptServerException e)
		{
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * Update specified profile properties.
	 * 
	 * @param identifier
	 *            profile name
	 * @param properties
	 *            new profile properties
	 */
	public void updateProfile(String identifier, Properties properties, String strUserName) throws RemoteException
	{
		try
		{
			manager.updateProfile(identifier, properties, strUserName);
		}
		catch (RptServerException e)
		{
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * Returns the delegate's Properties as is; as a non-remote value it is serialized to the
	 * client.
	 */
	public Properties getDefaultProfile() throws RemoteException 
	{
		return manager.getDefaultProfile();	
	}

}
