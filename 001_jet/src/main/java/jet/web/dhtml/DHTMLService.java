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

	/** The report set of this id in any session. */
	private DHTMLRptSet findRptSet(String rptSetId) {
		for (java.util.Iterator i = sessions.values().iterator(); i.hasNext();) {
			DHTMLRptSet set = ((DHTMLSession) i.next()).getDHTMLRptSet(rptSetId);
			if (set != null)
				return set;
		}
		return null;
	}

	/** The sheet of this report in the report set of this id, in any session. */
	DHTMLRptSheet findRptSheet(String rptSetId, String rptId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		return set == null ? null : set.getDHTMLRptSheet(rptId);
	}

	/** A new report can be made from an open sheet of an ad hoc report set. */
	public boolean canNewReport(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet sheet = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return sheet != null && sheet.S().isAdhoc;
	}

	public int getBrowserType(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet sheet = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return sheet == null ? 0 : sheet.getBrowserType();
	}

	public boolean getCanRedo(String sessionId, String rptSetId, String rptId) {
		return ds.canRedo(rptSetId, rptId);
	}

	public boolean getCanUndo(String sessionId, String rptSetId, String rptId) {
		return ds.canUndo(rptSetId, rptId);
	}

	public chart.data.ChartTypeInfo getChartTypeInfo() {
		return new chart.data.ChartTypeInfo();
	}

	/** The style applied to the sheet last, null while it shows its own. */
	public String getCurrentStyle(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet sheet = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return sheet == null ? null : sheet.currentStyle;
	}

	public DHTMLConfig getDHTMLConfig() {
		return DHTMLConfigImpl.getInstance(this);
	}

	public DHTMLDataInfo getDHTMLDataInfo() {
		return new DHTMLDataInfoImpl(this);
	}

	public DHTMLRptSet getDHTMLRptSet(String sessionId, String rptSetId) {
		DHTMLSession session = getDHTMLSession(sessionId);
		return session == null ? null : session.getDHTMLRptSet(rptSetId);
	}

	public DHTMLRptSheet getDHTMLRptSheet(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSet set = getDHTMLRptSet(sessionId, rptSetId);
		return set == null ? null : set.getDHTMLRptSheet(rptId);
	}

	public DHTMLSession getDHTMLSession(String sessionId) {
		return sessionId == null ? null : (DHTMLSession) sessions.get(sessionId);
	}

	/**
	 * The state of a dialog: first the display names of the components each report of the sheet
	 * offers to it (one row per key of getSubReportKeys), then what setDlgStatus stored last.
	 */
	public Vector getDlgStatus(String sessionId, String rptSetId, String rptId, String dlgName) {
		String[] keys = getSubReportKeys(rptSetId, rptId);
		String[][] components = new String[keys.length][];
		DHTMLDataInfo info = getDHTMLDataInfo();
		for (int i = 0; i < keys.length; i++)
			try {
				components[i] = info.getFilterComponents(rptSetId, rptId, keys[i]);
			} catch (jet.rptservice.api.exception.JRScheduleException e) {
				components[i] = new String[0];
			}
		Vector status = new Vector();
		status.add(components);
		String[] stored = (String[]) dlgStatus.get(sessionId + "/" + rptSetId + "/" + rptId + "/" + dlgName);
		for (int i = 0; stored != null && i < stored.length; i++)
			status.add(stored[i]);
		return status;
	}

	public void getDrillDownColumns(Vector columns, String rptSetId, String rptId, JetRptObject component) {
		columns.addAll(ds.getDrillDownColumns(rptSetId, rptId, component));
	}

	public void getDrilltoColumns(Vector dimensions, Vector measures, String sessionId, String rptSetId, String rptId, JetRptObject component) throws jet.rptservice.api.exception.JRScheduleException {
		ds.getDrilltoColumns(dimensions, measures, rptSetId, rptId, component);
	}

	public static DHTMLService getInstance() {
		if (instance == null)
			instance = new DHTMLService();
		return instance;
	}

	/** The names of the sheets open in the report set. */
	public String[] getOpenedRptNames(String rptSetId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		return set == null ? new String[0] : (String[]) set.sheets.keySet().toArray(new String[0]);
	}

	public PropertyInfo getReportPropertyInfo(String sessionId, String rptSetId, String rptId, String propertyName) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		jet.util.Propertiable p = s == null || s.getReportPanel() == null ? null : s.getReportPanel().getPropertyByName(propertyName);
		return new PropertyInfo(p == null || p.getObject() == null ? "" : String.valueOf(p.getObject()));
	}

	/** The catalog resource the report set was opened from. */
	public String getReportResourceName(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSet set = getDHTMLRptSet(sessionId, rptSetId);
		return set == null ? null : set.getReportSetName();
	}

	/** The styles the engine offers, as {name, display name} rows. */
	public String[][] getStyleList() {
		return ds.getStyleList();
	}

	/** The keys of the reports of a sheet: null for the sheet's own report, then its subreports. */
	public String[] getSubReportKeys(String rptSetId, String rptId) {
		DHTMLRptSheet sheet = findRptSheet(rptSetId, rptId);
		java.util.List keys = new java.util.ArrayList();
		keys.add(null);
		for (int i = 0; sheet != null && i < sheet.pages.size(); i++) {
			Vector objects = ((jet.datastream.DSPage) sheet.pages.get(i)).getChildren();
			for (int j = 0; j < objects.size(); j++)
				if (objects.get(j) instanceof jet.datastream.DSSubReport) {
					String key = DToolkit.getSubReportKey(sheet, (jet.datastream.JRObjectResult) objects.get(j));
					if (!keys.contains(key))
						keys.add(key);
				}
		}
		return (String[]) keys.toArray(new String[keys.size()]);
	}

	public int getTotalPageNumnber(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return s == null ? 0 : s.getTotalPageNum();
	}

	public String getUserName(String sessionId) {
		DHTMLSession s = getDHTMLSession(sessionId);
		return s == null ? null : s.getUserName();
	}

	public boolean isDesignerViewMode(String sessionId, String rptSetId) {
		DHTMLSession s = getDHTMLSession(sessionId);
		return s != null && s.isDesignerViewMode();
	}

	public boolean isModified(String sessionId, String rptSetId) {
		return ds.isModified(rptSetId);
	}

	public boolean isNewReportSet(String sessionId, String rptSetId) {
		DHTMLRptSet set = getDHTMLRptSet(sessionId, rptSetId);
		return set != null && set.isNewReport();
	}

	/** True until the report set has been shown once (the page writer marks it shown). */
	public boolean isReportSetFirstOpen(String sessionId, String rptSetId) {
		DHTMLRptSet set = getDHTMLRptSet(sessionId, rptSetId);
		return set != null && !set.shown;
	}

	/** A report set is saved while it has no changes the engine has not written. */
	public boolean isSaved(String sessionId, String rptSetId) {
		return !ds.isModified(rptSetId);
	}

	public void notify_change_engine_dosort_buffer_size(int size) {
		sortBufferSize = size;
	}

	/** A runtime id is the session, report set and sheet ids joined by '_'. */
	public String[] parseRuntimeID(String runtimeId) {
		return runtimeId == null ? new String[0] : runtimeId.split("_");
	}

	public void setDlgStatus(String sessionId, String rptSetId, String rptId, String dlgName, String[] status) {
		dlgStatus.put(sessionId + "/" + rptSetId + "/" + rptId + "/" + dlgName, status);
	}

	/** Turns one filter option of the popup filter menu on or off for the session's report sets. */
	public void setPopupFilterItemEnabled(String sessionId, int filterOption, boolean enable) {
		DHTMLSession session = getDHTMLSession(sessionId);
		for (java.util.Iterator i = session == null ? java.util.Collections.EMPTY_LIST.iterator() : session.rptSets.values().iterator(); i.hasNext();) {
			DHTMLRptSet set = (DHTMLRptSet) i.next();
			set.filterOptionEnable = enable ? set.filterOptionEnable | filterOption : set.filterOptionEnable & ~filterOption;
		}
	}
}
