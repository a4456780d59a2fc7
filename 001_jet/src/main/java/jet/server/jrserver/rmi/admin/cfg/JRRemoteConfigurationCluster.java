/*
 * Forwards cluster settings over RMI to a delegate: the admin host and RMI port, whether this node
 * is the admin or backup server, and the resource root and shared history, property, realm and
 * temp directories. Nothing is cached or validated here; each setter passes its value straight on,
 * and each getter returns the delegate's value.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationCluster;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationCluster;

public class JRRemoteConfigurationCluster extends UnicastRemoteObject implements RemoteConfigurationCluster 
{
	/**
	 * A fixed serialVersionUID keeps the serialized form stable, since UnicastRemoteObject is
	 * Serializable.
	 */
	private static final long serialVersionUID = 2296375624125259408L;
	

	/*
	 * Configuration of cluster
	 */

	private ConfigurationCluster delegate;

	public JRRemoteConfigurationCluster(ConfigurationCluster delegate) throws RemoteException 
	{
		// When the parsed fixed port is 0, the RMI runtime exports this object on an anonymous
		// port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.delegate = delegate;
	}

	public String getClusterAdminHost()
	{
		return delegate.getClusterAdminHost();
	}

	/**
	 * The admin RMI port is a String in both the getter and the setter, so no numeric parsing or
	 * range check happens in this class.
	 */
	public String getClusterAdminRMIPort()
	{
		return delegate.getClusterAdminRMIPort();
	}

	public String getClusterResourceRoot()
	{
		return delegate.getClusterResourceRoot();
	}

	public String getShareHistoryDirectory()
	{
		return delegate.getShareHistoryDirectory();
	}

	public String getSharePropertyDirectory()
	{
		return delegate.getSharePropertyDirectory();
	}

	public String getShareRealmDirectory()
	{
		return delegate.getShareRealmDirectory();
	}

	public String getShareTempDirectory()
	{
		return delegate.getShareTempDirectory();
	}

	public boolean isClusterAdminServer()
	{
		return delegate.isClusterAdminServer();
	}

	public boolean isClusterBackupServer()
	{
		return delegate.isClusterBackupServer();
	}

	public void loadProperties()
	{
		delegate.loadProperties();
	}

	public void setClusterAdminHost(String host)
	{
		delegate.setClusterAdminHost(host);
	}

	public void setClusterAdminRMIPort(String port)
	{
		delegate.setClusterAdminRMIPort(port);
	}

	public void setClusterAdminServer(boolean value)
	{
		delegate.setClusterAdminServer(value);
	}

	public void setClusterBackupServer(boolean value)
	{
		delegate.setClusterBackupServer(value);
	}

	public void setClusterResourceRoot(String dir)
	{
		delegate.setClusterResourceRoot(dir);
	}

	public void setShareHistoryDirectory(String dir)
	{
		delegate.setShareHistoryDirectory(dir);
	}

	public void setSharePropertyDirectory(String dir)
	{
		delegate.setSharePropertyDirectory(dir);
	}

	public void setShareRealmDirectory(String dir)
	{
		delegate.setShareRealmDirectory(dir);
	}

	public void setShareTempDirectory(String dir)
	{
		delegate.setShareTempDirectory(dir);
	}
}
