package jet.server.intf.jrs;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Files of a server's report home, read and written by the other servers of the cluster.
 */
public interface RemoteFileAccess extends Remote {
	public byte[] readFile(String path) throws IOException, RemoteException;

	public void writeFile(String path, byte[] data) throws IOException, RemoteException;

	public String getHomePath() throws RemoteException;

	public boolean exists(String path) throws RemoteException;
}
