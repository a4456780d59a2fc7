package jet.server.schedule.jrtasks;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import jet.bean.JREngine;
import jet.cs.CSUtil;
import jet.server.api.RptServer;
import jet.server.api.RptServerException;
import jet.server.api.TaskListener;
import jet.server.intf.engine.EngineContext;
import jet.server.jrc.JRTaskManager;
import jet.server.jrc.engine.JREngineContext;
import jet.server.jrc.engine.JREngineManager;
import jet.server.log.ServiceLogger;
import jet.server.schedule.JRServerInfo;

/**
 * A task that runs its report on an engine context of the task manager's engine manager (or, with
 * none, on an engine of its own), and follows the engine's callbacks per run thread.
 */
public abstract class RunRptTask extends RunRptTaskRoot {
	/** The engine's callbacks of one run (sheet) of the task. */
	public class RunRptThread {
		private String threadID;
		private int exportCode;
		private JREngine engine;
		private volatile boolean finished;

		RunRptThread(String threadID) {
			this.threadID = threadID;
		}

		public void exportRefreshed(int code) {
			exportCode = code;
			refreshed = false;
		}

		public void exportFault(Throwable ex) {
			noteError(ex == null ? null : ex.getMessage(), ex);
		}

		/** The run of this thread ended. */
		public void exit() {
			finished = true;
			synchronized (RunRptTask.this) {
				runThreads.remove(threadID);
			}
		}

		/** The run of this thread was stopped: noted as the task's error. */
		public void stopReport() {
			noteError("stopped: " + threadID, null);
			RunRptTask.this.exit(threadID);
		}

		/** The engine this thread runs its sheet on; null before its run. */
		public JREngine getReportEngine() {
			return engine;
		}

		public boolean isPipeLineFinished() {
			return finished;
		}
	}

	private JRTaskManager taskManager;
	private Hashtable runThreads = new Hashtable();
	/** false while the export has output the viewer has not refreshed to yet */
	private volatile boolean refreshed = true;

	public boolean canAutoRefresh() {
		return !refreshed;
	}

	public void setRefreshed(boolean refreshed) {
		this.refreshed = refreshed;
	}

	public RunRptTask() {
	}

	public RunRptTask(Properties task) {
		super(task);
	}

	public JRTaskManager getJRTaskManager() {
		return taskManager;
	}

	public void setJRTaskManager(JRTaskManager taskManager) {
		this.taskManager = taskManager;
	}

	public synchronized RunRptThread getRunRptThread(String threadID) {
		RunRptThread t = (RunRptThread) runThreads.get(threadID);
		if (t == null)
			runThreads.put(threadID, t = new RunRptThread(threadID));
		return t;
	}

	/** The run of the thread ended; when all threads of the run ended, so did the task (exit()). */
	public void exit(String threadID) {
		getRunRptThread(threadID).exit();
		if (isPipeLineFinished())
			exit();
	}

	public void stopReport(String threadID) {
		getRunRptThread(threadID).stopReport();
	}

