package jet.server.jrc.version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import jet.cs.CSUtil;
import jet.export.html.HtmlPlsExporter;
import jet.export.html.HtmlPlsInfoManager;
import jet.export.html.HtmlPlsParameter;
import jet.security.PageACL;
import jet.server.ServerEnv;
import jet.server.intf.version.RemotePlsResultManager;
import jet.server.jrc.security.UserDataToolkit;

/**
 * The page level security remote implementation.
 * This class calls HtmlPlsExporter to export the .pcc file to html pages for each user.
 */
public class RemotePlsResultManagerImpl
	extends UnicastRemoteObject
	implements RemotePlsResultManager {
	private String rootDir;
	/**
	 * Caches one info manager per .pcc path. Entries are never removed here, so the cache grows
	 * with each distinct file.
	 */
	private Hashtable infoManagers;

	public RemotePlsResultManagerImpl(String rootDir)
		throws RemoteException {
		
		// When the port setting parses to 0, RMI exports on any free port.
		super(CSUtil.parseInt(
				ServerEnv.getRMIServerFixedPort(),
				0));
		
		this.rootDir = rootDir;
		this.infoManagers = new Hashtable();
	}

	/*
	 * userName: current user name
	 * pccFilePath: absolute .pcc file path
	 */
	public String getHtmlPage(String userName, String pccFilePath, int totalPageCount) throws
		Exception,
		RemoteException {
		// This is the same user-name check as on the client side. It runs before any directory is
		// created from the name.
		checkUserDir(new File(pccFilePath).getParentFile(), userName);
		// An existing page is reused as is; it is not regenerated when the .pcc file changes.
		File pageFile = findExistingPage(userName, new File(pccFilePath).getParent(), totalPageCount);

		if (pageFile == null) {
			pageFile = generatePage(userName, pccFilePath, totalPageCount);
		}

		return pageFile.getCanonicalPath();
	}

	private static void checkUserDir(File htmlDir, String userName) throws IOException {
		File base = (htmlDir == null) ? new File("") : htmlDir;
		File userDir = new File(htmlDir, userName).getCanonicalFile();
		if (!base.getCanonicalFile().equals(userDir.getParentFile())) {
			throw new IOException("Invalid user name " + userName);
		}
	}

	private File findExistingPage(String userName, String htmlDir, int totalPageCount) {
		File userDir = new File(htmlDir, userName + File.separator + totalPageCount + ".html");
		if (!userDir.exists()) {
			return null;
		}

		return userDir;
	}

	private File generatePage(String userName, String pccFilePath, int totalPageCount) throws
		Exception {
		File htmlDir = new File(pccFilePath).getParentFile();
		File userDir = new File(htmlDir, userName);
		boolean ok = true;

		//First create user's dir if it does not exist.
		if (!userDir.exists()) {
			// mkdir creates only one level, so the .pcc file's directory must already exist.
			ok = userDir.mkdir();
		}

		if (!ok) {
			throw new IOException("Cannot create dir " + userDir.getCanonicalPath());
		}

		HtmlPlsInfoManager infoManager = null;
		
		//Fetch info manager from cache.
		synchronized (infoManagers) {
		//Parallel requests must not create two managers for the same .pcc file.
			infoManager = (HtmlPlsInfoManager) infoManagers.get(pccFilePath);

			if (infoManager == null) {
				// For r.pcc this gives "r.pcc?jrs.cmd=jrs.open_pagelevelsecurity_html".
				String entryPath =
					new File(pccFilePath).getName()
						+ "?"
						+ "jrs.cmd"
						+ "="
						+ "jrs.open_pagelevelsecurity_html";

				infoManager =
					new HtmlPlsInfoManager(pccFilePath, entryPath);

				//Save the initialized manager in a Map, so that next time, no
				//need to initialize this manager again.
				infoManagers.put(pccFilePath, infoManager);
			}			
		}

		//Get page index of current user of this document.
		Hashtable userInfo = infoManager.getUserInfo();
		PageACL pageInfoProvider = new PageACL(userInfo);
		
		//Get the document's page index security info.
		int[] pageIndices = pageInfoProvider.get(userName, UserDataToolkit.getSecurityData());

		// A count of -1 means one page per page index granted to this user. For example, 5 granted
		// indices give the file 5.html.
		if (totalPageCount == -1) {
			totalPageCount = pageIndices.length;
		}

		HtmlPlsParameter parameter = new HtmlPlsParameter();
		parameter.setplsViewPageList(pageIndices);
		HtmlPlsExporter exporter =
			new HtmlPlsExporter(
				pccFilePath,
				infoManager.getHtmlParameters(),
				infoManager.getPagesInfo(),
				parameter,
				infoManager.getAddressTable());

		File pageFile = new File(userDir, totalPageCount + ".html");
		FileOutputStream out = new FileOutputStream(pageFile);
		try {
			exporter.exportToPlsHtml(out, totalPageCount);
		} finally {
			out.close();
		}
		return pageFile;
	}
}
