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
	public Hashtable tmplObjMap = new Hashtable();
	public Hashtable usedToolbars = new Hashtable();
	public DHTMLWebAction webAction = new DHTMLWebAction();
	public int zoom = 100;

	/** The current page. */
	public DSPage getPage() {
		return (DSPage) pages.get(Math.max(0, Math.min(curPageNum, pages.size()) - 1));
	}

	/** Goes to page no (counted from 1) when the sheet has it. */
	public void setCurPageNum(int no) {
		if (no >= 1 && no <= pages.size())
			curPageNum = no;
	}

	public DHTMLSession A() {
		return session;
	}

	public void C(String p0, int p1) {
	}

	public void I(String p0, DSSection p1, int p2) {
	}

	public static int[][] I(int[][] p0, int p1) {
		return null;
	}

	public DHTMLRptSet S() {
		return rptSet;
	}

	public BrowseInfoNode[] Z(String p0, int p1) {
		return null;
	}

	public int getBrowserType() {
		return 0;
	}

	public byte[] getByteArrayContent() {
		return null;
	}

	public int getCurPageNum() {
		return curPageNum;
	}

	public int getCurResolution() {
		return resolution;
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

	public String getGridImagePath() {
		return null;
	}

	public boolean getHeightLight() {
		return heightLight;
	}

	public int getIe() {
		return 0;
	}

	public boolean getLocked() {
		return false;
	}

	public Find getMDTarget() {
		return mdTarget;
	}

	public String getPath() {
		return path;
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

	public JRObjectResult getRstObj(String p0) {
		if (p0 != null)
			for (java.util.Iterator i = rstObjMap.entrySet().iterator(); i.hasNext();) {
				java.util.Map.Entry e = (java.util.Map.Entry) i.next();
				if (p0.equals(e.getValue()))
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

	public Map getTmplObjMap() {
		return tmplObjMap;
	}

	public int getTotalPageNum() {
		return pages.size();
	}

	public int getZoom() {
		return zoom;
	}

	public boolean hasMaster() {
		return false;
	}

	public Object head() {
		return null;
	}

	public boolean isAdhoc() {
		return false;
	}

	public boolean isFinishPipeline() {
		return false;
	}

	public boolean isGoToDetailMode() {
		return false;
	}

	public boolean isLogicPage() {
		return false;
	}

	public boolean isOnDemandMode() {
		return false;
	}

	public boolean isPipeLineMode() {
		return false;
	}

	public boolean isRsd() {
		return false;
	}

	public boolean isUsedToolbar(String p0) {
		return Boolean.TRUE.equals(usedToolbars.get(p0));
	}

	public void setHeightLight(boolean p0) {
		heightLight = p0;
	}

	public void setUsedToolbar(String p0, boolean p1) {
		usedToolbars.put(p0, Boolean.valueOf(p1));
	}
}
