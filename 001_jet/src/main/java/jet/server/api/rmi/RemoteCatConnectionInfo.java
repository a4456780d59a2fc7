/*
 * Read-only remote view of one catalog connection: type, name, description, URL, JDBC driver,
 * user, password, class name, URI, XSD and root values, each fetched as a String.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteCatConnectionInfo extends  Remote{

    /**
     * Each getter is a separate remote call that can fail with RemoteException.
     */
    public String getType() throws RemoteException;
                  public String getName() throws RemoteException;
                  public String getDesc() throws RemoteException;
    public String getURL() throws RemoteException;
    public String getJdbcDriver() throws RemoteException;
    public String getUser() throws RemoteException;
                  public String getPassword() throws RemoteException;
    public String getClassName() throws RemoteException;
                  public String getURIValue() throws RemoteException;
    public String getXSDValue() throws RemoteException;
                  public String getRootName() throws RemoteException;
}
