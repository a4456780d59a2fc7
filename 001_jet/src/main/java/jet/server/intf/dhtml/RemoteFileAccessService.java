/*
 * Remote file access in two styles: open returns an int handle that the other service methods
 * take, while openEx returns a RemoteFileStream whose methods need no handle.
 */
package jet.server.intf.dhtml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteFileAccessService extends Remote {
	boolean exists(String fileName) throws RemoteException;
	/**
	 * Besides RemoteException, a missing file surfaces as FileNotFoundException, as it does for
	 * openEx.
	 */
	int open(String filename, String mode) throws RemoteException, FileNotFoundException;
	RemoteFileStream openEx(String filename, String mode) throws RemoteException, FileNotFoundException;
	long length(int handle) throws RemoteException, IOException;
	long getpos(int handle) throws RemoteException, IOException;
	void seek(int handle, long offs) throws RemoteException, IOException;
	byte[] read(int handle, int maxlen) throws RemoteException, IOException;
	void write(int handle, final byte[] buf) throws RemoteException, IOException;
	void close(int handle) throws RemoteException, IOException;
	void destroy() throws RemoteException;

	/**
	 * Being Remote, an exported stream reaches the caller as a stub, so each of its calls crosses
	 * the network.
	 */
	interface RemoteFileStream extends Remote {
		void close() throws RemoteException, IOException;
		long length() throws RemoteException, IOException;
		long getpos() throws RemoteException, IOException;
		void seek(long offs) throws RemoteException, IOException;
		byte[] read(int maxlen) throws RemoteException, IOException;
		void write(final byte[] buf) throws RemoteException, IOException;
	}
}
