package jet.server.schedule.jrtasks;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.Env;
import jet.cs.CSUtil;
import jet.rptengine.EngineMsgListener;
import jet.server.ServerEnv;
import jet.server.jrc.engine.RemoteEngineMsgListener;
import jet.server.log.ServiceLogger;

/**
 * A task that runs one report: catalog, report and its parameters. It takes the messages of the
 * engine running its report (through JRRemoteTaskListener).
 */
public abstract class RunRptTaskRoot extends JRTask implements EngineMsgListener, RemoteEngineMsgListener {
	/** The page count of the run's result; -1 until a run ended well. */
	protected int pages = -1;

	public RunRptTaskRoot() {
	}

	public RunRptTaskRoot(Properties task) {
		super(task);
	}

	public String getCatalog() {
		return task.getProperty("jrs.catalog");
	}

	public String getReport() {
		return task.getProperty("jrs.report");
	}

	public int getPages() {
		return pages;
	}

	/** The root folder of the reports and catalogs (the resource tree's jreports). */
	protected static File reportRoot() {
		return ServerEnv.resourceRootPath != null ? new File(ServerEnv.resourceRootPath) : new File(Env.getReportHome(), "jreports");
	}

	/**
	 * The report file under the report root: jrs.report starting with '/' from there, else in
	 * the folder of jrs.catalog.
	 */
	public File getReportFile() {
		String rpt = getReport() == null ? "" : getReport();
		File root = reportRoot();
		if (rpt.startsWith("/") || getCatalog() == null)
			return new File(root, rpt);
		File cat = new File(root, getCatalog());
		return new File(cat.getParentFile(), rpt);
	}

	/** Notes an error of the engine; the first one is kept as the task's error. */
	public void noteError(String msg, Throwable ex) {
		if (errorMsg == null)
			errorMsg = msg != null ? msg : String.valueOf(ex);
		if (ex != null)
			ServiceLogger.logError(ex);
	}

	/** The engine began the run of the report. */
	public void started() {
		ServiceLogger.logDebug("task " + getTaskId() + ": report " + getReport() + " started");
	}

	/** The engine's run of the report finished. */
	public void finished() {
		ServiceLogger.logDebug("task " + getTaskId() + ": report " + getReport() + " finished");
	}

	public void engineMassage(String msg) {
		ServiceLogger.logDebug("task " + getTaskId() + ": " + msg);
	}

	/** The engine's run (in the thread named ex) failed: noted as the task's error. */
	public void ThreadException(String ex, Throwable t) {
		noteError(t == null ? ex : t.getMessage(), t);
	}

	/** Collects the report keys in a fixed order (parameters last), each followed by CSUtil.LINE. */
	public static String filterReportScript(Hashtable taskTab, boolean useTempValue) {
		Vector vec = new Vector();
		String[] keys = {"jrs.catalog", "jrs.report", "jrs.cat_version", "jrs.rpt_version",
				"jrs.report_sheet", "jrs.rpt_language", "jrs.rpt_country", "jrs.param_values",
				"jrs.param_file", "jrs.jdbc_driver", "jrs.jdbc_url", "jrs.db_user", "jrs.db_pswd"};
		for (int i = 0; i < keys.length; i++)
			CSUtil.appendScript(vec, taskTab, keys[i], true, useTempValue);
		Vector names = new Vector();
		for (Enumeration e = taskTab.keys(); e.hasMoreElements();) {
			Object k = e.nextElement();
			if (k instanceof String && (((String) k).startsWith("jrs.param$")
					|| ((String) k).startsWith("jrs.param.exp$")))
				names.add(k);
		}
		java.util.Collections.sort(names);
		for (int i = 0; i < names.size(); i++)
			CSUtil.appendScript(vec, taskTab, (String) names.get(i), true, useTempValue);
		return join(vec);
	}
}
