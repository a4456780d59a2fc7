/*
 * Remote view of a catalog: its connection infos as a raw Vector, all data source names, and
 * whether reports can be created.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface RemoteCatalogInfo extends Remote {

    public Vector getCatConnectionInfos() throws RemoteException;

    public String[] getAllDataSource() throws RemoteException;

    public boolean canCreateReport() throws RemoteException;
}
