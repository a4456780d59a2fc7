package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of ConfigurationRMI; every call goes to the server's ConfigurationRMI.
 */
public interface RemoteConfigurationRMI extends Remote {
	String getServerRMIHost() throws RemoteException;
	String getServerRMIPort() throws RemoteException;
	void setServerRMIHost(String host) throws RemoteException;
	void setServerRMIPort(String port) throws RemoteException;
}
