/*
 * Forwards every UserPreferenceManager call from RMI clients to the wrapped local manager,
 * returning results and passing IOException from saves back unchanged. The object is exported in
 * the constructor on the port parsed from ServerEnv's fixed RMI port setting, with 0 as fallback.
 * Its behaviour matches JRRemoteUserDHTMLPreferenceManager method for method.
 */
package jet.server.jrserver.rmi;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.UserPreferenceManager;
import jet.server.api.rmi.RemoteUserPreferenceManager;

public class JRRemoteUserPreferenceManager extends UnicastRemoteObject implements RemoteUserPreferenceManager {
    private UserPreferenceManager delegate = null;

    /**
     * No null check is made, so a null delegate fails only when a method is first called.
     */
    public JRRemoteUserPreferenceManager(UserPreferenceManager delegate) throws RemoteException {
       super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
       this.delegate = delegate;
    }
    public Properties getDefaultUserPreference() throws RemoteException {
        return delegate.getDefaultUserPreference();
    }

    public Properties getUserPreference(String user) throws RemoteException {
        return delegate.getUserPreference(user);
    }

    public void saveDefaultUserPreference(Properties props)
        throws RemoteException, IOException {
        delegate.saveDefaultUserPreference(props);
    }

    public void saveUserPreference(String user, Properties props)
        throws RemoteException, IOException {
        delegate.saveUserPreference(user, props);
    }

	public boolean useDefaultUserPreference(String user) throws RemoteException {
		return delegate.useDefaultUserPreference(user);
	}

}
