package jet.server.jrc.version;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jet.server.ServerEnv;
import jet.server.api.RemoteFileService;
import jet.server.intf.version.PlsResultManager;
import jet.server.intf.version.RemotePlsResultManager;

/**
 * JRC implementation for application.
 */
public class PlsResultManagerImpl implements PlsResultManager {
	RemotePlsResultManager remoteManager;
	RemoteFileService fileService;
	boolean copyFromRemote = true;
	boolean exists = false;

	public PlsResultManagerImpl(
		RemotePlsResultManager remoteManager,
		boolean directFileSystemAccessible,
		boolean copyFromRemote,
		RemoteFileService fileService) {
		this.remoteManager = remoteManager;
		this.fileService = fileService;
		this.exists = directFileSystemAccessible;
		this.copyFromRemote = copyFromRemote;
	}

	public InputStream getHtmlPage(String userName, String pccFilePath, int totalPageCount)
		throws Exception {

		// The user name is checked before any page path is built from it, so the path always stays
		// inside the .pcc file's directory.
		checkUserDir(new File(pccFilePath).getParentFile(), userName);
		File localPageFile = localPageFile(userName, pccFilePath, totalPageCount);

		String path;

		// With direct file-system access the page is read through the file service; the remote
		// manager first generates it when it does not exist yet.
		if (this.exists) { //If can access directly
			if (!localPageFile.exists()) {
				remoteManager.getHtmlPage(userName, pccFilePath, totalPageCount);
			}
			path = localPageFile.getCanonicalPath();
			return fileService.readFile(path); //Read from file directly.
		}

		if (localPageFile.exists()) { //If cached
			return new FileInputStream(localPageFile);
		}

		path = remoteManager.getHtmlPage(userName, pccFilePath, totalPageCount);

		// The page is copied into the local cache only when copyFromRemote is false and the
		// history directory is not shared. The returned stream then reads the local copy, and
		// otherwise reads the path the remote manager gave.
		if (!copyFromRemote && !ServerEnv.isSharedHistDir()) {

			//If cannot copy from remote directly
			fileService.copyFromRemote(path, localPageFile.getCanonicalPath());
			return new FileInputStream(localPageFile);

		}

		return new FileInputStream(path);
	}
	
	public String getHtmlPageFileName(String userName, String pccFilePath, int totalPageCount) throws Exception {
		checkUserDir(new File(pccFilePath).getParentFile(), userName);
		File localPageFile = localPageFile(userName, pccFilePath, totalPageCount);
		if (localPageFile.exists()) { //If cached
			return localPageFile.getCanonicalPath();
		}

		String path = remoteManager.getHtmlPage(userName, pccFilePath, totalPageCount);
		if (!copyFromRemote && !ServerEnv.isSharedHistDir()) { //If cannot copy from remote directly
			fileService.copyFromRemote(path, localPageFile.getCanonicalPath());

		}
		// This returns the local cache path whether or not a copy was made above.
		return localPageFile.getCanonicalPath();
	}

	/**
	 * Builds <pcc dir>/<user>/<count>.html. For example, /h/r.pcc with user bob and count 3 gives
	 * /h/bob/3.html.
	 */
	private File localPageFile(String userName, String pccFilePath, int totalPageCount) {
		File htmlDir = new File(pccFilePath).getParentFile();
		//Html output dir is .pcc file's parent dir
		return new File(
			htmlDir,
			userName + File.separator + totalPageCount + ".html");
	}

	/**
	 * The user name must resolve to a direct child of the html dir. "bob" passes, while "../bob"
	 * and "a/b" throw. A null html dir is compared against the current directory.
	 */
	private static void checkUserDir(File htmlDir, String userName) throws IOException {
		File base = (htmlDir == null) ? new File("") : htmlDir;
		File userDir = new File(htmlDir, userName).getCanonicalFile();
		if (!base.getCanonicalFile().equals(userDir.getParentFile())) {
			throw new IOException("Invalid user name " + userName);
		}
	}

}
