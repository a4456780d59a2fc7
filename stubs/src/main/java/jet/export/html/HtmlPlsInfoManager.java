// Stand-in for the renderer's reader of a page-level-security result (.pcc): it holds the file and
// entry path and answers with no users, parameters, pages or addresses.
package jet.export.html;

import java.util.Hashtable;

public class HtmlPlsInfoManager {
	private final String pccFile;
	private final String entryPath;

	public HtmlPlsInfoManager(String pccFile, String entryPath) {
		this.pccFile = pccFile;
		this.entryPath = entryPath;
	}

	public Hashtable getUserInfo() {
		return new Hashtable();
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
