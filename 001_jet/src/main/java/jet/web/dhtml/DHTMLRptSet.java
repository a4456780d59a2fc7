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
	private List toolbarItems = DHTMLConstant.toolbarItems();
	private List toolbarsInfo = new Vector(java.util.Arrays.asList(DHTMLConstant.TOOLBAR_NAMES));
	public boolean saveEnabledOnFirstOpen;
	public int autoRefreshInterval;
	/** The catalog the report set was run with. */
	public String catalog;
	public int closeMode;
	public Hashtable components = new Hashtable();
	public Hashtable contextItems = new Hashtable();
	public String country;
	public DErrorListener errorListener = new DErrorListener();
	public Hashtable features = new Hashtable();
	public int filterOptionEnable;
	public int gridSize;
	public boolean isAdhoc;
	public boolean isAdvanceUser;
	public boolean isCheckAllReportTimout;
	public boolean isNoFrame;
	public boolean isUseDyFormula;
	public String language;
	public int lockScrTimeOut;
	public boolean pipeLineMode;
	public boolean popupDetailLink;
	public int recordNumber;
	public boolean refreshAll;
	public String reportSetName;
	public String rptSetId;
	public Hashtable sheets = new Hashtable();
	/** The ids of the open sheets in the order they were opened. */
	public Vector opened = new Vector();
	public boolean showGrids;
	/** Set once a page of the report set has been written to the browser. */
	public boolean shown;
	public boolean simpleView;
	public String skinName;
	public boolean snapGrids;
	public Hashtable usedToolbars = new Hashtable();
	public boolean visibleMenu;
	public int zoomValue = 100;

	public int getActiveRptSheetNumber() {
		return sheets.size();
	}

	/** The interval in seconds at which every data set of the report set is refreshed. */
	public String getAutoRefreshALLDataTime() {
		return String.valueOf(autoRefreshInterval);
	}

	public DErrorListener getDErrorListener() {
		return errorListener;
	}

	public DHTMLRptSheet getDHTMLRptSheet(String rptId) {
		return rptId == null ? null : (DHTMLRptSheet) sheets.get(rptId);
	}

	public int getDSOPanelHeight() {
		return dSOPanelHeight;
	}

	public int getDefResolution() {
		return guitools.toolkit.Unit.SCREEN_DPI;
	}

	public int getGridSize() {
		return gridSize;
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

	public List getSimpleViewAndPageControlItems() {
		return simpleViewAndPageControlItems;
	}

	/** The items of one toolbar of the simple view: 0 the simple view toolbar, 1 page control. */
	public Vector getSimpleViewAndPageControlItems(int toolbarNo) {
		return (Vector) simpleViewAndPageControlItems.get(toolbarNo);
	}

	public String getSkinName() {
		return skinName;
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

	/** The items of one toolbar, an empty toolbar when the report set has no such one. */
	public Vector getToolbarItems(int toolbarNo) {
		if (toolbarItems == null || toolbarNo < 0 || toolbarNo >= toolbarItems.size())
			return new Vector();
		return (Vector) toolbarItems.get(toolbarNo);
	}

	public List getToolbarsInfo() {
		return toolbarsInfo;
	}

	/** Whether a report of the set is built on a business view. */
	public boolean hasBusinessView(jet.rptservice.api.design.DesignService ds) {
		for (java.util.Iterator i = sheets.keySet().iterator(); i.hasNext();)
			try {
				if (ds.isBaseOnBusinessLogic(rptSetId, (String) i.next(), null, null))
					return true;
			} catch (jet.rptservice.api.exception.JRScheduleException e) {
				return false;
			}
		return false;
	}

	public boolean isAutoRefreshALLData() {
		return autoRefreshInterval > 0;
	}

	public boolean isComponentVisible(String component) {
		return !Boolean.FALSE.equals(components.get(component));
	}

	public boolean isContextMenuItemVisible(String item) {
		return !Boolean.FALSE.equals(contextItems.get(item));
	}

	public boolean isFeatureEnabled(String feature) {
		return !Boolean.FALSE.equals(features.get(feature));
	}

	/** A report set made in the viewer has no catalog file yet. */
	public boolean isNewReport() {
		return reportSetName == null;
	}

	public boolean isPipeLineMode() {
		return pipeLineMode;
	}

	public boolean isRefreshAll() {
		return refreshAll;
	}

	/** Whether the report set was opened from a report set definition (.rsd) file. */
	public boolean isRsd() {
		return isRsdFile();
	}

	public boolean isRsdFile() {
		return reportSetName != null && reportSetName.toLowerCase().endsWith(".rsd");
	}

	public boolean isShowGrids() {
		return showGrids;
	}

	public boolean isSimpleView() {
		return simpleView;
	}

	public boolean isSnapGrids() {
		return snapGrids;
	}

	public boolean isVisibleMenu() {
		return visibleMenu;
	}

	public void setComponentVisible(String component, boolean visible) {
		components.put(component, Boolean.valueOf(visible));
	}

	public void setDSOPanelHeight(int height) {
		dSOPanelHeight = height;
	}

	public void setFeatureEnabled(String feature, boolean enabled) {
		features.put(feature, Boolean.valueOf(enabled));
	}

	public void setLeftPanelWidth(int width) {
		leftPanelWidth = width;
	}

	public void setNlsLocaleStr(String locale) {
		nlsLocaleStr = locale;
	}

	public void setSimpleViewAndPageControlItems(List items) {
		simpleViewAndPageControlItems = items;
	}

	public void setTocPanelHeight(int height) {
		tocPanelHeight = height;
	}

	public void setToolBoxPanelHeight(int height) {
		toolBoxPanelHeight = height;
	}

	public void setToolbarItems(List items) {
		toolbarItems = items;
	}

	public void setToolbarsInfo(List info) {
		toolbarsInfo = info;
	}

	public void setUsedToolbar(String toolbarName, boolean used) {
		usedToolbars.put(toolbarName, Boolean.valueOf(used));
	}
}
