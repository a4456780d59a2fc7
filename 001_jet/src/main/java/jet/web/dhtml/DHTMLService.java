package jet.web.dhtml;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;

public class DHTMLService implements DHTMLClientService {
	private int lastId = 0;
	private final Hashtable dlgStatus = new Hashtable();
	public jet.rptservice.api.design.DesignService ds = new jet.rptservice.api.design.DesignService();
	private static DHTMLService instance;
	private final Hashtable sessions = new Hashtable();
	private int sortBufferSize;

	/**
	 * Opens the result file of a report run for the user in a new session: one report set holding
	 * one sheet (named by the report's file name) on page 1.
	 */
	public synchronized DHTMLRptSheet openReport(String user, String rptName, String resultFile) throws IOException {
		DHTMLSession session = new DHTMLSession();
		session.sessionId = "dhtml" + (++lastId);
		session.userName = user;
		DHTMLRptSet set = new DHTMLRptSet();
		set.rptSetId = "rs" + lastId;
		set.reportSetName = rptName;
		DHTMLRptSheet sheet = new DHTMLRptSheet();
		String name = new File(rptName.replace('\\', '/')).getName();
		sheet.rptId = name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
		sheet.sessionId = session.sessionId;
		sheet.rptSetId = set.rptSetId;
		sheet.session = session;
		sheet.rptSet = set;
		sheet.path = new File(resultFile).getAbsoluteFile().getParent();
		sheet.reportPanel = new JetRptReport(sheet.rptId, new jet.reportLogic.objectInfo.bursting.BurstingSchema[0]);
		sheet.pages = jet.datastream.ResultReader.read(new File(resultFile), sheet.tmplObjMap);
		for (int i = 0; i < sheet.pages.size(); i++) {
			java.util.Vector objects = ((jet.datastream.DSPage) sheet.pages.get(i)).getChildren();
			for (int j = 0; j < objects.size(); j++)
				sheet.rstObjMap.put(objects.get(j), "p" + (i + 1) + "_" + (j + 1));
		}
		set.sheets.put(sheet.rptId, sheet);
		jet.reportset.JetRptReportSet engineSet = new jet.reportset.JetRptReportSet();
		engineSet.fullFileName = rptName;
		engineSet.addReport(sheet.reportPanel);
		ds.addReportSet(set.rptSetId, engineSet);
		ds.addPages(set.rptSetId, sheet.pages);
		session.rptSets.put(set.rptSetId, set);
		sessions.put(session.sessionId, session);
		return sheet;
	}

	public boolean canNewReport(String p0, String p1, String p2) {
		return false;
	}

	public int getBrowserType(String p0, String p1, Object p2) {
		return 0;
	}

	public int getBrowserType(String p0, String p1, String p2) {
		DHTMLRptSheet s = getDHTMLRptSheet(p0, p1, p2);
		return s == null ? 0 : s.getBrowserType();
	}

	public boolean getCanRedo(String p0, String p1, String p2) {
		return false;
	}

	public boolean getCanUndo(String p0, String p1, String p2) {
		return false;
	}

	public chart.data.ChartTypeInfo getChartTypeInfo() {
		return null;
	}

	public String getCurrentStyle(String p0, String p1, String p2) {
		return null;
	}

	public DHTMLConfig getDHTMLConfig() {
		return DHTMLConfigImpl.getInstance(this);
	}

	public DHTMLDataInfo getDHTMLDataInfo() {
		return new DHTMLDataInfoImpl(this);
	}

	public DHTMLRptSet getDHTMLRptSet(String p0, String p1) {
		DHTMLSession s = getDHTMLSession(p0);
		return s == null ? null : s.getDHTMLRptSet(p1);
	}

	public DHTMLRptSheet getDHTMLRptSheet(String p0, String p1, String p2) {
		DHTMLRptSet s = getDHTMLRptSet(p0, p1);
		return s == null ? null : s.getDHTMLRptSheet(p2);
	}

	public DHTMLSession getDHTMLSession(String p0) {
		return p0 == null ? null : (DHTMLSession) sessions.get(p0);
	}

	public Vector getDlgStatus(String p0, String p1, String p2, String p3) {
		Vector v = (Vector) dlgStatus.get(p0 + "/" + p1 + "/" + p2 + "/" + p3);
		return v == null ? new Vector() : v;
	}

	public void getDrillDownColumns(Vector p0, String p1, String p2, JetRptObject p3) {
	}

	public void getDrilltoColumns(Vector p0, Vector p1, String p2, String p3, String p4, JetRptObject p5) throws jet.rptservice.api.exception.JRScheduleException {
	}

	public static DHTMLService getInstance() {
		if (instance == null)
			instance = new DHTMLService();
		return instance;
	}

	public String[] getOpenedRptNames(String p0) {
		return new String[0];
	}

	public PropertyInfo getReportPropertyInfo(String p0, String p1, String p2, String p3) {
		DHTMLRptSheet s = getDHTMLRptSheet(p0, p1, p2);
		jet.util.Propertiable p = s == null || s.getReportPanel() == null ? null : s.getReportPanel().getPropertyByName(p3);
		return new PropertyInfo(p == null || p.getObject() == null ? "" : String.valueOf(p.getObject()));
	}

	public String getReportResourceName(String p0, String p1, String p2) {
		return null;
	}

	public String[][] getStyleList() {
		return null;
	}

	public String[] getSubReportKeys(String p0, String p1) {
		return new String[0];
	}

	public int getTotalPageNumnber(String p0, String p1, String p2) {
		DHTMLRptSheet s = getDHTMLRptSheet(p0, p1, p2);
		return s == null ? 0 : s.getTotalPageNum();
	}

	public String getUserName(String p0) {
		DHTMLSession s = getDHTMLSession(p0);
		return s == null ? null : s.getUserName();
	}

	public boolean isDesignerViewMode(String p0, String p1) {
		return false;
	}

	public boolean isModified(String p0, String p1) {
		return false;
	}

	public boolean isNewReportSet(String p0, String p1) {
		return false;
	}

	public boolean isReportSetFirstOpen(String p0, String p1) {
		return false;
	}

	public boolean isSaved(String p0, String p1) {
		return false;
	}

	public void notify_change_engine_dosort_buffer_size(int p0) {
		sortBufferSize = p0;
	}

	public String[] parseRuntimeID(String p0) {
		return p0 == null ? new String[0] : p0.split("_");
	}

	public void setDlgStatus(String p0, String p1, String p2, String p3, String[] p4) {
	}

	public void setPopupFilterItemEnabled(String p0, int p1, boolean p2) {
	}
}
