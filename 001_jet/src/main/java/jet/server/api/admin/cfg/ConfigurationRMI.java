package jet.server.api.admin.cfg;

/**
 * The RMI settings of a server.
 */
public interface ConfigurationRMI {
	String getServerRMIHost();
	String getServerRMIPort();
	void setServerRMIHost(String host);
	void setServerRMIPort(String port);
}
