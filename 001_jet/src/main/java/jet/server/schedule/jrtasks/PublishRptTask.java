package jet.server.schedule.jrtasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.export.mail.mail;
import jet.server.intf.engine.EngineContext;
import jet.server.jrc.engine.JREngineContext;
import jet.server.log.ServiceLogger;
import jet.server.schedule.bursting.BurstingTaskUtil;
import jet.server.schedule.bursting.MultiBurstingExecutor;
import jet.server.schedule.bursting.SubBurstingTaskController;
import jet.server.schedule.bursting.SubTaskControllerListenerImpl;
import jet.server.schedule.ftp.FTPExporter;
import jet.server.schedule.ftp.FTPUtils;

/**
 * A task that publishes the results of a report: result type, location, mail and archive.
 */
public class PublishRptTask extends RunRptTask {
	public PublishRptTask() {
	}

	public PublishRptTask(Properties task) {
		super(task);
	}

	private MultiBurstingExecutor burstingExecutor;
	private String[] selectedSchemas;
	private File resultDir;
	private boolean tempResultDir;
	private String resultName;

	/** The engine context of the bursting task this sub-task runs recipients of; null for others. */
	private EngineContext burstingContext;
	private boolean subTasksDone;

	/**
	 * Ends with the error noted when the report file does not exist; else runs the report into its
	 * HTML result (in jrs.result_loca, or a temporary folder) and sends that to the task's FTP
	 * sites. A bursting task (jrs.is_bursting_task) runs its recipients' results in sub-tasks
	 * instead, each sending its own. Then mails the outcome to jrs.notification_emails (not from
	 * the sub-tasks).
	 */
	public void run() {
		try {
			if (!getReportFile().isFile())
				noteError("Report not found: " + getCatalog() + ", " + getReport(), null);
			else if (burstingContext != null)
				publishToFTP(BurstingTaskUtil.runSubTask(this, burstingContext, resultDir = new File(task.getProperty("jrs.result_loca"))));
			else if (CSUtil.getBoolean(task.getProperty("jrs.is_bursting_task"), false))
				runBursting();
			else if (runReport() && !isStopped())
				publishToFTP(new String[] {resultName});
		} finally {
			if (burstingContext == null)
				sendNotification();
		}
	}

	/** Runs recipients' results of the sub-tasks of context (see BurstingTaskUtil.createSubTask). */
	public void setBurstingContext(EngineContext context) {
		burstingContext = context;
	}

	/**
	 * Opens the report on an engine context, prepares its bursting data there and lets the
	 * sub-tasks of a controller run the recipients' results into the result folder (jrs.result_loca,
	 * or a temporary one); returns once they finished, or the task was stopped or failed.
	 */
	private void runBursting() {
		try {
			initEngine();
			JREngineContext ctx = (JREngineContext) engineContext;
			if (!loadReport(ctx.getJREngine()))
				return;
			String rpt = CSUtil.getNameWithoutExt(getReportFile().getName());
			if (!ctx.prepareBurstingData(rpt, selectedSchemas, task, false, null)) {
				noteError("No bursting data: " + rpt, null);
				return;
			}
			createResultDir();
			Properties sub = (Properties) task.clone();
			sub.setProperty("jrs.result_loca", resultDir.getPath());
			ctx.setSelectedSchemas(selectedSchemas);
			SubBurstingTaskController controller = getJRTaskManager().getEngineManager().createBurstingSubTaskController(ctx,
					sub, selectedSchemas, false);
			controller.addListener(new SubTaskControllerListenerImpl(0, this));
			controller.createSubTasks();
			controller.startSubTasks();
			synchronized (this) {
				while (!subTasksDone && !isStopped() && !hasError())
					wait(1000);
			}
			if (!subTasksDone)
				controller.stop();
		} catch (Exception e) {
			noteError(e.getMessage(), e);
		} finally {
			exit();
		}
	}

	/** The folder of the result, ending with a separator; null before a run. */
	public String getResultDir() {
		return resultDir == null ? null : resultDir.getPath() + File.separator;
	}

	/** The name of the result file in getResultDir(); null when the run made none. */
	public String getResultName() {
		return resultName;
	}

