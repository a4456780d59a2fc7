// Stand-in for the report engine: loads a report file, runs it with parameter values and writes
// the result. Report file format (plain text, UTF-8 unless setEncoding says otherwise):
//   param <name> <String|Integer> <default value> [<value>,<value>,...]
//                                                     (one line per parameter; the list: the values offered)
//   body                                              (the rest is the body; ${name} is replaced)
//   dataset <name> <SQL>                              (a data set, queried on the engine's connection)
//   connection <JDBC URL> <user> [<password>]         (the report's own connection, opened by loadReport
//                                                      when the caller set none; closed by exit)
//   bursting <schema> <recipient data set> <key column> <bursting data sets,...> [<shared data sets,...>]
//   uds <name> <class> <parameter string>             (a user data source: jet.datasource.JRUserDataSource
//                                                      created by class name; ${name} in the string is replaced)
// A run (exportToHtml) tells the engine's listeners when it starts, finishes or fails; stopReport
// ends a run before its result is written.
// Export: with a connection set, each data set's rows follow the body as a table; then each user
// data source's rows (getResultSet with the parameter string, then releaseResultSet); a result path
// without an extension is written as <path>_1.html (the first page). A report-set engine
// (getReportSetEngineAPI) writes the same result, a bursting one with the recipient's data blocks in
// place of the data sets of the same names.
package jet.bean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import jet.dataengine.api.DataBlock;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;

public class JREngine {
	private static int lastID = 0;

	private final int id;
	private String reportHome = "";
	private String reportName;
	private Charset encoding = StandardCharsets.UTF_8;
	private String paramValues;
	private String reason;
	/** name -> ParamDesc */
	private final Map params = new LinkedHashMap();
	private String body;
	private Connection connection;
	/** Whether loadReport opened the connection (from the report's connection line). */
	private boolean ownConnection;
	/** data set name -> DataBlock used in place of querying it (a bursting recipient's rows) */
	private final Map dataBlocks = new LinkedHashMap();
	private final Map dataSets = new LinkedHashMap();
	private final java.util.List bursting = new java.util.ArrayList();
	/** name -> {class, parameter string} */
	private final Map userDataSources = new LinkedHashMap();
	/** Told when a run starts, finishes or fails (jet.rptengine.EngineMsgListener). */
	private final java.util.concurrent.CopyOnWriteArrayList listeners = new java.util.concurrent.CopyOnWriteArrayList();
	private volatile boolean stopped;

	public JREngine(String uid, String key, String engineKey, boolean b) {
		synchronized (JREngine.class) {
			id = ++lastID;
		}
	}

	public int getID() {
		return id;
	}

	public void setReportHome(String reportHome) {
		this.reportHome = reportHome;
	}

