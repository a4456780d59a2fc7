package jet.web.dhtml;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.reportset.JetRptReport;

public class DHTMLRptSheet {
	private boolean heightLight;
	public int browserType;
	public int ie;
	public byte[] byteArrayContent;
	public String currentStyle;
	public boolean locked;
	public boolean logicPage;
	public DHTMLRptSheet master;
	public boolean onDemand;
	public int selectedCoadaveIndex;
	public String selectedCpName;
	public DSSection selectedSection;
	public String selectedSubReportKey;
	public int curPageNum = 1;
	public int currentToolBarId;
	public String encoding = "UTF-8";
	public Hashtable expandItem = new Hashtable();
	public Find find = new Find();
	public Hashtable groups = new Hashtable();
	public Find mdTarget = new Find();
	public Vector pages = new Vector();
	public String path;
	public JetRptReport reportPanel;
	public int resolution = 96;
	public String rptId;
	public DHTMLRptSet rptSet;
	public String rptSetId;
	public Hashtable rstObjMap = new Hashtable();
	public DHTMLSession session;
	public String sessionId;
	/** The templates of the sheet by instance name, which is also the class name of their stylesheet rule. */
	public Hashtable tmplObjMap = new Hashtable();
	public Hashtable usedToolbars = new Hashtable();
	public DHTMLWebAction webAction = new DHTMLWebAction();

	/** The current page. */
	public DSPage getPage() {
		return (DSPage) pages.get(Math.max(0, Math.min(curPageNum, pages.size()) - 1));
	}

	/** Goes to page no (counted from 1) when the sheet has it. */
	public void setCurPageNum(int no) {
		if (no >= 1 && no <= pages.size())
			curPageNum = no;
	}

	public DHTMLSession getSession() {
		return session;
	}

	/** Keeps the component and group tree the user selected last. */
	public void setSelectedCp(String cpName, int coadaveIndex) {
		selectedCpName = cpName;
		selectedCoadaveIndex = coadaveIndex;
	}

	/** Keeps the section the user selected last, with the report it lies in. */
	public void setSelectedSection(String subReportKey, DSSection section, int coadaveIndex) {
		selectedSubReportKey = subReportKey;
		selectedSection = section;
		selectedCoadaveIndex = coadaveIndex;
	}

	/** The group paths with the measure index appended to each: {1},{2} and 0 give {1,0},{2,0}. */
	public static int[][] appendMeasureIndex(int[][] groupIndexes, int measureIdx) {
		if (groupIndexes == null)
			return new int[0][];
		int[][] paths = new int[groupIndexes.length][];
		for (int i = 0; i < groupIndexes.length; i++) {
			paths[i] = java.util.Arrays.copyOf(groupIndexes[i], groupIndexes[i].length + 1);
			paths[i][groupIndexes[i].length] = measureIdx;
		}
		return paths;
	}

	public DHTMLRptSet getRptSet() {
		return rptSet;
	}

	/**
	 * The roots of the go-to tree of a component: one node per group branch the engine answers
	 * for the selected section, each holding the values below it.
	 */
	public BrowseInfoNode[] getGoDownRoots(String cpName, int coadaveIndex) {
		jet.rptservice.api.design.DesignService ds = DHTMLService.getInstance().ds;
		try {
			jet.rptservice.api.design.BrowseInfo[] roots = ds.getGoDownBranches(rptSetId, rptId, selectedSubReportKey, cpName, coadaveIndex, new int[0][]);
			BrowseInfoNode[] nodes = new BrowseInfoNode[roots == null ? 0 : roots.length];
			for (int i = 0; i < nodes.length; i++) {
				nodes[i] = new BrowseInfoNode(roots[i]);
				jet.rptservice.api.design.BrowseInfo[] values = ds.getGoDownValues(rptSetId, rptId, selectedSubReportKey, cpName, coadaveIndex, roots[i].getGroupNodeIndex(), roots[i].getBranchIndex());
				for (int j = 0; values != null && j < values.length; j++)
					nodes[i].add(values[j]);
			}
			return nodes;
		} catch (jet.rptservice.api.exception.JRScheduleException e) {
			return new BrowseInfoNode[0];
		}
	}

