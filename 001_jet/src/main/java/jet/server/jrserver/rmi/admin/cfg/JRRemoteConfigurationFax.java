/*
 * Exposes fax settings over RMI by delegating. These are modem-side values such as port, dialing,
 * flow control, modem class, init string, retries and timeout, plus a flag for sending through a
 * fax server and that server's connector, address, port and credentials. The wrapper adds no state
 * or checks; every value goes to and comes from the delegate unchanged.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationFax;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationFax;

public class JRRemoteConfigurationFax extends UnicastRemoteObject implements RemoteConfigurationFax{

	/**
	 * A fixed serialVersionUID keeps the serialized form stable across rebuilds.
	 */
	private static final long serialVersionUID = -2569476948343873329L;
	/**
	 * Set once in the constructor and never reassigned; every method dereferences it, so it must
	 * be non-null before the first call.
	 */
	private ConfigurationFax delegate;

	public JRRemoteConfigurationFax(ConfigurationFax delegate) throws RemoteException 
	{
		// A parsed port of 0 makes UnicastRemoteObject pick an anonymous port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.delegate = delegate;
	}

	public int getDialing()
	{ 
		return delegate.getDialing();
	}
 
	public int getFlowCommand()
	{
		return delegate.getFlowCommand();
	}


	public int getFlowControl()
	{
		return delegate.getFlowControl();
	}

	public String getInitString()
	{
		return delegate.getInitString();
	}

	public int getMaxRetries()
	{
		return delegate.getMaxRetries();
	}

	public int getModemClass()
	{
		return delegate.getModemClass();
	}

	public String getPort()
	{
		return delegate.getPort();
	}

	public int getTimeOut()
	{
		return delegate.getTimeOut();
	}

	public void setDialing(int mode)
	{  
		delegate.setDialing(mode);
	}

	public void setFlowCommand(int mode)
	{
		delegate.setFlowCommand(mode);
	}

	public void setFlowControl(int mode)
	{
		delegate.setFlowControl(mode);
	}

	public void setInitString(String initString)
	{
		delegate.setInitString(initString);
	}

	public void setMaxRetries(int maxRetries)
	{
		delegate.setMaxRetries(maxRetries);
	}

	public void setModemClass(int modemClass)
	{
		delegate.setModemClass(modemClass);
	}

	public void setPort(String port)
	{
		 delegate.setPort(port);
	}

	/**
	 * From here on the methods declare RemoteException while the modem-side ones above do not; an
	 * implementation may narrow the throws clause, so both forms compile against the remote
	 * interface.
	 */
	public void setViaFaxServer(boolean via) throws RemoteException
	{
		delegate.setViaFaxServer(via);
	}
 
	public boolean viaFaxServer() throws RemoteException
	{
		return delegate.viaFaxServer();
	}
	//paramaters for fax server
	public void setConnector(String code) throws RemoteException
	{
		delegate.setConnector(code);
	}

	
	public String getConnector() throws RemoteException
	{  
		return delegate.getConnector();
	}

	public void setServerIP(String ip) throws RemoteException
	{
		delegate.setServerIP(ip);
	}

	public String getServerIP() throws RemoteException
	{
		return delegate.getServerIP();
	}

	/**
	 * The fax server port is an int, while the modem-side getPort and setPort use a String, so the
	 * two values are not interchangeable.
	 */
	public void setServerPort(int port) throws RemoteException
	{
		delegate.setServerPort(port);
	}
 
	public int getServerPort() throws RemoteException
	{
		return delegate.getServerPort();
	}

	public void setUserID(String userID) throws RemoteException 
	{ 
		delegate.setUserID(userID);
	}

	public String getUserID() throws RemoteException 
	{
		return delegate.getUserID();
	}

	public void setPassword(String password) throws RemoteException
	{ 
		delegate.setPassword(password);
	}

	public String getPassword()  throws RemoteException
	{ 
		return delegate.getPassword();
	}

	public void setUserName(String userName) throws RemoteException
	{
		delegate.setUserName(userName);
	}
 
	public String getUserName() throws RemoteException  
	{
		return delegate.getUserName();
	}

	public void setSpecParameters(String parameters) throws RemoteException 
	{ 
		delegate.setSpecParameters(parameters);
	}
 
	public String getSpecParameters() throws RemoteException 
	{
		return delegate.getSpecParameters();
	}

	/**
	 * Pairs with getTimeOut above and, like the other modem-side methods, declares no
	 * RemoteException.
	 */
	public void setTimeOut(int timeOut)
	{ 
		delegate.setTimeOut(timeOut);
	}
}
