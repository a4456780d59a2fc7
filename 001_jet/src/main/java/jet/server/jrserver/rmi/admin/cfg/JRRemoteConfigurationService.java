/*
 * Exposes service settings to RMI clients: host, ports, connection and handler limits, realms, the
 * servlet property file and SSL keystore options. The constructor exports the instance on the port
 * from the server environment and keeps the ConfigurationService it is given. Every method
 * forwards its argument and returns the delegate's result unchanged. Setters that return a boolean
 * pass back the delegate's own answer, so any decision to accept or reject a value is made there.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationService;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationService;

public class JRRemoteConfigurationService extends UnicastRemoteObject implements
		RemoteConfigurationService {

	private static final long serialVersionUID = 7708474312746380035L;
	/**
	 * The only state held here, set once in the constructor.
	 */
	private ConfigurationService delegate;

	public JRRemoteConfigurationService(ConfigurationService impl)
			throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate = impl;
	}


	public String getActiveRealm() {
		return this.delegate.getActiveRealm();
	}


	public int getConnectionTimeout() {
		return this.delegate.getConnectionTimeout();
	}


	/**
	 * Host addresses, and the realms below, come back as Vectors that are copied by serialization
	 * when called through RMI.
	 */
	public Vector getHostAddresses() {
		return this.delegate.getHostAddresses();
	}


	public String getHostName() {
		return this.delegate.getHostName();
	}


	public int getMaxNumberOfConnection() {
		return this.delegate.getMaxNumberOfConnection();
	}


	public int getMaxNumberOfHandler() {
		return this.delegate.getMaxNumberOfHandler();
	}


	public int getPort() {
		return this.delegate.getPort();
	}


	public Vector getRealms() {
		return this.delegate.getRealms();
	}


	public boolean getServiceOnAll() {
		return this.delegate.getServiceOnAll();
	}


	public String getServletPropertyFileName() {
		
		return this.delegate.getServletPropertyFileName();
	}


	public void loadProperties() {
		this.delegate.loadProperties();

	}


	public void setActiveRealm(String realm) {

		this.delegate.setActiveRealm(realm);

	}


	/**
	 * The result comes straight from the delegate; no range check on the timeout is made here.
	 */
	public boolean setConnectionTimeout(int timeout) {
		
		return this.delegate.setConnectionTimeout(timeout);
	}


	public void setHostName(String hostName) {
		this.delegate.setHostName(hostName);

	}


	public boolean setMaxNumberOfConnection(int max) {
		
		return this.delegate.setMaxNumberOfConnection(max);
	}


	public boolean setMaxNumberOfHandler(int max) {
		
		return this.delegate.setMaxNumberOfHandler(max);
	}


	/**
	 * Changes only the delegate's port setting. This object's own RMI export port was fixed at
	 * construction and is unaffected.
	 */
	public boolean setPort(int port) {
		
		return this.delegate.setPort(port);
	}


	public void setServiceOnAll(boolean serviceOnAll) {
		this.delegate.setServiceOnAll(serviceOnAll);

	}


	public boolean setServletPropertyFileName(String fileName) {
		
		return this.delegate.setServletPropertyFileName(fileName);
	}


	public boolean isEnableSSL() {
		return this.delegate.isEnableSSL();
	}


	/**
	 * The SSL settings are separate get and set pairs forwarded one at a time, so a client
	 * changing several of them makes one remote call per value.
	 */
	public void setEnableSSL(boolean bl) {
		this.delegate.setEnableSSL(bl);
		
	}


	public int getSSLPort() {
		return this.delegate.getSSLPort();
	}


	public void setSSLPort(int port) {
		this.delegate.setSSLPort(port);
		
	}


	public int getSSLAdminPort() {
		return this.delegate.getSSLAdminPort();
	}


	public void setSSLAdminPort(int port) {
		this.delegate.setSSLAdminPort(port);
		
	}


	public String getSSLKeystoreFile() {
		return this.delegate.getSSLKeystoreFile();
	}


	public void setSSLKeystoreFile(String file) {
		this.delegate.setSSLKeystoreFile(file);
		
	}


	public String getSSLKeystorePassword() {
		return this.delegate.getSSLKeystorePassword();
	}


	public void setSSLKeystorePassword(String password) {
		this.delegate.setSSLKeystorePassword(password);
		
	}


	public String getSSLKeystoreType() {
		return this.delegate.getSSLKeystoreType();
	}


	public void setSSLKeystoreType(String type) {
		this.delegate.setSSLKeystoreType(type);
		
	}


	public String getSSLAlgorithm() {
		return this.delegate.getSSLAlgorithm();
	}


	public void setSSLAlgorithm(String algorithm) {
		this.delegate.setSSLAlgorithm(algorithm);
		
	}


	public String getSSLProtocol() {
		return this.delegate.getSSLProtocol();
	}


	public void setSSLProtocol(String protocol) {
		this.delegate.setSSLProtocol(protocol);
		
	}


	/**
	 * Declares RemoteException, unlike most methods here, but only forwards. It calls a delegate
	 * method separate from setSSLAdminPort.
	 */
	public void setAdminPort(int port) throws RemoteException {
		this.delegate.setAdminPort(port);
		
	}


	public int getAdminPort() throws RemoteException {
		return this.delegate.getAdminPort();
	}

}
