/*
 * Remote store of named credential profiles. Add, update and remove take a user name and the
 * profile name, lookups take only the profile name, and a default profile can be read.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

public interface RemoteProfileManager extends Remote{
    public void addProfile( String userName, Properties creds, String profileName ) throws RemoteException;
    public void removeProfile( String userName, String profileName ) throws RemoteException;
    public void updateProfile( String userName, Properties creds, String profileName  ) throws RemoteException;
    public String[] getAllProfileNames() throws RemoteException;
    public Properties getProfile( String profileName ) throws RemoteException;
    public Properties getDefaultProfile() throws RemoteException;

}
