// Stand-in for the renderer's reader of a page-level-security result (.pcc): it reads the user
// info from the file the engine's page-level-security table wrote (jet.security.PageACL.write: one
// line per user, the user name, then '=' and the pages it may see, separated by commas); the HTML
// parameters are the entry path, the pages info is the file, the address table is empty.
package jet.export.html;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

public class HtmlPlsInfoManager {
	private final String pccFile;
	private final String entryPath;

	public HtmlPlsInfoManager(String pccFile, String entryPath) {
		this.pccFile = pccFile;
		this.entryPath = entryPath;
	}

	/** User name -> int[] pages it may see. */
	public Hashtable getUserInfo() throws IOException {
		Hashtable info = new Hashtable();
		for (String line : Files.readAllLines(Paths.get(pccFile), StandardCharsets.UTF_8)) {
			if (line.isEmpty())
				continue;
			String[] f = line.split("=", 2);
			String[] list = f.length < 2 ? new String[0] : f[1].split(",");
			int[] pages = new int[list.length];
			for (int i = 0; i < list.length; i++)
				pages[i] = Integer.parseInt(list[i]);
			info.put(f[0], pages);
		}
		return info;
	}

	public Object getHtmlParameters() {
		return entryPath;
	}

	public Object getPagesInfo() {
		return pccFile;
	}

	public Object getAddressTable() {
		return new Hashtable();
	}
}
