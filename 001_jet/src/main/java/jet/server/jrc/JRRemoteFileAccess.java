/*
 * Gives other servers RMI access to this server's files, exported on the RMI port that ServerEnv
 * configures. Both readFile and writeFile pass the path through checkPath first, and each
 * transfers a whole file as one byte array.
 */
package jet.server.jrc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.jrs.RemoteFileAccess;

/**
 * The "RemoteFileService" of a server: the other servers of the cluster copy files from and to
 * it (JRRemoteFileService is the client).
 */
public class JRRemoteFileAccess extends UnicastRemoteObject implements RemoteFileAccess {
	private static final long serialVersionUID = 1L;

	public JRRemoteFileAccess() throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
	}

	/**
	 * Canonicalizes the path, which resolves .. and links, then walks up its parents looking for
	 * the report home. With home /r, the path /r/a/../b.txt becomes /r/b.txt and passes, while
	 * /r/../x becomes /x and throws IOException.
	 */
	private static File checkPath(String path) throws IOException {
		File file = new File(path).getCanonicalFile();
		File home = new File(ReportEnv.homePath).getCanonicalFile();
		for (File f = file; f != null; f = f.getParentFile())
			if (f.equals(home))
				return file;
		throw new IOException("Access denied: " + path);
	}

	public byte[] readFile(String path) throws IOException {
		return java.nio.file.Files.readAllBytes(checkPath(path).toPath());
	}

	public void writeFile(String path, byte[] data) throws IOException {
		File file = checkPath(path);
		// Creates any missing parent folders so that a write into a new subfolder of the home
		// succeeds.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public boolean exists(String path) {
		return new File(path).exists();
	}

	public String getHomePath() {
		return ReportEnv.homePath;
	}
}