	/** The values of the jrs.param$<name> keys as name=value pairs, else jrs.param_values. */
	protected String getParamValues() {
		StringBuffer values = new StringBuffer();
		for (java.util.Enumeration e = task.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith("jrs.param$"))
				values.append(values.length() > 0 ? "," : "").append(key.substring(10)).append('=').append(task.getProperty(key));
		}
		return values.length() > 0 ? values.toString() : task.getProperty("jrs.param_values");
	}

	/**
	 * Runs the report into the HTML file htmlPath: on an engine context of the engine manager
	 * (which waits for a free engine), else on an engine of its own. False with the engine's
	 * reason noted as the task's error.
	 */
	protected boolean runReport(String htmlPath) {
		JREngineManager em = taskManager == null ? null : taskManager.getEngineManager();
		if (em == null) {
			JREngine engine = new JREngine(task.getProperty("jrs.uid"), null, null, false);
			try {
				engine.setReportName(getReportFile().getPath());
				return runOn(engine, htmlPath);
			} finally {
				engine.exit();
			}
		}
		try {
			initEngine();
			return runOn(((JREngineContext) engineContext).getJREngine(), htmlPath);
		} catch (Exception e) {
			noteError(e.getMessage(), e);
			return false;
		} finally {
			exit();
		}
	}

	private boolean runOn(JREngine engine, String htmlPath) {
		if (!loadReport(engine))
			return false;
		if (!engine.exportToHtml(htmlPath)) {
			noteError(engine.getReason(), null);
			return false;
		}
		pages = engine.getTotalPageNumber();
		return true;
	}

	/** Loads the report on the engine with the task's parameter values; false with the engine's reason noted. */
	protected boolean loadReport(JREngine engine) {
		engine.setParamValues(getParamValues());
		if (engine.loadReport())
			return true;
		noteError(engine.getReason(), null);
		return false;
	}

	// ---- the run of a task with its result settings (result type, folder, sheets); the hooks
	// (beforeRun, initEngine, setAllowFFP, initCurrentReportToDisk, exportToDisk, afterRun, exit)
	// are what subclasses such as ViewRptTask override.

	/** The HTML result settings of a task. */
	public static class HtmlSettings {
		private boolean multiFiles;

		HtmlSettings(Properties task) {
			multiFiles = CSUtil.getBoolean(task.getProperty("html_is_export_to_multi_files"), false);
		}

		/** Whether each page of an HTML result is a file of its own (<name>_<page>.html). */
		public boolean IsExportToMultiFiles() {
			return multiFiles;
		}
	}

	/** The results the task exports, each with its precision. */
	public static class ExportAdvisor {
		private Vector items = new Vector();

		public ExportItem addExportItem(int kind, int type) {
			ExportItem item = new ExportItem(kind, type);
			items.addElement(item);
			return item;
		}

		/** The precision of the first result of the type; -1 for none. */
		public int getPrecision(int type) {
			for (int i = 0; i < items.size(); i++)
				if (((ExportItem) items.elementAt(i)).type == type)
					return ((ExportItem) items.elementAt(i)).precision;
			return -1;
		}
	}

	public static class ExportItem {
		int kind, type, precision = -1;

		ExportItem(int kind, int type) {
			this.kind = kind;
			this.type = type;
		}

		public ExportItem setPrecision(int precision) {
			this.precision = precision;
			return this;
		}
	}

	private static int lastSequence = 0;

	protected EngineContext engineContext = null;
	/** The result type: 0 RST, 1 HTML, 2 PDF, 3 text, 4 Excel, 5 PS, 6 RTF, 7 XML, 8 DHTML. */
	protected int rstType = 0;
	protected boolean isNormalText = true;
	protected boolean isCsv = false;
	protected boolean isHtmlPipeLine = false;
	protected boolean isDhtml = false;
	protected boolean hasCheckedSheets = false;
	protected boolean isWillPublishToDisk = false;
	protected boolean isRealDir = false;
	protected boolean zipResult = false;
	protected ExportAdvisor exportAdvisor = new ExportAdvisor();
	/** The sheet (or, without checked sheets, the report) being run. */
	protected String currentReport = null;
	protected String htmDir, htmName, pdfDir, pdfName, txtDir, txtName, xlsDir, xlsName;
	protected String psDir, psName, rtfDir, rtfName, xmlDir, xmlName, rstDir, rstName;
	protected String cat, rpt;
	protected int catVerNum, rptVerNum;
	protected JRServerInfo serverInfo;
	protected boolean hasListener = false;
	protected TaskListener taskListener = null;
	/** The HTML result settings. */
	protected HtmlSettings htmlSettings;
	/** The threads of the run, one per sheet (one for a report without checked sheets). */
	protected RunRptThread[] sheetThreads = new RunRptThread[0];
	/** The report server the results are archived to. */
	protected RptServer rptServer;
	protected RunningRptSheets runningRptSheets = new RunningRptSheets();
	private String sequenceID;

	/** Takes the report, its versions, sheets and listener (jrs.task_listener_class) of the task. */
	public void init(Properties props) throws Exception {
		super.init(props);
		cat = getCatalog();
		rpt = getReport();
		catVerNum = CSUtil.parseInt(props.getProperty("jrs.cat_version"), 0);
		rptVerNum = CSUtil.parseInt(props.getProperty("jrs.rpt_version"), 0);
		htmlSettings = new HtmlSettings(props);
		runningRptSheets = new RunningRptSheets(props);
		hasCheckedSheets = runningRptSheets.getAllReportSheets().hasMoreElements();
		hasListener = CSUtil.getBoolean(props.getProperty("jrs.has_task_listener"), false);
		String cls = props.getProperty("jrs.task_listener_class");
		if (hasListener && cls != null && cls.trim().length() > 0)
			taskListener = (TaskListener) Class.forName(cls.trim()).getDeclaredConstructor().newInstance();
		if (taskManager != null)
			rptServer = taskManager.getRptServer();
	}

	public String getId() {
		return getTaskId();
	}

	/** The number of this run among the runs of the server. */
	public synchronized String getSequenceID() {
		if (sequenceID == null)
			synchronized (RunRptTask.class) {
				sequenceID = String.valueOf(++lastSequence);
			}
		return sequenceID;
	}

	public String getUid() {
		return task.getProperty("jrs.uid");
	}

	public String getParamFile() {
		return task.getProperty("jrs.param_file");
	}

	/**
	 * The file of the dynamic parameter values of the run, when one was written for it. ViewRptTask
	 * names this file but no key: jrs.dparam_file follows jrs.param_file.
	 */
	public String getDParamFile() {
		return task.getProperty("jrs.dparam_file");
	}

	public String getRealCat() {
		return cat == null ? null : new File(reportRoot(), cat).getPath();
	}

	public String getRealRpt() {
		return getReportFile().getPath();
	}

	public String getRstFile() {
		return rstName == null ? null : new File(rstDir, rstName).getPath();
	}

	public String getPdfDir() { return pdfDir; }
	public String getPdfName() { return pdfName; }
	public String getTxtDir() { return txtDir; }
	public String getTxtName() { return txtName; }
	public String getPsDir() { return psDir; }
	public String getPsName() { return psName; }
	public String getRtfDir() { return rtfDir; }
	public String getRtfName() { return rtfName; }

	public String getExcelFile() {
		return xlsName == null ? null : new File(xlsDir, xlsName).getPath();
	}

	public void setServerInfo(Properties props) {
		serverInfo = new JRServerInfo(props);
	}

	/** Adds msg to the task's error. */
	public synchronized void appendError(String msg) {
		errorMsg = errorMsg == null ? msg : errorMsg + "\n" + msg;
	}

	/** The precision of the result: the value given, else the server's setting for the type. */
	protected int getPrecision(int type, String value) {
		return CSUtil.parseInt(value, new jet.server.jrserver.cfg.JRConfigurationPrecisionMapping().getPrecision(type));
	}

	/**
	 * The real folder of dir, ending with a separator: dir itself when isReal, else dir under the
	 * report root. A missing folder is made when the task publishes to disk, else refused.
	 */
	protected String checkRealDir(String dir, boolean isReal) throws Exception {
		if (dir == null)
			return null;
		File f = isReal ? new File(dir) : new File(reportRoot(), dir);
		if (!f.isDirectory() && !(isWillPublishToDisk && f.mkdirs()))
			throw new Exception("No folder " + f.getPath());
		String path = f.getAbsolutePath();
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/** Makes each missing folder of the logical path folderPath in the resource tree. */
	protected void checkResultFolder(String folderPath, String uid) throws Exception {
		String parent = "/";
		for (java.util.StringTokenizer t = new java.util.StringTokenizer(folderPath, "/"); t.hasMoreTokens();) {
			String name = t.nextToken();
			String path = parent + (parent.endsWith("/") ? "" : "/") + name;
			if (!rptServer.getResourceManager().isNodeExist(uid, path)) {
				Hashtable info = new Hashtable();
				info.put("jrs.node_name", name);
				rptServer.getResourceManager().addFolder(uid, parent, info);
			}
			parent = path;
		}
	}

	/**
	 * Runs the task: beforeRun, initEngine, then each sheet (or the report) on its own run thread,
	 * then afterRun; the end of the last thread ends the task (exit()). Errors end the run with the
	 * error noted.
	 */
	public void run() {
		try {
			beforeRun();
			initEngine();
			Vector sheets = new Vector();
			for (Enumeration e = runningRptSheets.getAllReportSheets(); e.hasMoreElements();)
				sheets.addElement(e.nextElement());
			if (sheets.isEmpty())
				sheets.addElement(null);
			RunRptThread[] threads = new RunRptThread[sheets.size()];
			for (int i = 0; i < threads.length; i++)
				threads[i] = getRunRptThread(sheets.elementAt(i) == null ? String.valueOf(getTaskId()) : (String) sheets.elementAt(i));
			sheetThreads = threads;
			for (int i = 0; i < threads.length && !hasError() && !isStopped(); i++) {
				currentReport = sheets.elementAt(i) == null ? rpt : (String) sheets.elementAt(i);
				if (!hasCheckedSheets)
					initCurrentReportToDisk();
				runSheet(threads[i]);
			}
			if (!hasError() && !isStopped())
				afterRun();
		} catch (Exception e) {
			noteError(e.getMessage(), e);
		} finally {
			RunRptThread[] threads = sheetThreads;
			for (int i = 0; i < threads.length; i++)
				if (!threads[i].isPipeLineFinished())
					exit(threads[i].threadID);
			if (threads.length == 0)
				exit();
		}
	}

	/** Ends the run with the error noted when the report file does not exist. */
	protected void beforeRun() throws Exception {
		if (!getReportFile().isFile())
			throw new Exception("Report not found: " + getCatalog() + ", " + getReport());
	}

	/** Takes an engine context of the task manager's engine manager and opens the report on it. */
	protected synchronized void initEngine() throws Exception {
		JREngineManager em = taskManager == null ? null : taskManager.getEngineManager();
		if (em == null)
			throw new Exception("No engine manager for task " + getTaskId());
		engineContext = em.createEngineContext();
		engineContext.setRunningSheets(null, Thread.NORM_PRIORITY);
		engineContext.createJREngine(String.valueOf(getTaskId()), null, task.getProperty("jrs.timezone"), false);
		engineContext.addEngineListener(getTaskId());
		engineContext.setTaskID(getId());
		engineContext.setSequenceID(getSequenceID());
		if (serverInfo != null)
			engineContext.setServerInfo(serverInfo);
		setReportName((JREngineContext) engineContext);
		setAllowFFP();
	}

	/** Opens the task's report on the context: from the resource tree, else the report root's file. */
	private void setReportName(JREngineContext ctx) {
		try {
			ctx.setReportName(getUid(), getCatalog(), getReport());
		} catch (Exception e) {
			// a report outside the resource tree: taken from the report root's file
		}
		if (ctx.getReportName() == null)
			ctx.getJREngine().setReportName(getReportFile().getPath());
	}

	/** Fast formulas are for the text result types a subclass allows. */
	protected void setAllowFFP() throws RemoteException {
		engineContext.setAllowFFP(false);
	}

	/** Records the result folder and name of the task for the report being run. */
	protected void initCurrentReportToDisk() {
		String[][] kinds = {null, {htmDir, htmName}, {pdfDir, pdfName}, {txtDir, txtName}, {xlsDir, xlsName},
				{psDir, psName}, {rtfDir, rtfName}, {xmlDir, xmlName}};
		String[] k = {null, "htm", "pdf", "txt", "xls", "ps", "rtf", "xml"};
		if (rstType > 0 && rstType < kinds.length) {
			runningRptSheets.addPropForSheet(currentReport, k[rstType] + "Dir", kinds[rstType][0]);
			runningRptSheets.addPropForSheet(currentReport, k[rstType] + "Name", kinds[rstType][1]);
		}
	}

	/** Runs the current sheet on the engine and writes its result. */
	private void runSheet(RunRptThread thread) throws Exception {
		JREngine engine = ((JREngineContext) engineContext).getJREngine();
		thread.engine = engine;
		engineContext.setRuntimeInfo(task.getProperty("jrs.timezone"), exportAdvisor.getPrecision(isDhtml ? 8 : rstType) > 0, null);
		if (!loadReport(engine))
			return;
		if (rstType != 0) {
			String file = runningRptSheets.getResultFile(currentReport, rstType);
			if (rstType != 1 || file == null)
				appendError("The engine writes no results of type " + rstType);
			else if (!engine.exportToHtml(htmlSettings.IsExportToMultiFiles() ? CSUtil.removeExtName(file) : file))
				noteError(engine.getReason(), null);
		}
		exportToDisk();
		pages = Math.max(pages, 0) + engine.getTotalPageNumber();
		thread.exportRefreshed(0);
	}

	/** Writes the RST result (rstType 0). */
	protected void exportToDisk() throws Exception {
		if (rstType == 0)
			exportToRst(true, zipResult);
	}

	/**
	 * Writes the engine's result of the report into the RST file of the task (getRstFile), as
	 * the server's own runs do; compressed (gzip) when zip. toDisk false writes nothing.
	 */
	protected void exportToRst(boolean toDisk, boolean zip) throws Exception {
		if (!toDisk || getRstFile() == null)
			return;
		JREngine engine = ((JREngineContext) engineContext).getJREngine();
		if (!engine.exportToHtml(getRstFile())) {
			noteError(engine.getReason(), null);
			return;
		}
		if (zip) {
			byte[] b = Files.readAllBytes(new File(getRstFile()).toPath());
			try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(getRstFile()))) {
				out.write(b);
			}
		}
	}

	/** Shows the result of the run (its file and size) in the running-task monitor. */
	protected void afterRun() throws RemoteException {
		String file = rstType == 0 ? getRstFile() : runningRptSheets.getResultFile(currentReport, rstType);
		long len = file == null ? -1 : new File(file).length();
		if (taskManager != null)
			taskManager.addRunningTaskToMonitor(getSequenceID(), getId(), file == null ? "" : file, String.valueOf(len), len, rstType);
	}

	/** Whether every thread of the run ended; also when there are none. */
	public boolean isPipeLineFinished() {
		for (int i = 0; i < sheetThreads.length; i++)
			if (!sheetThreads[i].isPipeLineFinished())
				return false;
		return true;
	}

	/** Writes the run values of the task (toProperties) into the listener's Properties. */
	protected void addRunTimeValueToProperties(Properties props) {
		if (props != null)
			toProperties(props);
	}

	/** Stops the run: marks the task stopped and ends the engine's run of the report. */
	public void stopExec(boolean stop) {
		super.stopExec(stop);
		EngineContext ctx = engineContext;
		if (ctx != null)
			try {
				ctx.stopEngineReport();
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
	}

	/** Gives back the engine of the run. */
	protected void engineExit() throws RptServerException, RemoteException {
		if (engineContext != null)
			engineContext.engineExit();
	}

	/** The task ended: its engine is given back. */
	public void exit() {
		try {
			engineExit();
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		engineContext = null;
	}
}
