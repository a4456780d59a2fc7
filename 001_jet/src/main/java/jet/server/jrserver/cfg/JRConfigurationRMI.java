package jet.server.jrserver.cfg;

import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationRMI;

/**
 * The RMI host and port of this server in server.properties (the port key is the one the cluster
 * section writes as well).
 */
public class JRConfigurationRMI extends JRServerPropsSection implements ConfigurationRMI {

	public JRConfigurationRMI() {
		loadProperties();
	}

	public String getServerRMIHost() {
		String host = props.getProperty(ServerEnv.SVRPROP_SERVER_RMI_HOST);
		return host != null ? host : ServerEnv.getLocalRMIHost();
	}

	public void setServerRMIHost(String host) {
		set(ServerEnv.SVRPROP_SERVER_RMI_HOST, host);
	}

	public String getServerRMIPort() {
		String port = props.getProperty(ServerEnv.SVRPROP_SERVER_RMI_PORT);
		return port != null ? port : ServerEnv.getServerRMIPort();
	}

	public void setServerRMIPort(String port) {
		set(ServerEnv.SVRPROP_SERVER_RMI_PORT, port);
	}
}
