/*
 * Exposes the HTTP service, realm and SSL settings kept in the shared server properties. It reads
 * the props loaded by the constructor and writes each change to the file through the inherited set
 * helpers. Getters supply their own defaults when a key is absent, such as port 8888, admin port
 * 8889, 50 handlers, a 500 timeout and host name "*". The host address list and the realm list are
 * not stored but gathered live from ServerEnv and Realm.
 */
package jet.server.jrserver.cfg;

import java.io.File;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Vector;

import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationService;
import jet.server.jrc.security.Realm;

/**
 * HTTP service settings in server.properties, under the keys the server starts its HTTP service
 * from. Setters that answer a boolean refuse a value out of range and keep the old one.
 */
public class JRConfigurationService extends JRServerPropsSection implements ConfigurationService {

	public JRConfigurationService() {
		loadProperties();
	}

	public String getActiveRealm() {
		return props.getProperty("server.realm.active", "defaultRealm");
	}

	public void setActiveRealm(String realm) {
		set("server.realm.active", realm);
	}

	public int getConnectionTimeout() {
		return props.getProperty("httpserver.timeout", 500);
	}

	/**
	 * Zero is accepted; only negative values are refused, and a refused value leaves the old one
	 * in place.
	 */
	public boolean setConnectionTimeout(int timeout) {
		if (timeout < 0)
			return false;
		set("httpserver.timeout", timeout);
		return true;
	}

	/**
	 * Gives the textual IP form of each address ServerEnv reports. A null array gives an empty
	 * Vector.
	 */
	public Vector getHostAddresses() {
		Vector v = new Vector();
		InetAddress[] addrs = ServerEnv.getHostAddrs();
		for (int i = 0; addrs != null && i < addrs.length; i++)
			v.addElement(addrs[i].getHostAddress());
		return v;
	}

	public String getHostName() {
		return props.getProperty("httpserver.host.name", "*");
	}

	public void setHostName(String hostName) {
		set("httpserver.host.name", hostName);
	}

	/**
	 * Defaults to 0 when the key is missing. Its setter also accepts 0 and refuses only negatives.
	 */
	public int getMaxNumberOfConnection() {
		return props.getProperty("httpserver.max.connections", 0);
	}

	public boolean setMaxNumberOfConnection(int max) {
		if (max < 0)
			return false;
		set("httpserver.max.connections", max);
		return true;
	}

	public int getMaxNumberOfHandler() {
		return props.getProperty("httpserver.max.handlers", 50);
	}

	/**
	 * Unlike the connection limit, zero is refused here, so at least one handler is always stored.
	 */
	public boolean setMaxNumberOfHandler(int max) {
		if (max <= 0)
			return false;
		set("httpserver.max.handlers", max);
		return true;
	}

	public int getPort() {
		return props.getProperty("httpserver.port", 8888);
	}

	/**
	 * Accepts 1 to 65535, the TCP port range. 0, negatives and values such as 70000 are refused,
	 * and the old port stays.
	 */
	public boolean setPort(int port) {
		if (port <= 0 || port > 65535)
			return false;
		set("httpserver.port", port);
		return true;
	}

	/**
	 * Copies the realm names in the order the Realm iterator returns them.
	 */
	public Vector getRealms() {
		Vector v = new Vector();
		for (Iterator it = Realm.getRealmNames(); it.hasNext();)
			v.addElement(it.next());
		return v;
	}

	/**
	 * Defaults to on when the key is missing.
	 */
	public boolean getServiceOnAll() {
		return props.getProperty("httpserver.host.all", true);
	}

	public void setServiceOnAll(boolean serviceOnAll) {
		set("httpserver.host.all", serviceOnAll);
	}

	public String getServletPropertyFileName() {
		return props.getProperty("httpserver.servlet.propfile");
	}

	/** Refuses a file that does not exist. */
	public boolean setServletPropertyFileName(String fileName) {
		// A relative name resolves against the process working directory, as java.io.File does. A
		// directory also fails isFile.
		if (fileName == null || !new File(fileName).isFile())
			return false;
		set("httpserver.servlet.propfile", fileName);
		return true;
	}

	public boolean isEnableSSL() {
		return props.getProperty("httpserver.ssl.enable", false);
	}

	public void setEnableSSL(boolean bl) {
		set("httpserver.ssl.enable", bl);
	}

	/**
	 * The SSL getters fall back to ServerEnv defaults. The SSL setters, like setAdminPort, store
	 * any value without a range check.
	 */
	public int getSSLPort() {
		return props.getProperty("httpserver.ssl.port", ServerEnv.DEFAULT_SSL_PORT);
	}

	public void setSSLPort(int port) {
		set("httpserver.ssl.port", port);
	}

	public int getSSLAdminPort() {
		return props.getProperty("httpserver.ssl.admin.port", ServerEnv.DEFAULT_SSL_ADMIN_PORT);
	}

	public void setSSLAdminPort(int port) {
		set("httpserver.ssl.admin.port", port);
	}

	public String getSSLKeystoreFile() {
		return props.getProperty("httpserver.ssl.keystore");
	}

	public void setSSLKeystoreFile(String file) {
		set("httpserver.ssl.keystore", file);
	}

	public String getSSLKeystorePassword() {
		return props.getProperty("httpserver.ssl.keystore.password");
	}

	public void setSSLKeystorePassword(String password) {
		set("httpserver.ssl.keystore.password", password);
	}

	public String getSSLKeystoreType() {
		return props.getProperty("httpserver.ssl.keystore.type", ServerEnv.DEFAULT_SSL_KEYSTORE_TYPE);
	}

	public void setSSLKeystoreType(String type) {
		set("httpserver.ssl.keystore.type", type);
	}

	public String getSSLAlgorithm() {
		return props.getProperty("httpserver.ssl.algorithm", ServerEnv.DEFAULT_SSL_ALGORITHM);
	}

	public void setSSLAlgorithm(String algorithm) {
		set("httpserver.ssl.algorithm", algorithm);
	}

	public String getSSLProtocol() {
		return props.getProperty("httpserver.ssl.protocol", ServerEnv.DEFAULT_SSL_PROTOCOL);
	}

	public void setSSLProtocol(String protocol) {
		set("httpserver.ssl.protocol", protocol);
	}

	public void setAdminPort(int port) {
		set("httpserver.admin.port", port);
	}

	public int getAdminPort() {
		return props.getProperty("httpserver.admin.port", 8889);
	}
}
