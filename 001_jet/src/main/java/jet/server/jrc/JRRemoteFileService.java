/*
 * Client side of JRRemoteFileAccess: the constructor looks up the remote object under
 * ClusterConst.remoteFileServiceName at the given host and port, and each method forwards to it.
 * Whole files travel as one byte array, held in memory on both sides.
 */
package jet.server.jrc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import jet.server.api.RemoteFileService;
import jet.server.intf.jrs.RemoteFileAccess;
import jet.server.rmi.RemoteObjectFactory;

/**
 * Files of another server of the cluster, through its "RemoteFileService" (JRRemoteFileAccess).
 */
public class JRRemoteFileService implements RemoteFileService {
	private RemoteFileAccess access;

	public JRRemoteFileService(String host, int port) throws RemoteException, MalformedURLException, NotBoundException {
		access = (RemoteFileAccess) RemoteObjectFactory.getRemoteObject(host, port, ClusterConst.remoteFileServiceName);
	}

	public InputStream readFile(String path) throws IOException {
		return new ByteArrayInputStream(access.readFile(path));
	}

	/**
	 * The local file is opened, and emptied, before the remote read, so it exists even when the
	 * read throws.
	 */
	public void copyFromRemote(String remotePath, String localPath) throws IOException {
		File local = new File(localPath);
		if (local.getParentFile() != null)
			local.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(local);
		try {
			out.write(access.readFile(remotePath));
		} finally {
			out.close();
		}
	}

	/**
	 * The remote side checks remotePath and refuses any path outside its report home, which
	 * getRemoteHomePath gives.
	 */
	public void copyToRemote(String localPath, String remotePath) throws IOException {
		access.writeFile(remotePath, java.nio.file.Files.readAllBytes(new File(localPath).toPath()));
	}

	public boolean exists(String path) throws RemoteException {
		return access.exists(path);
	}

	public String getRemoteHomePath() throws RemoteException {
		return access.getHomePath();
	}
}
