package jet.web.dhtml;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import jet.Env;
import jet.JDException;
import jet.ReportEnv;
import jet.api.BLNodeInformation;
import jet.api.CatalogAPI;
import jet.api.DesignerErrorException;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.ServerEnv;
import jet.server.api.ParamInfo;
import jet.server.api.RptServerException;
import jet.server.api.TooManyReportsException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.util.Propertiable;
import jet.webreport.CatalogInfo;
import jet.webreport.ChartTypeInfo;
import jet.webreport.ParametersInfo;
import jet.webreport.PropertiesInfo;
import jet.webreport.beans.DHTMLFlyResourceScope;
import jet.webreport.beans.FlyFormula;
import jet.webreport.beans.FlyMeasure;
import jet.webreport.beans.Parameter;
import jet.webreport.beans.Property;
import jet.webreport.service.CatalogInfoImpl;
import jet.webreport.service.ChartTypeInfoImpl;
import jet.webreport.service.ParametersInfoImpl;
import jet.webreport.service.PropertiesInfoImpl;
import jet.webreport.util.JNode;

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
		set.opened.add(sheet.rptId);
		jet.reportset.JetRptReportSet engineSet = new jet.reportset.JetRptReportSet();
		engineSet.fullFileName = rptName;
		engineSet.resultFile = resultFile;
		engineSet.addReport(sheet.reportPanel);
		ds.addReportSet(set.rptSetId, engineSet);
		ds.addPages(set.rptSetId, sheet.pages);
		session.rptSets.put(set.rptSetId, set);
		sessions.put(session.sessionId, session);
		return sheet;
	}

	/** The report set of this id in any session. */
	private DHTMLRptSet findRptSet(String rptSetId) {
		DHTMLSession session = sessionOf(rptSetId);
		return session == null ? null : session.getDHTMLRptSet(rptSetId);
	}

	/** The sheet of this report in the report set of this id, in any session. */
	DHTMLRptSheet findRptSheet(String rptSetId, String rptId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		return set == null ? null : set.getDHTMLRptSheet(rptId);
	}

	/** A new report can be made from an open sheet of an ad hoc report set. */
	public boolean canNewReport(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet sheet = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return sheet != null && sheet.getRptSet().isAdhoc;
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

	/** The tree of a business view (cube) of the report set's catalog, with its dynamic formulas and measures. */
	public jet.webreport.util.JNode getCubeTreeNode(String rptSetId, String rptId, String blName) {
		return getCubeTreeNode(rptSetId, rptId, blName, null);
	}

	/** As above; extraParameter's DY_FORMULA or DY_MEASURE "false" leaves that branch out. */
	public jet.webreport.util.JNode getCubeTreeNode(String rptSetId, String rptId, String blName, java.util.HashMap extraParameter) {
		return new jet.webreport.service.builder.ResourceTreeBuilder().buildCubeNode(rptSetId, rptId, blName, extraParameter);
	}

	/** The engine's message on a dynamic formula's expression, null when the expression is valid. */
	public String checkFlyFormulaSyntax(String rptSetId, jet.webreport.beans.DHTMLFlyResourceScope scope, String expression) {
		try {
			new jet.formula.formulaExecutor.FormulaContainerImpl().parseFormulaByExp(expression);
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	public static synchronized DHTMLService getInstance() {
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
		return new PropertyInfoImpl(propertyName, p == null || p.getObject() == null ? "" : String.valueOf(p.getObject()), null);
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

	// ---- the members the RMI relay (JRRemoteDHTMLClientService) forwards. Where a member names a
	// session, a report set and a report, they come in that order, as in the in-process callers.

	/** Throwables recorded for a report: "rptSetId/rptId" -> Vector. */
	private final Hashtable exceptions = new Hashtable();
	/** The parsed open-report parameters: "rptSetId/rptId" -> Hashtable. */
	private final Hashtable parsedOpenreports = new Hashtable();
	/** The reports run in the background, by on-demand id. */
	private final Hashtable backgrounds = new Hashtable();
	private final DHTMLWebAction webAction = new DHTMLWebAction();
	private boolean closeWindow;

	private static HttpRptServer server() {
		return HttpUtil.getHttpRptServer();
	}

	/** Runs the report for the user through the report server: answers its result file. Too many reports running is a RptServerException. */
	private static String runReport(String report, String user, Properties props) throws RptServerException {
		try {
			return server().runReport(report, null, user, props);
		} catch (TooManyReportsException e) {
			throw new RptServerException(e.getMessage(), e);
		}
	}

	/** The session holding the report set of this id. */
	private synchronized DHTMLSession sessionOf(String rptSetId) {
		for (Iterator i = sessions.values().iterator(); i.hasNext();) {
			DHTMLSession s = (DHTMLSession) i.next();
			if (s.getDHTMLRptSet(rptSetId) != null)
				return s;
		}
		return null;
	}

	static Hashtable runtime(DHTMLRptSheet sheet) {
		Hashtable h = new Hashtable();
		h.put("sessionid", sheet.getSessionId());
		h.put("rptsetid", sheet.getRptSetId());
		h.put("rptname", sheet.getRptId());
		return h;
	}

	/** The report server settings of an open request: jrs.catalog and the jrs.param$ values. */
	static Properties runProps(Hashtable options) {
		Properties props = new Properties();
		for (Iterator i = options.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			String key = String.valueOf(e.getKey());
			if (key.startsWith(DHTMLlet.PARAM_PREFIX) || key.equals("jrs.catalog"))
				props.setProperty(key, String.valueOf(e.getValue()));
		}
		return props;
	}

	/**
	 * Runs the report jrs.report for the user jrs.uid through the report server (with jrs.catalog
	 * and the jrs.param$ values) and opens its result: answers sessionid, rptsetid and rptname. The
	 * options stay as the report's parsed open-report parameters.
	 */
	public Hashtable openReport(Hashtable options) throws RptServerException, IOException, JDException {
		Properties props = runProps(options);
		String report = (String) options.get("jrs.report"), user = (String) options.get("jrs.uid");
		DHTMLRptSheet sheet = openReport(user, report, runReport(report, user, props));
		sheet.getRptSet().catalog = props.getProperty("jrs.catalog");
		setParsedOpenreport(sheet.getRptSetId(), sheet.getRptId(), options);
		return runtime(sheet);
	}

	/** openReport, answering also the report's page count (pagecount). */
	public Map OpenAndGetReportInfo(Hashtable options) throws JDException {
		try {
			Hashtable info = openReport(options);
			info.put("pagecount", String.valueOf(getTotalPageNumnber((String) info.get("sessionid"), (String) info.get("rptsetid"), (String) info.get("rptname"))));
			return info;
		} catch (RptServerException e) {
			throw new JDException(e);
		} catch (IOException e) {
			throw new JDException(e);
		}
	}

	public DHTMLWriter getDHTMLWriter(String sessionId, String rptSetId) {
		return new DHTMLWriterImpl(this);
	}

	public DHTMLWebAction getDHTMLAction() {
		return webAction;
	}

	private final DHTMLToolkit toolkit = new DHTMLToolkitImpl(this);

	public DHTMLToolkit getDHTMLToolkit() {
		return toolkit;
	}

	public Throwable[] getDHTMLExceptions(String rptSetId, String rptId) {
		Vector v = (Vector) exceptions.get(rptSetId + "/" + rptId);
		return v == null ? new Throwable[0] : (Throwable[]) v.toArray(new Throwable[v.size()]);
	}

	public synchronized void addDHTMLException(String rptSetId, String rptId, Throwable t) {
		Vector v = (Vector) exceptions.get(rptSetId + "/" + rptId);
		if (v == null)
			exceptions.put(rptSetId + "/" + rptId, v = new Vector());
		v.add(t);
	}

	public void clearDHTMLExceptions(String rptSetId, String rptId) {
		exceptions.remove(rptSetId + "/" + rptId);
	}

	// -- properties of the open report and of its result objects (key: the object's id, e.g. p1_1)

	/** The property of a result object of the sheet, empty when the sheet or object has none. */
	private PropertyInfo objectProperty(String sessionId, String rptSetId, String rptId, String key, String name) {
		DHTMLRptSheet sheet = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		JRObjectResult obj = sheet == null ? null : sheet.getRstObj(key);
		Propertiable p = obj == null ? null : obj.getPropertyByName(name);
		return new PropertyInfoImpl(name, p == null || p.getObject() == null ? "" : String.valueOf(p.getObject()), null);
	}

	/** The properties of a result object (its own values and those of its template) as beans. */
	private PropertiesInfo objectProperties(String sessionId, String rptSetId, String rptId, String key) {
		PropertiesInfoImpl info = new PropertiesInfoImpl();
		DHTMLRptSheet sheet = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		JRObjectResult obj = sheet == null ? null : sheet.getRstObj(key);
		java.util.Set names = new java.util.TreeSet();
		if (obj != null)
			names.addAll(obj.getProperties().keySet());
		if (obj != null && obj.getTemplate() != null)
			names.addAll(obj.getTemplate().getProperties().keySet());
		for (Iterator i = names.iterator(); i.hasNext();)
			info.addProperty(new Property(String.valueOf(i.next())));
		return info;
	}

	public PropertyInfo getPropertyInfo(String sessionId, String rptSetId, String rptId, String key, String name) {
		return objectProperty(sessionId, rptSetId, rptId, key, name);
	}

	/** The tag of the component is not needed to find it: its id is unique in the sheet. */
	public PropertyInfo getPropertyInfo(String sessionId, String rptSetId, String rptId, String key, String name, String componentTag) {
		return objectProperty(sessionId, rptSetId, rptId, key, name);
	}

	public PropertyInfo getRenderPropertyInfo(String sessionId, String rptSetId, String rptId, String key, int index, String name) {
		return objectProperty(sessionId, rptSetId, rptId, key, name);
	}

	/** A property by its path: the object's id and the property name joined by '/'. */
	public PropertyInfo getPagePropertyInfo(String sessionId, String rptSetId, String rptId, String xPath) {
		int slash = xPath == null ? -1 : xPath.lastIndexOf('/');
		return objectProperty(sessionId, rptSetId, rptId, slash < 0 ? null : xPath.substring(0, slash), xPath == null ? null : xPath.substring(slash + 1));
	}

	public PropertyInfo getPagePropertyInfo(String sessionId, String rptSetId, String rptId, String name, String path, String componentTag) {
		return objectProperty(sessionId, rptSetId, rptId, path, name);
	}

	public String getPropertyValue(String sessionId, String rptSetId, String rptId, String key, String name, String componentTag) {
		return objectProperty(sessionId, rptSetId, rptId, key, name).getValue();
	}

	public String[] getPropertyValueList(String sessionId, String rptSetId, String rptId, String key, String name, String componentTag) {
		return objectProperty(sessionId, rptSetId, rptId, key, name).getValueList();
	}

	public String buildPropertyElement(String sessionId, String rptSetId, String rptId, String key, String name) {
		return getPropertyInfo(sessionId, rptSetId, rptId, key, name).build();
	}

	public String buildPropertyElement(String sessionId, String rptSetId, String rptId, String key, String name, String componentTag) {
		return getPropertyInfo(sessionId, rptSetId, rptId, key, name, componentTag).build();
	}

	public String buildRenderPropertyElement(String sessionId, String rptSetId, String rptId, String key, int index, String name) {
		return getRenderPropertyInfo(sessionId, rptSetId, rptId, key, index, name).build();
	}

	public String buildReportPropertyElement(String sessionId, String rptSetId, String rptId, String name) {
		return getReportPropertyInfo(sessionId, rptSetId, rptId, name).build();
	}

	public String buildPagePropertyElement(String sessionId, String rptSetId, String rptId, String name, String path, String componentTag) {
		return getPagePropertyInfo(sessionId, rptSetId, rptId, name, path, componentTag).build();
	}

	public PropertiesInfo getPropertisInfo(String sessionId, String rptSetId, String rptId, String key, String xPath) {
		return objectProperties(sessionId, rptSetId, rptId, key);
	}

	public PropertiesInfo getPropertisInfo(String sessionId, String rptSetId, String rptId, String key) {
		return objectProperties(sessionId, rptSetId, rptId, key);
	}

	public PropertiesInfo getRenderPropertyInfo(String sessionId, String rptSetId, String rptId, String key, int elementIndex) {
		return objectProperties(sessionId, rptSetId, rptId, key);
	}

	public PropertiesInfo getPagePropertiesInfo(String sessionId, String rptSetId, String rptId, String name, String path) {
		return objectProperties(sessionId, rptSetId, rptId, path);
	}

	/** The named property of the report set's current report, as a bean; none when it has no such property. */
	public PropertiesInfo getReportPropertiesInfo(String sessionId, String rptSetId, String name) {
		PropertiesInfoImpl info = new PropertiesInfoImpl();
		DHTMLRptSheet sheet = getDHTMLRptSheet(sessionId, rptSetId, getCurReportId(rptSetId));
		if (sheet != null && sheet.getReportPanel() != null && sheet.getReportPanel().getPropertyByName(name) != null)
			info.addProperty(new Property(name));
		return info;
	}

	// -- report sets and sheets

	/** Closes the report set: answers how many report sets the session still holds, -1 when it had no such set. */
	public synchronized int closeReportSet(String sessionId, String rptSetId) {
		DHTMLSession session = getDHTMLSession(sessionId);
		if (session == null || session.rptSets.remove(rptSetId) == null)
			return -1;
		ds.removeReportSet(rptSetId);
		for (Iterator i = new ArrayList(parsedOpenreports.keySet()).iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (key.startsWith(rptSetId + "/"))
				parsedOpenreports.remove(key);
		}
		return session.rptSets.size();
	}

	public synchronized void closeRptSheet(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSet set = getDHTMLRptSet(sessionId, rptSetId);
		if (set != null && set.sheets.remove(rptId) != null)
			set.opened.remove(rptId);
	}

	/** Closes every report set of the session and forgets it. */
	public synchronized void expire(String sessionId) {
		DHTMLSession session = getDHTMLSession(sessionId);
		for (Iterator i = session == null ? Collections.EMPTY_LIST.iterator() : new ArrayList(session.rptSets.keySet()).iterator(); i.hasNext();)
			closeReportSet(sessionId, (String) i.next());
		sessions.remove(sessionId);
	}

	/** Makes a session of this id for the user: 1 when made, 0 when it was there. */
	public synchronized int createDHTMLSession(String sessionId, String userName) {
		if (sessions.get(sessionId) != null)
			return 0;
		DHTMLSession session = new DHTMLSession();
		session.sessionId = sessionId;
		session.userName = userName;
		sessions.put(sessionId, session);
		return 1;
	}

	public synchronized String createReportSetId() {
		return "rs" + (++lastId);
	}

	public String[] getAllRptNames(String rptSetId) {
		// the engine's report set holds the reports the viewer opened of it
		return getOpenedRptNames(rptSetId);
	}

	public String[] getOpenedRptDisplayNames(String rptSetId) {
		String[] names = getOpenedRptNames(rptSetId);
		for (int i = 0; i < names.length; i++)
			names[i] = getRptSheetDisplayName(rptSetId, names[i]);
		return names;
	}

	/** {name, display name} of each report open in the report set. */
	public String[][] getOpenedRptsNames(String rptSetId) {
		String[] names = getOpenedRptNames(rptSetId);
		String[][] rows = new String[names.length][];
		for (int i = 0; i < names.length; i++)
			rows[i] = new String[] { names[i], getRptSheetDisplayName(rptSetId, names[i]) };
		return rows;
	}

	public boolean isOpened(String rptSetId, String rptId) {
		return findRptSheet(rptSetId, rptId) != null;
	}

	/** The report of the set opened last, null when none is open. */
	public String getCurReportId(String rptSetId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		return set == null || set.opened.isEmpty() ? null : (String) set.opened.lastElement();
	}

	/** The file name of the report set. */
	public String getRptSetDisplayName(String rptSetId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		return set == null || set.getReportSetName() == null ? null : new File(set.getReportSetName().replace('\\', '/')).getName();
	}

	/** The index-th report opened in the report set (from 0), null when there is no such. */
	public String getReportName(String rptSetId, int index) {
		DHTMLRptSet set = findRptSet(rptSetId);
		return set == null || index < 0 || index >= set.opened.size() ? null : (String) set.opened.get(index);
	}

	public String getCatalogName(String rptSetId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		return set == null ? null : set.catalog;
	}

	public String getCatalogName(String rptSetId, String rptId) {
		return getCatalogName(rptSetId);
	}

	/** The first name "Report<n>" that no report of the set has yet. */
	public String getUsableReportName(String rptSetId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		int n = 1;
		while (set != null && set.sheets.get("Report" + n) != null)
			n++;
		return "Report" + n;
	}

	public int getCurrentPageNumber(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return s == null ? 0 : s.getCurPageNum();
	}

	public int getPageCompCount(String sessionId, String rptSetId, String rptId, String panelName) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return s == null || s.pages.isEmpty() ? 0 : s.getPage().getChildren().size();
	}

	/** Width and height of the sheet's current page. */
	public int[] getRptPageWH(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		java.awt.Rectangle r = s == null || s.pages.isEmpty() ? new java.awt.Rectangle() : s.getPage().getPageArea();
		return new int[] { r.width, r.height };
	}

	/** {id, instance name} of each result object of the sheet's current page. */
	public String[][] getPagePanelsObject(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		Vector objects = s == null || s.pages.isEmpty() ? new Vector() : s.getPage().getChildren();
		String[][] rows = new String[objects.size()][];
		for (int i = 0; i < rows.length; i++) {
			JRObjectResult obj = (JRObjectResult) objects.get(i);
			rows[i] = new String[] { (String) s.rstObjMap.get(obj), obj.getTemplate() == null ? null : obj.getTemplate().getInstName() };
		}
		return rows;
	}

	public String getCurrentPagePanelInstanceName(String sessionId, String rptSetId, String rptId, String path) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		JRObjectResult obj = s == null ? null : s.getRstObj(path);
		return obj == null || obj.getTemplate() == null ? null : obj.getTemplate().getInstName();
	}

	/** One row per page of the sheet: its number. */
	public String[][] getGotoList(String rptSetId, String rptId) {
		DHTMLRptSheet s = findRptSheet(rptSetId, rptId);
		String[][] rows = new String[s == null ? 0 : s.getTotalPageNum()][];
		for (int i = 0; i < rows.length; i++)
			rows[i] = new String[] { String.valueOf(i + 1) };
		return rows;
	}

	/** The sheet's page, page count, zoom and lock. */
	public Hashtable getRptSheetOpenState(String rptSetId, String rptId) {
		DHTMLRptSheet s = findRptSheet(rptSetId, rptId);
		Hashtable h = new Hashtable();
		if (s != null) {
			h.put("curpage", String.valueOf(s.getCurPageNum()));
			h.put("totalpage", String.valueOf(s.getTotalPageNum()));
			h.put("zoom", String.valueOf(s.getZoom()));
			h.put("locked", String.valueOf(s.getLocked()));
		}
		return h;
	}

	/** {current page, page count} of the sheet, empty when it is not open. */
	public int[] getOpenReportStates(String rptSetId, String rptId) {
		DHTMLRptSheet s = findRptSheet(rptSetId, rptId);
		return s == null ? new int[0] : new int[] { s.getCurPageNum(), s.getTotalPageNum() };
	}

	public String getRptSheetDesc(String rptSetId, String rptId) {
		DHTMLRptSheet s = findRptSheet(rptSetId, rptId);
		return s == null ? null : RptToolkit.property(s.getReportPanel(), "Description");
	}

	public String getRptSheetDisplayName(String rptSetId, String rptId) {
		DHTMLRptSheet s = findRptSheet(rptSetId, rptId);
		return s == null || s.getReportPanel() == null || s.getReportPanel().getDisplayName() == null ? rptId : s.getReportPanel().getDisplayName();
	}

	public String getResultTempPath(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return s == null ? null : s.getPath();
	}

	/** The folders of the results of every open sheet. */
	public synchronized List getTempFileDirectories() {
		List dirs = new ArrayList();
		for (Iterator i = sessions.values().iterator(); i.hasNext();)
			for (Iterator j = ((DHTMLSession) i.next()).rptSets.values().iterator(); j.hasNext();)
				for (Iterator k = ((DHTMLRptSet) j.next()).sheets.values().iterator(); k.hasNext();) {
					String path = ((DHTMLRptSheet) k.next()).getPath();
					if (path != null && !dirs.contains(path))
						dirs.add(path);
				}
		return dirs;
	}

	public void setDHTMLRptSheetByteArrayContent(String sessionId, String rptSetId, String rptId, byte[] content) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		if (s != null)
			s.byteArrayContent = content;
	}

	public String getSubReportKey(String sessionId, String rptSetId, String rptId, String rstObjId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return s == null ? null : DToolkit.getSubReportKey(s, rstObjId);
	}

	public boolean hasMaster(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return s != null && s.hasMaster();
	}

	/** A sheet opened by a link (go to detail) from another. */
	public boolean isLink(String sessionId, String rptSetId, String rptId) {
		return hasMaster(sessionId, rptSetId, rptId);
	}

	/** The detail sheets opened from the same master as this one, in the order they were opened. */
	private List details(DHTMLRptSheet s) {
		List list = new ArrayList();
		for (int i = 0; s != null && s.hasMaster() && i < s.getRptSet().opened.size(); i++) {
			DHTMLRptSheet d = s.getRptSet().getDHTMLRptSheet((String) s.getRptSet().opened.get(i));
			if (d != null && d.head() == s.head())
				list.add(d);
		}
		return list;
	}

	public boolean hasPrevDetail(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return details(s).indexOf(s) > 0;
	}

	public boolean hasNextDetail(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		List d = details(s);
		return d.indexOf(s) >= 0 && d.indexOf(s) < d.size() - 1;
	}

	public boolean isFinishPipeline(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return s == null || s.isFinishPipeline();
	}

	public boolean isFirstOpen(String rptSetId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		return set != null && !set.shown;
	}

	/** The splash screen shows until the report set's first page is written. */
	public boolean isShowSpalshScreen(String rptSetId) {
		return isFirstOpen(rptSetId);
	}

	public boolean isRptSheetSaved(String sessionId, String rptSetId, String rptId) {
		return isSaved(sessionId, rptSetId);
	}

	public boolean isRSD(String rptSetId, String rptId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		return set != null && set.isRsd();
	}

	public boolean isRsdFile(String rptSetId, String rptId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		return set != null && set.isRsdFile();
	}

	public boolean isRSDFile(String rptSetId, String rptId) {
		return isRsdFile(rptSetId, rptId);
	}

	/** Report sets are opened here by the viewer's servlet and the relay, not by a JSP tag library. */
	public boolean isTaglib(String rptSetId, String jobName) {
		return false;
	}

	/** The engine reads one version of report files: none is old. */
	public boolean isOldReport(String rptSetId) throws JDException {
		return false;
	}

	public boolean isOldRptSetVersion(String rptSetId) {
		return false;
	}

	/** Nothing to convert, as no report is old (isOldReport): answers null. */
	public String convertingOldReport(String rptSetId, String rptId) {
		return null;
	}

	public String getRptLanguage(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSet set = getDHTMLRptSet(sessionId, rptSetId);
		return set == null ? null : set.language;
	}

	public String getRptEncoding(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet s = getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return s == null ? null : s.encoding;
	}

	public String getRptCountry(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSet set = getDHTMLRptSet(sessionId, rptSetId);
		return set == null ? null : set.country;
	}

	public void setParsedOpenreport(String rptSetId, String rptId, Hashtable param) {
		parsedOpenreports.put(rptSetId + "/" + rptId, param);
	}

	public Hashtable getParsedOpenreport(String rptSetId, String rptId) {
		return (Hashtable) parsedOpenreports.get(rptSetId + "/" + rptId);
	}

	public void removeParsedOpenreportParameter(String rptSetId, String rptId) {
		parsedOpenreports.remove(rptSetId + "/" + rptId);
	}

	/** The file of a result (an image or chart) in the folder of a sheet of the report set. */
	private File resultFile(String rptSetId, String rptId, String name) throws IOException {
		DHTMLRptSheet s = rptId == null ? findRptSheet(rptSetId, getCurReportId(rptSetId)) : findRptSheet(rptSetId, rptId);
		File f = s == null || name == null ? null : new File(s.getPath(), new File(name).getName());
		if (f == null || !f.isFile())
			throw new java.io.FileNotFoundException(String.valueOf(name));
		return f;
	}

	/** The bytes of the file "file" of the sheet of rptsetid/rptname. */
	public byte[] copyOctet(Hashtable options) throws JDException {
		try {
			return Files.readAllBytes(resultFile((String) options.get("rptsetid"), (String) options.get("rptname"), (String) options.get("file")).toPath());
		} catch (IOException e) {
			throw new JDException(e);
		}
	}

	public byte[] copyOctet(String rptSetId, String file) throws IOException {
		return Files.readAllBytes(resultFile(rptSetId, null, file).toPath());
	}

	/** copyOctet read as text in the sheet's encoding. */
	public char[] copyText(Hashtable options) throws JDException {
		DHTMLRptSheet s = findRptSheet((String) options.get("rptsetid"), (String) options.get("rptname"));
		return new String(copyOctet(options), Charset.forName(s == null ? "UTF-8" : s.encoding)).toCharArray();
	}

	public char[] copyText(String rptSetId, String file) throws IOException {
		DHTMLRptSheet s = findRptSheet(rptSetId, getCurReportId(rptSetId));
		return new String(copyOctet(rptSetId, file), Charset.forName(s == null ? "UTF-8" : s.encoding)).toCharArray();
	}

	/**
	 * A page request for the sheet of sessionid/rptsetid/rptname: goes to page (when given) and
	 * answers the sheet's ids with its current page (curpage) and page count (totalpage).
	 */
	public Hashtable dispatch(Hashtable options) throws JDException {
		DHTMLRptSheet s = getDHTMLRptSheet((String) options.get("sessionid"), (String) options.get("rptsetid"), (String) options.get("rptname"));
		if (s == null)
			throw new JDException(910001);
		if (options.get("page") != null)
			s.setCurPageNum(Integer.parseInt(String.valueOf(options.get("page"))));
		Hashtable h = runtime(s);
		h.put("curpage", String.valueOf(s.getCurPageNum()));
		h.put("totalpage", String.valueOf(s.getTotalPageNum()));
		return h;
	}

	/**
	 * Runs the report of the report set again for its user with the values of dispatch (jrs.catalog,
	 * jrs.param$name): answers the result file written.
	 */
	public Vector dispatch(String rptSetId, Hashtable dispatch) throws RptServerException, IOException {
		DHTMLRptSet set = findRptSet(rptSetId);
		if (set == null)
			throw new RptServerException("no such report set: " + rptSetId, null);
		Vector results = new Vector();
		results.add(runReport(set.getReportSetName(), sessionOf(rptSetId).getUserName(), runProps(dispatch)));
		return results;
	}

	// -- search

	/** The search settings of the sheet, with the columns its fields are bound to. */
	public SearchInfo getSearchInfo(String rptSetId, String rptId, String key) throws JRScheduleException {
		DHTMLRptSheet s = findRptSheet(rptSetId, rptId);
		if (s == null)
			throw new JRScheduleException("no such report: " + rptId);
		if (s.getFind().searchInfo == null)
			s.getFind().searchInfo = new SearchInfo();
		return updateSearchInfo(rptSetId, rptId, key);
	}

	public SearchInfo getSearchInfo(String sessionId, String rptSetId, String rptId, String key) throws JRScheduleException {
		if (getDHTMLRptSheet(sessionId, rptSetId, rptId) == null)
			throw new JRScheduleException("no such report: " + rptId);
		return getSearchInfo(rptSetId, rptId, key);
	}

	/** Fills the column list of the sheet's search settings anew: {column, field} for each bound field. */
	public SearchInfo updateSearchInfo(String rptSetId, String rptId, String key) throws JRScheduleException {
		DHTMLRptSheet s = findRptSheet(rptSetId, rptId);
		if (s == null || s.getFind().searchInfo == null)
			throw new JRScheduleException("no search open for: " + rptId);
		List columns = new ArrayList();
		for (Iterator i = s.getTmplIdMap().values().iterator(); i.hasNext();) {
			Object t = i.next();
			String column = RptToolkit.property(t, "BindColumn");
			if (column != null)
				columns.add(new String[] { column, ((jet.report.JRObjectTemplate) t).instName });
		}
		SearchInfo info = s.getFind().searchInfo;
		info.columnList = (String[][]) columns.toArray(new String[columns.size()][]);
		if (info.columnIndex >= info.columnList.length)
			info.columnIndex = info.columnList.length - 1;
		return info;
	}

	// -- parameters of the open report, as the report server reads them

	private Vector paramInfos(String rptSetId) {
		DHTMLRptSet set = findRptSet(rptSetId);
		DHTMLSession session = sessionOf(rptSetId);
		if (set == null || set.getReportSetName() == null)
			return new Vector();
		try {
			return server().getReportInfo(set.getReportSetName(), null, session.getUserName()).getParamInfos();
		} catch (RptServerException e) {
			return new Vector();
		}
	}

	private ParamInfo param(String rptSetId, String name) {
		return param(paramInfos(rptSetId), name);
	}

	private static ParamInfo param(Vector v, String name) {
		for (int i = 0; i < v.size(); i++)
			if (((ParamInfo) v.get(i)).getName().equals(name))
				return (ParamInfo) v.get(i);
		return null;
	}

	public String[] getParameterNames(String rptSetId, String rptId) {
		Vector v = paramInfos(rptSetId);
		String[] names = new String[v.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((ParamInfo) v.get(i)).getName();
		return names;
	}

	/** The value the report was opened with (setParsedOpenreport), else the parameter's default. */
	public String getParameterDefaultValue(String rptSetId, String rptId, String name) {
		Hashtable parsed = getParsedOpenreport(rptSetId, rptId);
		if (parsed != null && parsed.get(DHTMLlet.PARAM_PREFIX + name) != null)
			return String.valueOf(parsed.get(DHTMLlet.PARAM_PREFIX + name));
		ParamInfo p = param(rptSetId, name);
		return p == null ? null : p.getDefaultValue();
	}

	/** The first time the parameter's own default, later as getParameterDefaultValue. */
	public String[] getParameterDefaultValues(String rptSetId, String name, String isFirstTime) {
		ParamInfo p = "true".equals(isFirstTime) ? param(rptSetId, name) : null;
		String v = p != null ? p.getDefaultValue() : getParameterDefaultValue(rptSetId, getCurReportId(rptSetId), name);
		return v == null ? new String[0] : new String[] { v };
	}

	/** {display value, real value} of each value offered for the parameter. */
	public String[][] getParameterDisplayAndRealValues(String rptSetId, String name, String passedValues) {
		ParamInfo p = param(rptSetId, name);
		Vector real = p == null ? new Vector() : p.getValueOptions(), display = p == null ? new Vector() : p.getDisplayValues();
		String[][] rows = new String[real.size()][];
		for (int i = 0; i < rows.length; i++)
			rows[i] = new String[] { String.valueOf(i < display.size() ? display.get(i) : real.get(i)), String.valueOf(real.get(i)) };
		return rows;
	}

	/** A parameter offering values that cannot be typed in (the server's ParamInfo has no type-in flag): one with a list. */
	public boolean isParameterOnlySelect(String rptSetId, String rptId, String name) {
		ParamInfo p = param(rptSetId, name);
		return p != null && p.isColumn();
	}

	public String getParameterFormat(String rptSetId, String rptId, String name) {
		ParamInfo p = param(rptSetId, name);
		return p == null ? null : p.getUserFormat();
	}

	public String getParameterType(String rptSetId, String rptId, String name) {
		ParamInfo p = param(rptSetId, name);
		return p == null ? null : p.getType();
	}

	public String getParameterPrompt(String rptSetId, String rptId, String name) {
		ParamInfo p = param(rptSetId, name);
		return p == null ? null : p.getPrompt();
	}

	public boolean isParameterRequired(String rptSetId, String rptId, String name) {
		ParamInfo p = param(rptSetId, name);
		return p != null && p.isRequired();
	}

	public boolean isParameterReferedBy(String sessionId, String rptSetId, String name) {
		ParamInfo p = getDHTMLRptSet(sessionId, rptSetId) == null ? null : param(rptSetId, name);
		return p != null && p.isReferedBy();
	}

	/** The parameter's name -> the names of what refers to it, when it is referred to. */
	public Hashtable getReferedByParameters(String sessionId, String rptSetId, String name, String node) {
		Hashtable h = new Hashtable();
		ParamInfo p = getDHTMLRptSet(sessionId, rptSetId) == null ? null : param(rptSetId, name);
		if (p != null && p.isReferedBy() && p.getReferedBy() != null)
			h.put(name, p.getReferedBy());
		return h;
	}

	public Hashtable getReferedByParameters(String sessionId, String rptSetId, String name, Object node) {
		return getReferedByParameters(sessionId, rptSetId, name, node == null ? null : String.valueOf(node));
	}

	private static Parameter bean(ParamInfo p) {
		Parameter b = new Parameter(p.getName());
		b.setDataType(p.getType());
		b.setPrompt(p.getPrompt());
		b.setMask((p.isRequired() ? Parameter.REQUIRED : 0) | (p.isColumn() ? Parameter.ONLYSELC : 0) | (p.isReferedBy() ? Parameter.REFERDBY : 0));
		b.setRealValues(new String[] { p.getDefaultValue() });
		b.setAvailableValues(new ArrayList(p.getValueOptions()));
		return b;
	}

	public ParametersInfo getParametersInfo(String rptSetId, String rptId) {
		ParametersInfoImpl info = new ParametersInfoImpl();
		Vector v = paramInfos(rptSetId);
		for (int i = 0; i < v.size(); i++)
			info.addParameter(bean((ParamInfo) v.get(i)));
		info.sortNames();
		return info;
	}

	/** The parameters that refer to the parameter nodeName. */
	public ParametersInfo getReferedByParametersInfo(String rptSetId, String rptId, String sheetName, String nodeName) {
		ParametersInfoImpl info = new ParametersInfoImpl();
		Vector all = paramInfos(rptSetId);
		ParamInfo node = param(all, nodeName);
		Vector by = node == null || node.getReferedBy() == null ? new Vector() : node.getReferedBy();
		for (int i = 0; i < by.size(); i++) {
			ParamInfo p = param(all, String.valueOf(by.get(i)));
			if (p != null)
				info.addParameter(bean(p));
		}
		info.sortNames();
		return info;
	}

	/** The report server's check of the values (jrs.param$name): its message, null when they fit. */
	public String checkSelectParameters(String rptSetId, String rptId, String sheetName, Hashtable param) {
		DHTMLRptSet set = findRptSet(rptSetId);
		if (set == null)
			return "no such report set: " + rptSetId;
		Properties values = new Properties();
		values.putAll(param);
		try {
			return server().getReportInfo(set.getReportSetName(), null, sessionOf(rptSetId).getUserName()).validateParameter(0, values);
		} catch (RptServerException e) {
			return e.getMessage();
		}
	}

	// -- the catalog of the report set (stand-in jet.api.CatalogAPI over the catalog file)

	private static CatalogAPI catalog(String catalogName) throws DesignerErrorException {
		if (catalogName == null)
			throw new DesignerErrorException("no catalog");
		File f = new File(catalogName);
		if (!f.isAbsolute())
			f = new File(ServerEnv.resourceRootPath, catalogName);
		try {
			return new CatalogAPI(f);
		} catch (IOException e) {
			throw new DesignerErrorException("cannot read catalog " + f + ": " + e.getMessage());
		}
	}

	/** The elements below handle as JNode children of node: type = kind number, name, display name, description. */
	private static void tree(CatalogAPI c, String handle, JNode node, boolean withDetails) {
		BLNodeInformation[] infos = c.getBLNodeInformations(handle, null);
		for (int i = 0; infos != null && i < infos.length; i++) {
			if (!withDetails && infos[i].getElementType() == 22)
				continue;
			JNode child = new JNode(String.valueOf(infos[i].getElementType()), infos[i].getName(), infos[i].getDisplayName(), infos[i].getDescription());
			node.addChild(child);
			tree(c, infos[i].getHandle(), child, withDetails);
		}
	}

	/** Per data source of the catalog: {{data source}, {its business views}}. */
	public String[][][] getNewReportInfo(String userName, String catalogName) throws DesignerErrorException {
		CatalogAPI c = catalog(catalogName);
		String[] sources = c.getDataSources();
		String[][][] info = new String[sources.length][][];
		for (int i = 0; i < sources.length; i++) {
			String[] views = c.getBLViewHandles(sources[i], null);
			for (int j = 0; j < views.length; j++)
				views[j] = c.getString(views[j], "name");
			info[i] = new String[][] { { sources[i] }, views };
		}
		return info;
	}

	/** The business view treeName of the report set's catalog, one element a line, indented by a tab per level. */
	public String getBVTree(String sessionId, String rptSetId, String rptId, String key, boolean includeTRUE, String treeName) throws DesignerErrorException {
		CatalogAPI c = catalog(getCatalogName(rptSetId));
		String[] sources = c.getDataSources();
		for (int i = 0; i < sources.length; i++) {
			String[] views = c.getBLViewHandles(sources[i], null);
			for (int j = 0; j < views.length; j++)
				if (treeName == null || treeName.equals(c.getString(views[j], "name"))) {
					JNode root = new JNode("root");
					tree(c, views[j], root, includeTRUE);
					StringBuffer sb = new StringBuffer();
					lines(root, 0, sb);
					return sb.toString();
				}
		}
		throw new DesignerErrorException("no such business view: " + treeName);
	}

	private static void lines(JNode node, int level, StringBuffer sb) {
		for (Iterator i = node.getChildren(); i.hasNext();) {
			JNode child = (JNode) i.next();
			for (int j = 0; j < level; j++)
				sb.append('\t');
			sb.append(child.getName()).append('\n');
			lines(child, level + 1, sb);
		}
	}

	/** The data sources of the catalog with their business views and elements. */
	private static JNode catalogTree(CatalogAPI c) {
		JNode root = new JNode("root");
		String[] sources = c.getDataSources();
		for (int i = 0; i < sources.length; i++) {
			JNode ds = new JNode("datasource", sources[i], sources[i], null);
			root.addChild(ds);
			tree(c, sources[i], ds, true);
		}
		return root;
	}

	/** The data sources of the report set's catalog with their business views and elements; empty without a catalog. */
	public CatalogInfo getCatalogInfo(String rptSetId, String rptId) {
		CatalogInfoImpl info = new CatalogInfoImpl();
		try {
			info.setDataSourcesTree(catalogTree(catalog(getCatalogName(rptSetId))));
		} catch (DesignerErrorException e) {
			info.setDataSourcesTree(new JNode("root"));
		}
		return info;
	}

	public CatalogInfo getCatalogInfo(String rptSetId, String rptId, String transferName, String type) {
		return getCatalogInfo(rptSetId, rptId);
	}

	/** The catalog holds no join paths (its file has no kind for them). */
	public String[] getJoinPathList(String rptSetId, String action) {
		return new String[0];
	}

	/** The qualified catalog name (view.element) of the element the report names, null when the catalog has none. */
	public String getCatalogResourceName(String sessionId, String rptSetId, String reportResourceName) {
		try {
			CatalogAPI c = catalog(getCatalogName(rptSetId));
			return qualified(c, catalogTree(c), "", reportResourceName);
		} catch (DesignerErrorException e) {
			return null;
		}
	}

	private static String qualified(CatalogAPI c, JNode node, String handle, String name) {
		for (Iterator i = node.getChildren(); i.hasNext();) {
			JNode child = (JNode) i.next();
			String h = handle.length() == 0 ? child.getName() : handle + "/" + child.getName();
			if (child.getName().equals(name) && h.indexOf('/') > 0)
				return c.getBLNodeQualifyName(h);
			String found = qualified(c, child, h, name);
			if (found != null)
				return found;
		}
		return null;
	}

	// -- formulas and measures made in the viewer: none is kept, as nothing makes them yet

	public FlyFormula getFlyFormula(String rptSetId, DHTMLFlyResourceScope scope, String name) {
		return null;
	}

	public FlyMeasure getFlyMeasure(String rptSetId, DHTMLFlyResourceScope scope, String name) {
		return null;
	}

	/** A name is free when no element of the scope's business view has it. */
	public boolean checkFlyResourceName(String rptSetId, DHTMLFlyResourceScope scope, String name) {
		JNode view = scope == null ? null : getCubeTreeNode(rptSetId, scope.getReportName(), scope.getBLName());
		return name != null && name.length() > 0 && (view == null || !contains(view, name));
	}

	private static boolean contains(JNode node, String name) {
		for (Iterator i = node.getChildren(); i.hasNext();) {
			JNode child = (JNode) i.next();
			if (child.getName().equals(name) || contains(child, name))
				return true;
		}
		return false;
	}

	// -- charts

	public ChartTypeInfo getChartTypeInfo() {
		ChartTypeInfoImpl info = new ChartTypeInfoImpl();
		String[] types = getChartPrimTypeName();
		for (int i = 0; i < types.length; i++)
			info.setSubTypes(types[i], getChartSubTypeName(i));
		info.setAvailableCombTypes(getChartAvailableComboType());
		return info;
	}

	public String[] getChartPrimTypeName() {
		String[] names = new chart.data.ChartTypeInfo().getChartTypeNames();
		return names == null ? new String[0] : names;
	}

	/** The chart engine stand-in names no sub types. */
	public String[] getChartSubTypeName(int primType) {
		return new String[0];
	}

	/** Nor combinations of types. */
	public String[][][][] getChartAvailableComboType() {
		return new String[0][][][];
	}

	// -- reports run in the background (on-demand runs of the report server)

	/**
	 * Starts the report jrs.report for jrs.uid (with jrs.catalog and the jrs.param$ values) as an
	 * on-demand run: answers the options with its on-demand id (ondemandid), or its error (error).
	 */
	public Hashtable handleDHTMLRunTimeInfo(Hashtable options) {
		Hashtable answer = new Hashtable(options);
		DHTMLRunTimeReportInfo info = new DHTMLRunTimeReportInfo();
		info.reportName = (String) options.get("jrs.report");
		info.userName = (String) options.get("jrs.uid");
		info.props = runProps(options);
		try {
			start(info);
			answer.put("ondemandid", info.ondemandId);
		} catch (Exception e) {
			answer.put("error", String.valueOf(e.getMessage()));
		}
		return answer;
	}

	private void start(DHTMLRunTimeReportInfo info) throws RptServerException, TooManyReportsException {
		String id = server().runReportNotWaitResult(info.reportName, null, info.userName, info.props);
		if (info.ondemandId != null)
			backgrounds.remove(info.ondemandId);
		info.ondemandId = id;
		info.state = DHTMLRunTimeReportInfo.RUNNING;
		info.error = null;
		backgrounds.put(id, info);
	}

	/** The background report of this on-demand id with its state brought up to date, null when there is none. */
	public DHTMLRunTimeReportInfo getBackgroundReportInfo(String ondemandId) {
		DHTMLRunTimeReportInfo info = ondemandId == null ? null : (DHTMLRunTimeReportInfo) backgrounds.get(ondemandId);
		if (info != null && info.state == DHTMLRunTimeReportInfo.RUNNING)
			try {
				if (server().isTempResultReady(ondemandId))
					info.state = DHTMLRunTimeReportInfo.FINISHED;
			} catch (RptServerException e) {
				info.state = DHTMLRunTimeReportInfo.FAILED;
				info.error = e.getMessage();
			}
		return info;
	}

	/** The background reports of the user. */
	public Vector getRuntimeDHTMLReportsStatus(String userName) {
		Vector v = new Vector();
		for (Iterator i = new ArrayList(backgrounds.keySet()).iterator(); i.hasNext();) {
			DHTMLRunTimeReportInfo info = getBackgroundReportInfo((String) i.next());
			if (info != null && info.userName != null && info.userName.equals(userName))
				v.add(info);
		}
		return v;
	}

	/** Forgets the background report; its opened report set is closed too. */
	public void closeBackgroundReport(String rptSetId, String ondemandId) {
		DHTMLRunTimeReportInfo info = (DHTMLRunTimeReportInfo) backgrounds.remove(ondemandId);
		if (info != null && info.opened != null)
			closeReportSet(info.opened[0], info.opened[1]);
	}

	/** Marks a running background report stopped: its result is not opened. False when it was not running. */
	public boolean stopProcessingBackgroundReport(String rptSetId, String ondemandId) {
		DHTMLRunTimeReportInfo info = getBackgroundReportInfo(ondemandId);
		if (info == null || info.state != DHTMLRunTimeReportInfo.RUNNING)
			return false;
		info.state = DHTMLRunTimeReportInfo.STOPPED;
		return true;
	}

	/** Runs the background report again, under the new run's on-demand id. */
	public void reStartRunBackgroundReport(String ondemandId) {
		DHTMLRunTimeReportInfo info = (DHTMLRunTimeReportInfo) backgrounds.get(ondemandId);
		if (info != null)
			try {
				start(info);
			} catch (Exception e) {
				info.state = DHTMLRunTimeReportInfo.FAILED;
				info.error = String.valueOf(e.getMessage());
			}
	}

	/** Opens the finished background report in the viewer: answers the viewer's address of its first page. */
	public String openBackgroundReportURI(String rptSetId, String ondemandId) throws Exception {
		DHTMLRunTimeReportInfo info = getBackgroundReportInfo(ondemandId);
		if (info == null || info.state != DHTMLRunTimeReportInfo.FINISHED)
			throw new RptServerException("background report not finished: " + ondemandId, null);
		if (info.opened == null) {
			DHTMLRptSheet sheet = openReport(info.userName, info.reportName, ondemandId);
			sheet.getRptSet().catalog = info.props.getProperty("jrs.catalog");
			info.opened = new String[] { sheet.getSessionId(), sheet.getRptSetId(), sheet.getRptId() };
		}
		return ServerEnv.getDhtmlServletPath() + "?sessionid=" + info.opened[0] + "&rptsetid=" + info.opened[1] + "&rptname=" + info.opened[2];
	}

	// -- settings and environment

	public void setCloseWindow(String sessionId, boolean closeWindow) {
		DHTMLSession s = getDHTMLSession(sessionId);
		if (s != null)
			s.closeWindow = Boolean.valueOf(closeWindow);
	}

	/** The default of the sessions that set none. */
	public void setCloseWindow(boolean closeWindow) {
		this.closeWindow = closeWindow;
	}

	public boolean isCloseWindow(String sessionId) {
		DHTMLSession s = getDHTMLSession(sessionId);
		return s == null || s.closeWindow == null ? closeWindow : s.closeWindow.booleanValue();
	}

	public void loadSkin(String sessionId, String webStyle) {
		DHTMLSession s = getDHTMLSession(sessionId);
		if (s != null)
			s.skinName = webStyle;
	}

	/** 1 when the toolbar action is one the viewer knows (it has a feature for it), else 0. */
	public int canDoAction(int actionType) {
		return DHTMLConfigImpl.getFeatureMap().containsKey(String.valueOf(actionType)) ? 1 : 0;
	}

	public String[] getAllFonts() {
		return java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	public String getMainPage() {
		return ServerEnv.getDhtmlServletPath();
	}

	public String getHomePath() {
		return Env.homePath;
	}

	/** The help folder of the language, the help root when there is none for it. */
	public String getHelpPath(String language) {
		File f = new File(Env.helpPath, String.valueOf(language));
		return language != null && f.isDirectory() ? f.getPath() + File.separator : getHelpRootPath();
	}

	public String getHelpRootPath() {
		return Env.helpPath;
	}

	/** The product's version parts (ReportEnv): service pack and update. */
	public String getVersion() {
		return ReportEnv.servicepack + "." + ReportEnv.updates;
	}

	public int getBuildNumber() {
		return ReportEnv.servicepack;
	}

	public int getBuildUpdate() {
		return ReportEnv.updates;
	}

	// The licence answers of ReportEnv, which refuses every licence: no user, type, restriction or
	// limits, and its refusal as the expiry.
	public String getLicenseUser() {
		return ReportEnv.getuid();
	}

	public String getExpire() {
		return ReportEnv.expire();
	}

	public String getLicenseType() {
		return null;
	}

	public String getRestrictID() {
		return null;
	}

	public String getConcurrentUsers() {
		return null;
	}

	public String getConcurrentReports() {
		return null;
	}
}
