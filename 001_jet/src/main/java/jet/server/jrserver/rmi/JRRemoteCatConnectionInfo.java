/*
 * Makes one catalog connection description readable over RMI. Each getter forwards to the wrapped
 * CatConnectionInfo and returns its value unchanged, and no setters are offered.
 * JRRemoteCatalogInfo creates one of these for each connection it lists.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.CatConnectionInfo;
import jet.server.api.rmi.RemoteCatConnectionInfo;

public class JRRemoteCatConnectionInfo extends UnicastRemoteObject implements
		RemoteCatConnectionInfo 
{
	/**
	 * Assigned only in the constructor; every getter reads through it.
	 */
	private CatConnectionInfo delegate = null;

	public JRRemoteCatConnectionInfo(CatConnectionInfo info)
			throws RemoteException 
	{
		// The port is chosen by the same rule as the sibling wrappers; a value of 0 gives an
		// anonymous RMI port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		delegate = info;
	}

	public String getType() throws RemoteException 
	{
		return delegate.getType();
	}

	public String getName() throws RemoteException 
	{
		return delegate.getName();
	}

	public String getDesc() throws RemoteException 
	{
		return delegate.getDesc();
	}

	public String getURL() throws RemoteException 
	{
		return delegate.getURL();
	}

	public String getJdbcDriver() throws RemoteException 
	{
		return delegate.getJdbcDriver();
	}

	public String getUser() throws RemoteException 
	{
		return delegate.getUser();
	}

	/**
	 * The value is returned exactly as the delegate reports it; nothing is masked or transformed
	 * in this class.
	 */
	public String getPassword() throws RemoteException 
	{
		return delegate.getPassword();
	}

	public String getClassName() throws RemoteException 
	{
		return delegate.getClassName();
	}

	public String getURIValue() throws RemoteException 
	{
		return delegate.getURIValue();
	}

	public String getXSDValue() throws RemoteException 
	{
		return delegate.getXSDValue();
	}

	public String getRootName() throws RemoteException 
	{
		return delegate.getRootName();
	}

}