	/** Deletes the result when the run wrote it into a temporary folder. */
	public void deleteTempResult() {
		if (!tempResultDir || resultDir == null)
			return;
		if (resultName != null)
			new File(resultDir, resultName).delete();
		resultDir.delete();
		resultDir = null;
		resultName = null;
	}

	/** Runs the report into its HTML result; false with the engine's reason noted. */
	private boolean runReport() {
		String name = CSUtil.getNameWithoutExt(getReportFile().getName()) + ".html";
		try {
			createResultDir();
		} catch (Exception e) {
			noteError(e.getMessage(), e);
			return false;
		}
		if (!runReport(new File(resultDir, name).getPath()))
			return false;
		resultName = name;
		return true;
	}

	/** The result folder: jrs.result_loca, or a temporary one when that is empty. */
	private void createResultDir() throws IOException {
		String loc = task.getProperty("jrs.result_loca");
		tempResultDir = loc == null || loc.length() == 0;
		resultDir = tempResultDir ? Files.createTempDirectory("rst").toFile() : new File(loc);
	}

	/** Sends the results (names in resultDir) to each FTP site of the task (jrs.ftp<n> settings, see FTPExporter). */
	private void publishToFTP(String[] names) {
		if (names.length == 0 || isStopped())
			return;
		Hashtable exporters = FTPExporter.getFTPExporters(task);
		for (Enumeration e = exporters.elements(); e.hasMoreElements();) {
			FTPExporter exporter = (FTPExporter) e.nextElement();
			exporter.setLocalPath(resultDir.getPath());
			try {
				if (!FTPUtils.export(exporter, exporter.getLocalPath(), names))
					noteError("FTP: " + String.join(", ", names) + " not stored", null);
			} catch (Exception ex) {
				noteError(ex.getMessage(), ex);
			}
		}
	}

	private void sendNotification() {
		String to = task.getProperty("jrs.notification_emails");
		if (to == null || to.trim().length() == 0)
			return;
		String subject = "Report " + getCatalog() + "/" + getReport() + (hasError() ? " run wrongly!" : " finished");
		try {
			new mail(null, task.getProperty("jrs.mailfrom")).send(to, null, null, subject,
					hasError() ? errorMsg : "", false, -1, null);
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	/** The source of the bursting data blocks this task runs on. */
	public void setBurstingExecutor(MultiBurstingExecutor executor) {
		burstingExecutor = executor;
	}

	/** The bursting schemas this task runs (null: all). */
	public void setSelectedSchemas(String[] schemas) {
		selectedSchemas = schemas;
	}

	public void failToPrepareData(Exception e) {
		noteError(e == null ? null : e.getMessage(), e);
	}

	/** Told by the controller of sub-tasks number index when they all finished; an error is noted. */
	public void subTasksFinished(int index, boolean hasError, String message, boolean hasSharedDataResult,
			String sharedResultInfo) {
		if (hasError)
			noteError(message, null);
		synchronized (this) {
			subTasksDone = true;
			notifyAll();
		}
	}

	public void nonBurstingResultFinished(String errorMsg) {
		if (errorMsg != null)
			noteError(errorMsg, null);
	}

	/** Collects the publish keys in a fixed order, each followed by CSUtil.LINE. */
	public static String filterPublishScript(Hashtable taskTab, boolean useTempValue) {
		Vector vec = new Vector();
		String[] keys = {"jrs.result_type", "jrs.result_loca", "jrs.result_loca_type", "jrs.result_precision",
				"jrs.mailto", "jrs.mailcc", "jrs.mailbcc", "jrs.mailfrom", "jrs.mailsubject",
				"jrs.mailcomments", "jrs.mailcompress", "jrs.timeout_send_email", "jrs.notification_emails",
				"jrs.auto_archive", "jrs.archive_location", "jrs.archive_new_version", "jrs.need_expire",
				"jrs.expire_days", "jrs.maxversion", "jrs.version_name", "jrs.enable_archive_policy",
				"jrs.auto_delete_method"};
		for (int i = 0; i < keys.length; i++)
			CSUtil.appendScript(vec, taskTab, keys[i], true, useTempValue);
		return join(vec);
	}
}
