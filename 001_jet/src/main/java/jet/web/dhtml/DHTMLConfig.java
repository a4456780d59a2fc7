/*
 * Settings the DHTML viewer asks for, most of them keyed by session id and report set id: style,
 * script, image and servlet paths, the error page, main and shortcut menus, toolbars, the user's
 * encoding, zoom and feature switches.
 */
package jet.web.dhtml;

import java.util.Hashtable;

public interface DHTMLConfig {
	public String getDHTMLCssPath(String sessionId, String rptSetId);
	public String getDHTMLJsPath(String sessionId);
	public Object getDHTMLServletUrl(String sessionId, String rptSetId);
	public String getDHTMLSkinImagePath(String sessionId, String rptSetId);
	public String getErrorPage();
	public Menu getMainMenu(Hashtable params);
	public ShortCutMenu getShortcutMenu(Hashtable params);
	/**
	 * toolbarNo chooses the toolbar and simpleView the simple view's layout; building it may fail
	 * with JDException.
	 */
	public java.util.Vector getToolbar(String sessionId, String rptSetId, String rptId, int toolbarNo, boolean simpleView) throws jet.JDException;
	public String getUserEncoding(String sessionId);
	public int getZoomValue(String sessionId, String rptSetId);
	public boolean isFeatureEnabled(String sessionId, String rptSetId, String feature);
	public void setZoomValue(String sessionId, String rptSetId, int zoom);
}
