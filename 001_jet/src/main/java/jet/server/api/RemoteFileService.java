package jet.server.api;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;

/** Files of the server that holds the result history, read or copied from another server. */
public interface RemoteFileService {
	InputStream readFile(String path) throws IOException;

	void copyFromRemote(String remotePath, String localPath) throws IOException;

	String getRemoteHomePath() throws RemoteException;

	boolean exists(String path) throws RemoteException;
}