	public int getBrowserType() {
		return browserType;
	}

	/** The signing certificate uploaded for the sheet's PDF export, null when none was. */
	public byte[] getByteArrayContent() {
		return byteArrayContent;
	}

	public int getCurPageNum() {
		return curPageNum;
	}

	/** The resolution the page is drawn at: the default one scaled by the zoom. */
	public int getCurResolution() {
		return resolution * getZoom() / 100;
	}

	public int getDefResolution() {
		return resolution;
	}

	public DHTMLWebAction getDhtmlWebAction() {
		return webAction;
	}

	public int getEngineRes() {
		return resolution;
	}

	public Hashtable getExpandCrosstabState() {
		return expandItem;
	}

	public Find getFind() {
		return find;
	}

	/** The grid background image of the sheet's skin. */
	public String getGridImagePath() {
		String skin = rptSet == null || rptSet.getSkinName() == null ? "standard" : rptSet.getSkinName();
		return "dhtmljsp/skin/" + skin + "/images/grid.gif";
	}

	public boolean getHeightLight() {
		return heightLight;
	}

	/** 1 when the pages carry the evaluation notice. */
	public int getIe() {
		return ie;
	}

	public boolean getLocked() {
		return locked;
	}

	public Find getMDTarget() {
		return mdTarget;
	}

	public String getPath() {
		return path;
	}

	/** The object of this instance name in the sheet's report. */
	public jet.report.JetRptObject getJetRptObject(String instName) {
		return reportPanel == null ? null : (jet.report.JetRptObject) reportPanel.nameToObject(instName);
	}

	public JetRptReport getReportPanel() {
		return reportPanel;
	}

	public String getRptId() {
		return rptId;
	}

	public String getRptSetId() {
		return rptSetId;
	}

	public JRObjectResult getRstObj(String rstObjId) {
		if (rstObjId != null)
			for (java.util.Iterator i = rstObjMap.entrySet().iterator(); i.hasNext();) {
				java.util.Map.Entry e = (java.util.Map.Entry) i.next();
				if (rstObjId.equals(e.getValue()))
					return (JRObjectResult) e.getKey();
			}
		return null;
	}

	public Map getRstObjMap() {
		return rstObjMap;
	}

	public String getSessionId() {
		return sessionId;
	}

	/** Template -> the class name of its stylesheet rule. */
	public Map getTmplObjMap() {
		Hashtable classes = new Hashtable();
		for (java.util.Iterator i = tmplObjMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			classes.put(e.getValue(), e.getKey());
		}
		return classes;
	}

	/** Class name -> template: the templates by instance name. */
	public Map getTmplIdMap() {
		return tmplObjMap;
	}

	public int getTotalPageNum() {
		return pages.size();
	}

	/** The zoom (percent) the report set's settings give. */
	public int getZoom() {
		return rptSet.zoomValue;
	}

	/** A detail sheet opened from this one's master has it as master. */
	public boolean hasMaster() {
		return master != null;
	}

	/** The master sheet this one was opened from (go to detail), null for a sheet opened by itself. */
	public DHTMLRptSheet head() {
		return master;
	}

	public boolean isAdhoc() {
		return rptSet != null && rptSet.isAdhoc;
	}

	public boolean isFinishPipeline() {
		return !isPipeLineMode() || pages.size() > 0;
	}

	public boolean isGoToDetailMode() {
		return master != null;
	}

	public boolean isLogicPage() {
		return logicPage;
	}

	/** On demand the pages are made while the user asks for them: the total is not known yet. */
	public boolean isOnDemandMode() {
		return onDemand;
	}

	public boolean isPipeLineMode() {
		return rptSet != null && rptSet.isPipeLineMode();
	}

	public boolean isRsd() {
		return rptSet != null && rptSet.isRsd();
	}

	public boolean isUsedToolbar(String toolbarName) {
		return Boolean.TRUE.equals(usedToolbars.get(toolbarName));
	}

	public void setHeightLight(boolean heightLight) {
		this.heightLight = heightLight;
	}

	public void setUsedToolbar(String toolbarName, boolean used) {
		usedToolbars.put(toolbarName, Boolean.valueOf(used));
	}
}
