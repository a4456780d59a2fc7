package jet.web.dhtml;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DHTMLRptSet {
	private int dSOPanelHeight;
	private int leftPanelWidth;
	private String nlsLocaleStr;
	private List simpleViewAndPageControlItems;
	private int tocPanelHeight;
	private int toolBoxPanelHeight;
	private List toolbarItems;
	private List toolbarsInfo;
	public boolean I;
	public int autoRefreshInterval;
	public int closeMode;
	public Hashtable components = new Hashtable();
	public Hashtable contextItems = new Hashtable();
	public String country;
	public DErrorListener errorListener = new DErrorListener();
	public Hashtable features = new Hashtable();
	public int filterOptionEnable;
	public boolean isAdhoc;
	public boolean isAdvanceUser;
	public boolean isCheckAllReportTimout;
	public boolean isNoFrame;
	public boolean isUseDyFormula;
	public String language;
	public int lockScrTimeOut;
	public boolean popupDetailLink;
	public int recordNumber;
	public String reportSetName;
	public String rptSetId;
	public Hashtable sheets = new Hashtable();
	public int zoomValue;

	public int getActiveRptSheetNumber() {
		return sheets.size();
	}

	public String getAutoRefreshALLDataTime() {
		return null;
	}

	public DErrorListener getDErrorListener() {
		return errorListener;
	}

	public DHTMLRptSheet getDHTMLRptSheet(String p0) {
		return p0 == null ? null : (DHTMLRptSheet) sheets.get(p0);
	}

	public int getDSOPanelHeight() {
		return dSOPanelHeight;
	}

	public int getDefResolution() {
		return 96;
	}

	public int getGridSize() {
		return 0;
	}

	public int getLeftPanelWidth() {
		return leftPanelWidth;
	}

	public String getNlsLocaleStr() {
		return nlsLocaleStr;
	}

	public String getReportSetName() {
		return reportSetName;
	}

	public String getRptSetId() {
		return rptSetId;
	}

	public Vector getSimpleViewAndPageControlItems() {
		return null;
	}

	public Vector getSimpleViewAndPageControlItems(int p0) {
		return null;
	}

	public String getSkinName() {
		return null;
	}

	public int getTocPanelHeight() {
		return tocPanelHeight;
	}

	public int getToolBoxPanelHeight() {
		return toolBoxPanelHeight;
	}

	public List getToolbarItems() {
		return toolbarItems;
	}

	public Vector getToolbarItems(int p0) {
		return null;
	}

	public List getToolbarsInfo() {
		return toolbarsInfo;
	}

	public boolean hasBusinessView(Object p0) {
		return false;
	}

	public boolean isAutoRefreshALLData() {
		return false;
	}

	public boolean isComponentVisible(String p0) {
		return !Boolean.FALSE.equals(components.get(p0));
	}

	public boolean isContextMenuItemVisible(String p0) {
		return !Boolean.FALSE.equals(contextItems.get(p0));
	}

	public boolean isFeatureEnabled(String p0) {
		return !Boolean.FALSE.equals(features.get(p0));
	}

	public boolean isNewReport() {
		return false;
	}

	public boolean isPipeLineMode() {
		return false;
	}

	public boolean isRefreshAll() {
		return false;
	}

	public boolean isRsd() {
		return false;
	}

	public boolean isRsdFile() {
		return false;
	}

	public boolean isShowGrids() {
		return false;
	}

	public boolean isSimpleView() {
		return false;
	}

	public boolean isSnapGrids() {
		return false;
	}

	public boolean isVisibleMenu() {
		return false;
	}

	public void setComponentVisible(String p0, boolean p1) {
		components.put(p0, Boolean.valueOf(p1));
	}

	public void setDSOPanelHeight(int p0) {
		dSOPanelHeight = p0;
	}

	public void setFeatureEnabled(String p0, boolean p1) {
		features.put(p0, Boolean.valueOf(p1));
	}

	public void setLeftPanelWidth(int p0) {
		leftPanelWidth = p0;
	}

	public void setNlsLocaleStr(String p0) {
		nlsLocaleStr = p0;
	}

	public void setSimpleViewAndPageControlItems(List p0) {
		simpleViewAndPageControlItems = p0;
	}

	public void setTocPanelHeight(int p0) {
		tocPanelHeight = p0;
	}

	public void setToolBoxPanelHeight(int p0) {
		toolBoxPanelHeight = p0;
	}

	public void setToolbarItems(List p0) {
		toolbarItems = p0;
	}

	public void setToolbarsInfo(List p0) {
		toolbarsInfo = p0;
	}

	public void setUsedToolbar(String p0, boolean p1) {
	}
}
