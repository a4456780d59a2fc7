package jet.web.dhtml;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import jet.server.util.nls.PropertyMessageResourcesFactory;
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
	public PropertyMessageResourcesFactory I;
	public int autoRefreshInterval;
	public Locale browserLocale = Locale.getDefault();
	public int closeMode;
	public Hashtable components = new Hashtable();
	public Hashtable contextItems = new Hashtable();
	public Hashtable features = new Hashtable();
	public int lockScrTimeOut;
	public boolean popupDetailLink;
	public int recordNumber;
	public Hashtable rptSets = new Hashtable();
	public String sessionId;
	public boolean showPopupMenu = true;
	public String userName;
	public int zoomValue;

	public boolean enableLinkCatalogMode() {
		return false;
	}

	public Locale getBrowserLocale() {
		return browserLocale;
	}

	public String getContextPath() {
		return contextPath;
	}

	public DHTMLRptSet getDHTMLRptSet(String p0) {
		return p0 == null ? null : (DHTMLRptSet) rptSets.get(p0);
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
		return 0;
	}

	public String getJspUrl() {
		return jspUrl;
	}

	public String getLinkCatalogMode() {
		return null;
	}

	public String getNlsLocaleStr() {
		return nlsLocaleStr;
	}

	public int getReportScroll() {
		return reportScroll;
	}

	public UISceneContainer getSceneContainer() {
		return null;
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
		return null;
	}

	public String getServletUrl() {
		return servletUrl;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSkinName() {
		return null;
	}

	public int getSortDisplayNameSortType() {
		return sortDisplayNameSortType;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isAdhoc() {
		return false;
	}

	public boolean isAdvanceUser() {
		return false;
	}

	public boolean isComponentVisible(String p0) {
		return !Boolean.FALSE.equals(components.get(p0));
	}

	public boolean isContextMenuItemVisible(String p0) {
		return !Boolean.FALSE.equals(contextItems.get(p0));
	}

	public boolean isDesignerViewMode() {
		return false;
	}

	public boolean isDisplayNameSort() {
		return displayNameSort;
	}

	public boolean isFeatureEnabled(String p0) {
		return !Boolean.FALSE.equals(features.get(p0));
	}

	public boolean isPipeLineMode() {
		return false;
	}

	public boolean isSnapGrid() {
		return false;
	}

	public void setComponentVisible(String p0, boolean p1) {
		components.put(p0, Boolean.valueOf(p1));
	}

	public void setContextPath(String p0) {
		contextPath = p0;
	}

	public void setDHTMLSkins(List p0) {
		dHTMLSkins = p0;
	}

	public void setDHTMLtitle(String p0) {
		dHTMLtitle = p0;
	}

	public void setDisplayNameSort(boolean p0) {
		displayNameSort = p0;
	}

	public void setFeatureEnabled(String p0, boolean p1) {
		features.put(p0, Boolean.valueOf(p1));
	}

	public void setFilterDisplayNameSortType(int p0) {
		filterDisplayNameSortType = p0;
	}

	public void setJspUrl(String p0) {
		jspUrl = p0;
	}

	public void setNlsLocaleStr(String p0) {
		nlsLocaleStr = p0;
	}

	public void setNoFrame(boolean p0) {
		noFrame = p0;
	}

	public void setReportScroll(int p0) {
		reportScroll = p0;
	}

	public void setSearchDisplayNameSortType(int p0) {
		searchDisplayNameSortType = p0;
	}

	public void setServerHost(String p0) {
		serverHost = p0;
	}

	public void setServerPort(String p0) {
		serverPort = p0;
	}

	public void setServletUrl(String p0) {
		servletUrl = p0;
	}

	public void setSortDisplayNameSortType(int p0) {
		sortDisplayNameSortType = p0;
	}

	public void setUsedToolbar(String p0, boolean p1) {
	}
}
