package jet.web.dhtml;

import java.util.Hashtable;

public interface DHTMLConfig {
	public String getDHTMLCssPath(String p0, String p1);
	public String getDHTMLJsPath(String p0);
	public Object getDHTMLServletUrl(String p0, String p1);
	public String getDHTMLSkinImagePath(String p0, String p1);
	public String getErrorPage();
	public Menu getMainMenu(Hashtable p0);
	public ShortCutMenu getShortcutMenu(Hashtable p0);
	public String getUserEncoding(String p0);
	public int getZoomValue(String p0, String p1);
	public boolean isFeatureEnabled(String p0, String p1, String p2);
	public void setZoomValue(String p0, String p1, int p2);
}
