package jet.server.intf.version;

import java.io.InputStream;

/** Per-user pages of a page-level-security result (.pcc). */
public interface PlsResultManager {
	InputStream getHtmlPage(String userName, String pccFilePath, int totalPageCount) throws Exception;

	String getHtmlPageFileName(String userName, String pccFilePath, int totalPageCount) throws Exception;
}