	public void setCatName(String catName) {
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public void setEncoding(String encoding) {
		if (encoding != null && Charset.isSupported(encoding))
			this.encoding = Charset.forName(encoding);
	}

	public void setConnection(Connection conn) {
		ownConnection = false;
		if (connection != null)
			heldConnections.remove(connection);
		connection = conn;
		if (conn != null)
			heldConnections.put(conn, Long.valueOf(System.currentTimeMillis()));
	}

	/** The connections the engines hold (until exit), each to the time it was set. */
	private static final Map heldConnections = java.util.Collections.synchronizedMap(new LinkedHashMap());

	public static Map getHeldConnections() {
		synchronized (heldConnections) {
			return new LinkedHashMap(heldConnections);
		}
	}

	/**
	 * Values as name=value pairs joined by commas.
	 */
	public void setParamValues(String paramValues) {
		this.paramValues = paramValues;
	}

	/**
	 * Reads the report and applies the parameter values; false (with getReason()) when the file
	 * cannot be read or a value does not fit its parameter's type.
	 */
	public boolean loadReport() {
		File file = new File(reportName);
		if (!file.isAbsolute())
			file = new File(reportHome, reportName);
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()), encoding);
		} catch (IOException e) {
			reason = "cannot read report " + file + ": " + e;
			return false;
		}
		params.clear();
		dataSets.clear();
		bursting.clear();
		userDataSources.clear();
		String[] conn = null;
		StringBuffer b = null;
		for (String line : text.split("\r?\n", -1)) {
			if (b != null) {
				b.append(line).append('\n');
			} else if (line.trim().equals("body")) {
				b = new StringBuffer();
			} else if (line.startsWith("dataset ")) {
				String[] f = line.substring(8).trim().split("\\s+", 2);
				dataSets.put(f[0], f.length > 1 ? f[1] : "");
			} else if (line.startsWith("bursting ")) {
				String[] f = line.substring(9).trim().split("\\s+");
				bursting.add(new jet.reportLogic.objectInfo.bursting.BurstingSchema(f[0], f[1], f[2], f[3].split(","),
						f.length > 4 ? f[4].split(",") : new String[0]));
			} else if (line.startsWith("connection ")) {
				conn = line.substring(11).trim().split("\\s+");
			} else if (line.startsWith("uds ")) {
				String[] f = line.substring(4).trim().split("\\s+", 3);
				userDataSources.put(f[0], new String[] {f[1], f.length > 2 ? f[2] : ""});
			} else if (line.startsWith("param ")) {
				String[] f = line.substring(6).trim().split("\\s+", 4);
				params.put(f[0], new ParamDesc(f[0], f.length > 1 ? f[1] : "String", f.length > 2 ? f[2] : "", f[0],
						f.length > 3 ? f[3].split(",") : new String[0]));
			}
		}
		body = b == null ? "" : b.toString();
		if (conn != null && connection == null) {
			setConnection(conn[0], conn.length > 1 ? conn[1] : null, conn.length > 2 ? conn[2] : "");
			if (connection == null)
				return false;
			ownConnection = true;
		}
		if (paramValues != null) {
			StringTokenizer st = new StringTokenizer(paramValues, ",");
			while (st.hasMoreTokens()) {
				String pair = st.nextToken();
				int eq = pair.indexOf('=');
				if (eq < 0)
					continue;
				ParamDesc desc = (ParamDesc) params.get(pair.substring(0, eq));
				if (desc == null)
					continue;
				try {
					desc.setValue(pair.substring(eq + 1), null);
				} catch (InvalidParameterException e) {
					reason = "parameter " + e.getMessage();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Runs the report into path (see export); the engine's listeners are told that the run started,
	 * then that it finished, or (an EngineErrorListener) why it failed.
	 */
	public boolean exportToHtml(String path) {
		for (Object l : listeners)
			((jet.rptengine.EngineMsgListener) l).started();
		boolean done = export(path);
		for (Object l : listeners)
			if (done)
				((jet.rptengine.EngineMsgListener) l).finished();
			else if (l instanceof jet.util.EngineErrorListener)
				((jet.util.EngineErrorListener) l).ThreadException(Thread.currentThread(), new Exception(reason));
		return done;
	}

	/** Writes the result into path; false (with getReason()) on an error or once the run was stopped. */
	private boolean export(String path) {
		String text = fill(body);
		StringBuffer html = new StringBuffer("<html><head><title>").append(escape(reportName)).append("</title></head><body>\n<table>\n");
		for (Object o : params.values()) {
			ParamDesc p = (ParamDesc) o;
			html.append("<tr><td>").append(escape(p.name)).append("</td><td>").append(escape(p.value)).append("</td></tr>\n");
		}
		html.append("</table>\n<pre>").append(escape(text)).append("</pre>\n");
		for (java.util.Iterator it = dataSets.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			DataBlock block = (DataBlock) dataBlocks.get(e.getKey());
			if (block == null && connection != null)
				try (java.sql.Statement st = connection.createStatement()) {
					block = new DataBlock(st.executeQuery((String) e.getValue()), (String) e.getKey());
				} catch (java.sql.SQLException | jet.dataengine.api.DSException ex) {
					reason = "query " + e.getValue() + ": " + ex;
					return false;
				}
			if (block != null)
				appendRows(html, block);
		}
		for (java.util.Iterator it = userDataSources.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String[] f = (String[]) e.getValue();
			try {
				jet.datasource.JRUserDataSource uds = (jet.datasource.JRUserDataSource) Class.forName(f[0]).getDeclaredConstructor().newInstance();
				try {
					appendRows(html, new DataBlock(uds.getResultSet(fill(f[1])), (String) e.getKey()));
				} finally {
					uds.releaseResultSet();
				}
			} catch (Exception ex) {
				reason = "user data source " + e.getKey() + ": " + ex;
				return false;
			}
		}
		html.append("</body></html>\n");
		if (stopped) {
			reason = "report stopped";
			return false;
		}
		try {
			File f = new File(path);
			if (f.getName().indexOf('.') < 0)
				f = new File(path + "_1.html");
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			Files.write(f.toPath(), html.toString().getBytes(encoding));
			return true;
		} catch (IOException e) {
			reason = "cannot write " + path + ": " + e;
			return false;
		}
	}

	/** The text with each ${name} replaced by the parameter's value. */
	private String fill(String text) {
		for (Object o : params.values()) {
			ParamDesc p = (ParamDesc) o;
			text = text.replace("${" + p.name + "}", p.value);
		}
		return text;
	}

	/** The rows of the block as a table, a header row of the column labels first. */
	private static void appendRows(StringBuffer html, DataBlock block) {
		String[] columns = block.getColumns();
		html.append("<table>\n<tr>");
		for (int i = 0; i < columns.length; i++)
			html.append("<th>").append(escape(columns[i])).append("</th>");
		for (java.util.Iterator it = block.getRows().iterator(); it.hasNext();) {
			String[] row = (String[]) it.next();
			html.append("</tr>\n<tr>");
			for (int i = 0; i < row.length; i++)
				html.append("<td>").append(escape(String.valueOf(row[i]))).append("</td>");
		}
		html.append("</tr>\n</table>\n");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A set holding the loaded report, named by its file name without extension. */
	public jet.reportset.JetRptReportSet getReportSet() {
		jet.reportset.JetRptReportSet set = new jet.reportset.JetRptReportSet();
		set.addReport(new jet.reportset.JetRptReport(rptName(),
				(jet.reportLogic.objectInfo.bursting.BurstingSchema[]) bursting.toArray(new jet.reportLogic.objectInfo.bursting.BurstingSchema[0])));
		return set;
	}

	/** The maker of the named data set's query; null for a name the report does not define. */
	public jet.rptservice.api.RawDataQueryCreator getRawDataQueryCreator(final String name) {
		final String sql = (String) dataSets.get(name);
		if (sql == null)
			return null;
		return (engine, datasetId, sort) -> new jet.dataengine.api.query.JRawDataQuery(datasetId, sql, connection);
	}

	// ---- what a parameter page asks of the loaded report (one report, no sheets of its own)

	String rptName() {
		String name = new File(reportName).getName();
		return name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	/** The loaded report as the set's only report. */
	public java.util.Vector getReportsOfReportSet() throws jet.jetc.ReadFailureException {
		java.util.Vector v = new java.util.Vector();
		v.add(getCurrentReport());
		return v;
	}

	public ReportInfo getCurrentReport() {
		return new ReportInfo(rptName(), (jet.reportLogic.objectInfo.bursting.BurstingSchema[]) bursting.toArray(new jet.reportLogic.objectInfo.bursting.BurstingSchema[0]));
	}

	/** The parameters (the engine's own objects) of the reports of the given status(es). */
	public java.util.Vector getReportParams(int status, boolean sheetsParam) {
		return new java.util.Vector(params.values());
	}

	public java.util.Vector getReportParams(java.util.Vector status, boolean sheetsParam) {
		return getReportParams(0, sheetsParam);
	}

	public java.util.Vector getReportParams(String reportSetName, String reportName, String sheetName, boolean all) {
		return getReportParams(0, !all);
	}

	/** Report name -> names of its parameters. */
	public java.util.Hashtable getReportParamNames(int position) {
		java.util.Hashtable t = new java.util.Hashtable();
		t.put(rptName(), new java.util.Vector(params.keySet()));
		return t;
	}

	/** The named parameter takes the value; gives the parameters. */
	public java.util.Vector paramValueChanged(String name, String value) throws InvalidParameterException {
		ParamDesc p = (ParamDesc) params.get(name);
		if (p != null)
			p.setValue(value, null);
		return getReportParams(0, false);
	}

	public java.util.Vector paramValueChanged(String name, String[] values) throws InvalidParameterException {
		ParamDesc p = (ParamDesc) params.get(name);
		if (p != null)
			p.setValue(values, null);
		return getReportParams(0, false);
	}

	/** Parameter names in the order the report declares them. */
	public java.util.Vector getSortParameter() {
		return new java.util.Vector(params.keySet());
	}

	public java.util.Vector getAvlGroupFields() {
		return new java.util.Vector();
	}

	public java.util.Vector getAvailableLocales(String s) {
		return new java.util.Vector();
	}

	public boolean hasPageSecurity() {
		return false;
	}

	public java.util.Vector getStyleGroupNames() {
		return new java.util.Vector();
	}

	public String getCurrStlGrpName() {
		return null;
	}

	/** Whether a result can be saved for the web viewer; this engine writes html only. */
	public boolean canSaveRSD() {
		return false;
	}

	/** The names of the report's data sets. */
	public String[] getAllDataSource(int status) {
		return (String[]) dataSets.keySet().toArray(new String[0]);
	}

	public jet.util.EngineTools getEngineTools() {
		return new jet.util.EngineTools();
	}

	public String getReason() {
		return reason;
	}

	public void exit() {
		if (connection != null)
			heldConnections.remove(connection);
		if (ownConnection)
			try {
				connection.close();
			} catch (java.sql.SQLException e) {
				reason = "cannot close the report's connection: " + e;
			} finally {
				connection = null;
				ownConnection = false;
			}
		params.clear();
		body = null;
	}

	// Settings of a run on a server engine context: the text report format above uses the
	// connection, parameter values and report name only, so the others are taken and dropped.
	private EngineProperties engineProperties;
	private boolean singleThread = true;
	private final java.util.Hashtable runtimeInfos = new java.util.Hashtable();
	private Throwable throwable;

	/** An engine of the given settings (its name is the engine's SID). */
	public JREngine(EngineProperties props) {
		this(null, null, null, false);
		engineProperties = props;
	}

	public String getSID() {
		return engineProperties == null ? String.valueOf(id) : engineProperties.name;
	}

	public void setSingleThread(boolean b) {
		singleThread = b;
	}

	public boolean getSingleThread() {
		return singleThread;
	}

	public void setPriority(int p) {
	}

	public void setLocale(java.util.Locale l) {
	}

	public void setLocale(String l) {
	}

	/** The font map of the locale; its encoding, when given, becomes the report's encoding. */
	public void setBoundleInfo(java.util.Properties fontMap, java.util.Locale l, String enc) {
		setEncoding(enc);
	}

	public void setConvertEncoding(int src, int dst) {
	}

	public void setStyleGroup(String s) {
	}

	public void setUserName(String s) {
	}

	public void setClientName(String s) {
	}

	public void setParamFile(String s) {
	}

	/** Opens the JDBC connection of url (connectionString) for the report's data sets. */
	public void setConnection(String connectionType, String user, String password, String url, boolean reset) {
		setConnection(url, user, password);
	}

	public void setConnection(Connection conn, boolean reset) {
		setConnection(conn);
	}

	public void setConnection(String name, Connection conn) {
		setConnection(conn);
	}

	public void setConnection(String url, String user, String password) {
		try {
			setConnection(java.sql.DriverManager.getConnection(url, user, password));
		} catch (java.sql.SQLException e) {
			reason = "cannot connect to " + url + ": " + e;
			throwable = e;
		}
	}

	public void setConnection(String className, String connStr, String url, String user, String password) {
		try {
			if (className != null && className.length() > 0)
				Class.forName(className);
		} catch (ClassNotFoundException e) {
			reason = "no JDBC driver " + className;
			throwable = e;
			return;
		}
		setConnection(url, user, password);
	}

	public void setJNDIConnection(String dataSourceName, String user, String password, String props) throws Exception {
		javax.sql.DataSource ds = (javax.sql.DataSource) new javax.naming.InitialContext().lookup(dataSourceName);
		setConnection(user == null ? ds.getConnection() : ds.getConnection(user, password));
	}

	public void setConnectionInfoProvider(jet.server.intf.engine.ConnectionInfoProvider p) {
	}

	public void setThrowException(boolean b) {
	}

	public void addEngineListener(jet.rptengine.EngineMsgListener l) {
		listeners.addIfAbsent(l);
	}

	public void removeEngineListener(jet.rptengine.EngineMsgListener l) {
		listeners.remove(l);
	}

	public void setServerInfo(jet.server.api.ServerInfo info) {
	}

	public void setSecurityContext(jet.server.api.SecurityContext c) {
	}

	public void setAuthencatorMessage(String user, String password, String sessionTimeout) {
	}

	/** Values of the parameters by name. */
	public void setParamValues(java.util.Properties p) {
		StringBuffer b = new StringBuffer();
		for (java.util.Enumeration e = p.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			b.append(b.length() > 0 ? "," : "").append(k).append('=').append(p.getProperty(k));
		}
		setParamValues(b.toString());
	}

	public void setNamedWherePortion(String s) {
	}

	public void setWherePortion(String s) {
	}

	public void setExternalQueryRunner(jet.datasource.JRExternalQueryRunner r) {
	}

	public void setDHTML(boolean b) {
	}

	public void setIsPipe(boolean b) {
	}

	public void setAllowFFP(boolean b) {
	}

	public void setUnvAndRpt(jet.universe.JetUUniverse unv, jet.report.JetRptReportPanel rpt) {
	}

	public void setNLSBundleInfo(jet.util.NLSBundleInfo info) {
	}

	public jet.util.RuntimeInfo getRuntimeInfo(String timeZone) {
		return (jet.util.RuntimeInfo) runtimeInfos.get(String.valueOf(timeZone));
	}

	public void setRuntimeInfo(String timeZone, jet.util.RuntimeInfo info) {
		runtimeInfos.put(String.valueOf(timeZone), info);
	}

	public void setXmlStreamFactory(String fileName, jet.datasource.InputStreamFactory f)
			throws jet.rptservice.api.exception.JRScheduleException {
	}

	public void setHDSStreamFactory(String fileName, String protocol, jet.datasource.InputStreamFactory f)
			throws jet.rptservice.api.exception.JRScheduleException {
	}

	/** Refused unless burstingId names the loaded report and it defines a bursting schema. */
	public void initBurstingReportSetEngine(String burstingId) throws jet.rptservice.api.exception.JRScheduleException {
		if (body == null || !rptName().equals(burstingId) || bursting.isEmpty())
			throw new jet.rptservice.api.exception.JRScheduleException("no bursting report " + burstingId);
	}

	/** The report-set engine of the loaded report; null before a report is loaded. */
	public ReportSetEngineAPI getReportSetEngineAPI() {
		return body == null ? null : new JRReportSetEngineAPI(this);
	}

	/** Data blocks (by their data set names) used in place of querying those data sets; null: none. */
	void setDataBlocks(DataBlock[] blocks) {
		dataBlocks.clear();
		for (int i = 0; blocks != null && i < blocks.length; i++)
			if (blocks[i] != null)
				dataBlocks.put(blocks[i].getDataSetName(), blocks[i]);
	}

	/** "loaded" once a report is loaded, "failed" after an error, else "new". */
	public String getStatus() {
		return reason != null ? "failed" : body != null ? "loaded" : "new";
	}

	public Throwable getThrowable() {
		return throwable;
	}

	/** Page-level security: none in this report format. */
	public jet.security.PageACL getPageACL() {
		return null;
	}

	/** A report of this format is one page. */
	public int[] getPages() {
		return body == null ? new int[0] : new int[] {1};
	}

	public int getTotalPageNumber() {
		return getPages().length;
	}

	/** Ends the run: a result not written yet is not written. */
	public void stopReport() {
		stopped = true;
	}

	/** Ends the file output of an HTML pipeline run; each result here is written whole, so none is pending. */
	public void filenamesExit() {
	}

	public int getIOTime() {
		return 0;
	}

	public int getProcessTime() {
		return 0;
	}

	public boolean getBooleanReturnValue(String key) {
		return false;
	}
}
