/*
 * Remote store of per-user preferences as Properties, plus a default set. Both save calls also
 * declare IOException.
 */
package jet.server.api.rmi;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

public interface RemoteUserPreferenceManager extends Remote {

    public Properties getUserPreference(String caller) throws RemoteException;
    public void saveUserPreference(String caller, Properties userPreference)
            throws RemoteException, IOException ;
    public Properties getDefaultUserPreference() throws RemoteException;
    public void saveDefaultUserPreference(Properties defaultUserPreference)
            throws RemoteException, IOException ;
    /**
     * Returns a boolean for one user id, which the getter above takes as caller.
     */
    public boolean useDefaultUserPreference(String uid)
            throws RemoteException;
}
