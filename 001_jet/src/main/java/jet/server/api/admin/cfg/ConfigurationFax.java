/*
 * Holds the fax settings for a modem on a port (dialing, flow, init string, retries, class and
 * timeout) and for sending via a fax server with its connector, address, port, user, password and
 * extra parameters.
 */
package jet.server.api.admin.cfg;

/**
 * The Fax settings of a server.
 */
public interface ConfigurationFax {
	int getDialing();
	int getFlowCommand();
	int getFlowControl();
	String getInitString();
	int getMaxRetries();
	int getModemClass();
	String getPort();
	int getTimeOut();
	void setDialing(int mode);
	void setFlowCommand(int mode);
	void setFlowControl(int mode);
	void setInitString(String initString);
	void setMaxRetries(int maxRetries);
	void setModemClass(int modemClass);
	void setPort(String port);
	/**
	 * A flag that chooses between the modem and the fax server settings.
	 */
	void setViaFaxServer(boolean via);
	boolean viaFaxServer();
	void setConnector(String code);
	String getConnector();
	void setServerIP(String ip);
	String getServerIP();
	void setServerPort(int port);
	int getServerPort();
	void setUserID(String userID);
	String getUserID();
	void setPassword(String password);
	String getPassword();
	void setUserName(String userName);
	String getUserName();
	void setSpecParameters(String parameters);
	String getSpecParameters();
	void setTimeOut(int timeOut);
}
