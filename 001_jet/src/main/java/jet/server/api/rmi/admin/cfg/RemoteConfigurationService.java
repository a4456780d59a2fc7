/*
 * Lets an RMI client read and change the server's service settings. These cover the host name and
 * addresses, the service and admin ports, the connection timeout, connection and handler limits,
 * serving on all addresses, the active realm and the servlet property file. The SSL settings are
 * covered too: the enable flag, SSL and SSL admin ports, keystore file, password and type,
 * algorithm and protocol.
 */
package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote form of ConfigurationService; every call goes to the server's ConfigurationService.
 */
public interface RemoteConfigurationService extends Remote {
	String getActiveRealm() throws RemoteException;
	int getConnectionTimeout() throws RemoteException;
	Vector getHostAddresses() throws RemoteException;
	String getHostName() throws RemoteException;
	int getMaxNumberOfConnection() throws RemoteException;
	int getMaxNumberOfHandler() throws RemoteException;
	int getPort() throws RemoteException;
	/**
	 * setActiveRealm takes a realm name as a String, the same form that getActiveRealm returns.
	 */
	Vector getRealms() throws RemoteException;
	boolean getServiceOnAll() throws RemoteException;
	String getServletPropertyFileName() throws RemoteException;
	void loadProperties() throws RemoteException;
	void setActiveRealm(String realm) throws RemoteException;
	/**
	 * Returns a boolean, as do the setters for the connection and handler limits, the port and the
	 * servlet property file. The host, realm, admin and SSL setters return nothing.
	 */
	boolean setConnectionTimeout(int timeout) throws RemoteException;
	void setHostName(String hostName) throws RemoteException;
	boolean setMaxNumberOfConnection(int max) throws RemoteException;
	boolean setMaxNumberOfHandler(int max) throws RemoteException;
	boolean setPort(int port) throws RemoteException;
	void setServiceOnAll(boolean serviceOnAll) throws RemoteException;
	boolean setServletPropertyFileName(String fileName) throws RemoteException;
	boolean isEnableSSL() throws RemoteException;
	void setEnableSSL(boolean bl) throws RemoteException;
	int getSSLPort() throws RemoteException;
	void setSSLPort(int port) throws RemoteException;
	int getSSLAdminPort() throws RemoteException;
	void setSSLAdminPort(int port) throws RemoteException;
	String getSSLKeystoreFile() throws RemoteException;
	void setSSLKeystoreFile(String file) throws RemoteException;
	String getSSLKeystorePassword() throws RemoteException;
	void setSSLKeystorePassword(String password) throws RemoteException;
	String getSSLKeystoreType() throws RemoteException;
	void setSSLKeystoreType(String type) throws RemoteException;
	String getSSLAlgorithm() throws RemoteException;
	void setSSLAlgorithm(String algorithm) throws RemoteException;
	String getSSLProtocol() throws RemoteException;
	void setSSLProtocol(String protocol) throws RemoteException;
	void setAdminPort(int port) throws RemoteException;
	int getAdminPort() throws RemoteException;
}
