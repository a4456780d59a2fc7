/*
 * Keeps the state of one web viewer session: the server address parts and URLs, display and sort
 * preferences, the report sets open in it, and on/off switches for components, context-menu items,
 * features and toolbars. Most fields are public and written directly by callers, while the private
 * ones go through the setters. The switch lookups default to on, so only an explicit Boolean.FALSE
 * hides or disables an entry. The scene container is created on first use from sessionId, so
 * sessionId should be set before getSceneContainer is first called.
 */
package jet.web.dhtml;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import jet.web.dhtml.scene.UISceneContainer;

public class DHTMLSession {
	private String contextPath;
	private List dHTMLSkins;
	private String dHTMLtitle;
	private boolean displayNameSort;
	private int filterDisplayNameSortType;
	private String jspUrl;
	private String nlsLocaleStr;
	private boolean noFrame;
	private int reportScroll;
	private int searchDisplayNameSortType;
	private String serverHost;
	private String serverPort;
	private String servletUrl;
	private int sortDisplayNameSortType;
	/** The viewer settings of the session as the server keeps them (dhtml.title, dhtml.zoom.default ...). */
	public java.util.Properties viewerSettings = new java.util.Properties();
	public boolean adhoc;
	public boolean advanceUser;
	public boolean designerViewMode;
	public int gridSize;
	public String linkCatalogMode;
	public boolean pipeLineMode;
	private UISceneContainer sceneContainer;
	/**
	 * Defaults to "http"; it is the only address part with a preset value, since the host, port
	 * and paths start as null.
	 */
	public String serverScheme = "http";
	public String skinName;
	public boolean snapGrid;
	public Hashtable usedToolbars = new Hashtable();
	public int autoRefreshInterval;
	/**
	 * Taken from the JVM default locale when the session object is built, and kept until a caller
	 * assigns another one.
	 */
	public Locale browserLocale = Locale.getDefault();
	public int closeMode;
	/** Whether the browser window closes with the report set, null while the service default holds. */
	public Boolean closeWindow;
	/**
	 * Maps a component name to a Boolean; a name that was never put here counts as visible in
	 * isComponentVisible.
	 */
	public Hashtable components = new Hashtable();
	public Hashtable contextItems = new Hashtable();
	public Hashtable features = new Hashtable();
	public int lockScrTimeOut;
	public boolean popupDetailLink;
	public int recordNumber;
	/**
	 * Maps a report set id to its DHTMLRptSet; Hashtable rejects null keys, which is why
	 * getDHTMLRptSet checks for null first.
	 */
	public Hashtable rptSets = new Hashtable();
	public String sessionId;
	public boolean showPopupMenu = true;
	public String userName;
	public int zoomValue;

	/**
	 * True for any non-null mode value; the content of the value is not checked.
	 */
	public boolean enableLinkCatalogMode() {
		return linkCatalogMode != null;
	}

	public Locale getBrowserLocale() {
		return browserLocale;
	}

	public String getContextPath() {
		return contextPath;
	}

	public DHTMLRptSet getDHTMLRptSet(String rptSetId) {
		// Returns null both for an unknown id and for a null id, because a null id would make
		// Hashtable.get throw NullPointerException.
		return rptSetId == null ? null : (DHTMLRptSet) rptSets.get(rptSetId);
	}

	public List getDHTMLSkins() {
		return dHTMLSkins;
	}

	public String getDHTMLtitle() {
		return dHTMLtitle;
	}

	public int getFilterDisplayNameSortType() {
		return filterDisplayNameSortType;
	}

	public int getGridSize() {
		return gridSize;
	}

	public String getJspUrl() {
		return jspUrl;
	}

	public String getLinkCatalogMode() {
		return linkCatalogMode;
	}

	public String getNlsLocaleStr() {
		return nlsLocaleStr;
	}

	public int getReportScroll() {
		return reportScroll;
	}

	public UISceneContainer getSceneContainer() {
		// Built once, with the sessionId held at that moment; changing sessionId later does not
		// rebuild it.
		if (sceneContainer == null)
			sceneContainer = new UISceneContainer(sessionId);
		return sceneContainer;
	}

	public int getSearchDisplayNameSortType() {
		return searchDisplayNameSortType;
	}

	public String getServerHost() {
		return serverHost;
	}

	public String getServerPort() {
		return serverPort;
	}

	public String getServerScheme() {
		return serverScheme;
	}

	public String getServletUrl() {
		return servletUrl;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSkinName() {
		return skinName;
	}

	public int getSortDisplayNameSortType() {
		return sortDisplayNameSortType;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isAdhoc() {
		return adhoc;
	}

	public boolean isAdvanceUser() {
		return advanceUser;
	}

	public boolean isComponentVisible(String name) {
		// A missing name gives null, which is not Boolean.FALSE, so the result is true. With an
		// empty map every component is visible, and only after setComponentVisible(name, false)
		// does this return false.
		return !Boolean.FALSE.equals(components.get(name));
	}

	public boolean isContextMenuItemVisible(String name) {
		return !Boolean.FALSE.equals(contextItems.get(name));
	}

	public boolean isDesignerViewMode() {
		return designerViewMode;
	}

	public boolean isDisplayNameSort() {
		return displayNameSort;
	}

	public boolean isFeatureEnabled(String name) {
		return !Boolean.FALSE.equals(features.get(name));
	}

	public boolean isPipeLineMode() {
		return pipeLineMode;
	}

	public boolean isSnapGrid() {
		return snapGrid;
	}

	public void setComponentVisible(String name, boolean on) {
		// Stores Boolean.valueOf(on), which isComponentVisible compares with Boolean.FALSE; a null
		// name makes Hashtable.put throw NullPointerException.
		components.put(name, Boolean.valueOf(on));
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public void setDHTMLSkins(List dHTMLSkins) {
		this.dHTMLSkins = dHTMLSkins;
	}

	public void setDHTMLtitle(String dHTMLtitle) {
		this.dHTMLtitle = dHTMLtitle;
	}

	public void setDisplayNameSort(boolean displayNameSort) {
		this.displayNameSort = displayNameSort;
	}

	public void setFeatureEnabled(String name, boolean on) {
		features.put(name, Boolean.valueOf(on));
	}

	public void setFilterDisplayNameSortType(int filterDisplayNameSortType) {
		this.filterDisplayNameSortType = filterDisplayNameSortType;
	}

	public void setJspUrl(String jspUrl) {
		this.jspUrl = jspUrl;
	}

	public void setNlsLocaleStr(String nlsLocaleStr) {
		this.nlsLocaleStr = nlsLocaleStr;
	}

	public void setNoFrame(boolean noFrame) {
		this.noFrame = noFrame;
	}

	public void setReportScroll(int reportScroll) {
		this.reportScroll = reportScroll;
	}

	public void setSearchDisplayNameSortType(int searchDisplayNameSortType) {
		this.searchDisplayNameSortType = searchDisplayNameSortType;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public void setServletUrl(String servletUrl) {
		this.servletUrl = servletUrl;
	}

	public void setSortDisplayNameSortType(int sortDisplayNameSortType) {
		this.sortDisplayNameSortType = sortDisplayNameSortType;
	}

	public void setUsedToolbar(String toolbarName, boolean used) {
		// Records the flag per toolbar name in usedToolbars; a null name makes Hashtable.put throw
		// NullPointerException.
		usedToolbars.put(toolbarName, Boolean.valueOf(used));
	}
}
