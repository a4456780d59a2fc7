/*
 * Remote access to fax settings in two groups. Modem values are dialing, flow command, flow
 * control, init string, retries, modem class, port and timeout, mostly as int modes. Fax-server
 * values are connector, server IP and port, user ID, user name, password and spec parameters. A
 * viaFaxServer boolean stands beside them. Each value has a getter and a setter.
 */
package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of ConfigurationFax; every call goes to the server's ConfigurationFax.
 */
public interface RemoteConfigurationFax extends Remote {
	/**
	 * Dialing, flow command, flow control and modem class are ints passed as mode codes, each set
	 * through its own setter.
	 */
	int getDialing() throws RemoteException;
	int getFlowCommand() throws RemoteException;
	int getFlowControl() throws RemoteException;
	String getInitString() throws RemoteException;
	int getMaxRetries() throws RemoteException;
	int getModemClass() throws RemoteException;
	/**
	 * getPort returns a String, while getServerPort returns an int.
	 */
	String getPort() throws RemoteException;
	int getTimeOut() throws RemoteException;
	void setDialing(int mode) throws RemoteException;
	void setFlowCommand(int mode) throws RemoteException;
	void setFlowControl(int mode) throws RemoteException;
	void setInitString(String initString) throws RemoteException;
	void setMaxRetries(int maxRetries) throws RemoteException;
	void setModemClass(int modemClass) throws RemoteException;
	void setPort(String port) throws RemoteException;
	void setViaFaxServer(boolean via) throws RemoteException;
	/**
	 * The getter for the via flag is viaFaxServer itself, with no get or is prefix.
	 * setViaFaxServer writes it.
	 */
	boolean viaFaxServer() throws RemoteException;
	void setConnector(String code) throws RemoteException;
	String getConnector() throws RemoteException;
	void setServerIP(String ip) throws RemoteException;
	String getServerIP() throws RemoteException;
	void setServerPort(int port) throws RemoteException;
	int getServerPort() throws RemoteException;
	void setUserID(String userID) throws RemoteException;
	String getUserID() throws RemoteException;
	void setPassword(String password) throws RemoteException;
	String getPassword() throws RemoteException;
	void setUserName(String userName) throws RemoteException;
	String getUserName() throws RemoteException;
	void setSpecParameters(String parameters) throws RemoteException;
	String getSpecParameters() throws RemoteException;
	/**
	 * Sets the int read by getTimeOut. It sits apart from the other setters.
	 */
	void setTimeOut(int timeOut) throws RemoteException;
}
