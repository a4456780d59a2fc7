/*
 * Holds a server's service settings: active realm, host name and addresses, ports, connection
 * timeout and limits, servlet property file, and SSL port, admin port, keystore, algorithm and
 * protocol.
 */
package jet.server.api.admin.cfg;

import java.util.Vector;

/**
 * The Service settings of a server.
 */
public interface ConfigurationService {
	String getActiveRealm();
	int getConnectionTimeout();
	Vector getHostAddresses();
	String getHostName();
	int getMaxNumberOfConnection();
	int getMaxNumberOfHandler();
	int getPort();
	Vector getRealms();
	boolean getServiceOnAll();
	String getServletPropertyFileName();
	void loadProperties();
	void setActiveRealm(String realm);
	/**
	 * Setters for timeout, limits, port and servlet file return a boolean; the others return
	 * nothing.
	 */
	boolean setConnectionTimeout(int timeout);
	void setHostName(String hostName);
	boolean setMaxNumberOfConnection(int max);
	boolean setMaxNumberOfHandler(int max);
	boolean setPort(int port);
	void setServiceOnAll(boolean serviceOnAll);
	boolean setServletPropertyFileName(String fileName);
	boolean isEnableSSL();
	void setEnableSSL(boolean bl);
	int getSSLPort();
	void setSSLPort(int port);
	int getSSLAdminPort();
	void setSSLAdminPort(int port);
	String getSSLKeystoreFile();
	void setSSLKeystoreFile(String file);
	String getSSLKeystorePassword();
	void setSSLKeystorePassword(String password);
	String getSSLKeystoreType();
	void setSSLKeystoreType(String type);
	String getSSLAlgorithm();
	void setSSLAlgorithm(String algorithm);
	String getSSLProtocol();
	void setSSLProtocol(String protocol);
	/**
	 * The admin port is here as well as in ConfigurationAdvanced.
	 */
	void setAdminPort(int port);
	int getAdminPort();
}
