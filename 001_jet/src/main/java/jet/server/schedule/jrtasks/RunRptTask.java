package jet.server.schedule.jrtasks;

import java.util.Hashtable;
import java.util.Properties;

import jet.bean.JREngine;
import jet.server.jrc.JRTaskManager;
import jet.server.jrc.engine.JREngineContext;
import jet.server.jrc.engine.JREngineManager;
import jet.server.log.ServiceLogger;

/**
 * A task that runs its report on an engine context of the task manager's engine manager (or, with
 * none, on an engine of its own), and follows the engine's callbacks per run thread.
 */
public abstract class RunRptTask extends RunRptTaskRoot {
	/** The engine's callbacks of one run (sheet) of the task. */
	public class RunRptThread {
		private String threadID;
		private int exportCode;

		RunRptThread(String threadID) {
			this.threadID = threadID;
		}

		public void exportRefreshed(int code) {
			exportCode = code;
		}

		public void exportFault(Throwable ex) {
			noteError(ex == null ? null : ex.getMessage(), ex);
		}

		public void exit() {
			RunRptTask.this.exit(threadID);
		}

		public void stopReport() {
			RunRptTask.this.stopReport(threadID);
		}
	}

	private JRTaskManager taskManager;
	private Hashtable runThreads = new Hashtable();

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

	/** The run of the thread ended. */
	public synchronized void exit(String threadID) {
		runThreads.remove(threadID);
	}

	/** The run of the thread was stopped: noted as the task's error. */
	public void stopReport(String threadID) {
		noteError("stopped: " + threadID, null);
		exit(threadID);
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
		JREngineContext ctx = null;
		try {
			ctx = (JREngineContext) em.createEngineContext();
			ctx.setRunningSheets(null, Thread.NORM_PRIORITY);
			ctx.createJREngine(String.valueOf(getTaskId()), null, task.getProperty("jrs.timezone"), false);
			try {
				ctx.setReportName(task.getProperty("jrs.uid"), getCatalog(), getReport());
			} catch (Exception e) {
				// a report outside the resource tree: taken from the report home's file
			}
			if (ctx.getReportName() == null)
				ctx.getJREngine().setReportName(getReportFile().getPath());
			return runOn(ctx.getJREngine(), htmlPath);
		} catch (Exception e) {
			noteError(e.getMessage(), e);
			return false;
		} finally {
			if (ctx != null)
				try {
					ctx.engineExit();
				} catch (Exception e) {
					ServiceLogger.logError(e);
				}
		}
	}

	private boolean runOn(JREngine engine, String htmlPath) {
		engine.setParamValues(getParamValues());
		if (!engine.loadReport() || !engine.exportToHtml(htmlPath)) {
			noteError(engine.getReason(), null);
			return false;
		}
		return true;
	}
}
