/*
 * Lets RMI clients read and set the host and port strings held by the ConfigurationRMI passed to
 * the constructor, by forwarding four calls to it. This object's own export port is read from
 * ServerEnv once, at construction, so changing the port here does not move an object that is
 * already exported.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationRMI;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationRMI;

public class JRRemoteConfigurationRMI extends UnicastRemoteObject
		implements RemoteConfigurationRMI {
	private static final long serialVersionUID = 5508166402040853736L;
	private ConfigurationRMI delegate;

	public JRRemoteConfigurationRMI(ConfigurationRMI rmi) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate = rmi;
	}

	public String getServerRMIHost() {
		return this.delegate.getServerRMIHost();
	}

	public String getServerRMIPort() {
		return this.delegate.getServerRMIPort();
	}

	public  void setServerRMIHost(String host){
		this.delegate.setServerRMIHost(host);
	}
	
	public void setServerRMIPort(String port){
		this.delegate.setServerRMIPort(port);
	}

}
