package jet.server.jrc;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.cs.TaskIntf;
import jet.server.ServerEnv;
import jet.server.api.OndemandReportManager;
import jet.server.api.ResourceManager;
import jet.server.jrc.engine.JREngineManager;
import jet.server.jrserver.JRRptServer;
import jet.server.jrserver.monitor.JRFinishedReportTable;
import jet.server.log.ServiceLogger;
import jet.server.profiling.jreport.TaskContextTable;
import jet.server.schedule.SchdTools;
import jet.server.schedule.jrtasks.JRTask;
import jet.server.schedule.jrtasks.PublishRptTask;
import jet.server.schedule.jrtasks.RunRptTaskRoot;
import jet.server.util.ThreadQueueElement;

/**
 * The server's task manager: runs the submitted tasks, at most maxRunning at once (the rest wait
 * in a queue), stops those that outrun their timeout, counts the engines in use (the engine
 * queue) and records per-report statistics.
 */
public class JRTaskManager {
	/** A task submitted, with its time limit and what runs when it ended. */
	private class Entry implements Runnable {
		JRTask task;
		long timeout;
		long submitted = System.currentTimeMillis();
		long started;
		boolean ondemand;
		/** tasks waiting before it when submitted; tasks running (itself too) when it started */
		int queueLength, concurrent;
		Runnable onEnd;

		public void run() {
			try {
				task.execute();
			} catch (Throwable e) {
				task.noteFailure(e);
				ServiceLogger.logError(e);
			} finally {
				synchronized (JRTaskManager.this) {
					active.remove(task.getTaskId());
				}
				addStatistics(task, submitted);
				registerFinished(this);
				if (task.hasError())
					engineErrors().putErrors(task.getTaskId(), java.util.Collections.singletonList(task.getErrorMsg()));
				try {
					if (onEnd != null)
						onEnd.run();
				} finally {
					startWaiting();
				}
			}
		}
	}

	private int maxRunning;
	private int maxEngines;
	private int enginesInUse = 0;
	private int queuing = 0;
	private Vector waiting = new Vector();
	private Hashtable active = new Hashtable();
	private Hashtable engineRefs = new Hashtable();
	private TaskStatisticRecorder statistics;
	private DurationCheckingThread durationThread;
	private DelTempFileThread tempFileThread;
	private EngineErrorsMgrThread engineErrors;
	private JREngineManager engineManager;
	private JRFinishedReportTable finishedTable;

	/**
	 * maxRunning: tasks run at once; maxEngines: engines in use at once (0 or less: no limit for
	 * either). dataPath holds the task statistics (null: none kept).
	 */
	public JRTaskManager(String dataPath, int maxRunning, int maxEngines) {
		this.maxRunning = maxRunning;
		this.maxEngines = maxEngines;
		if (dataPath != null)
			statistics = new TaskStatisticRecorder(dataPath);
		if (ServerEnv.isEnableTaskDuration())
			durationThread = new DurationCheckingThread(this);
	}

	/** The engine manager the tasks take their engine contexts from. */
	public void setEngineManager(JREngineManager engineManager) {
		this.engineManager = engineManager;
	}

	public JREngineManager getEngineManager() {
		return engineManager;
	}

	/** The server's table of finished reports, each ended report task is registered in. */
	public void setFinishedReportTable(JRFinishedReportTable table) {
		finishedTable = table;
	}

	/** Runs the task now, or once a running one ended; timeout: milliseconds it may run (0: any). */
	public void submit(JRTask task, long timeout, Runnable onEnd) {
		submit(task, timeout, onEnd, false);
	}

	/** Runs an on-demand task (a run a user waits for) as submit does. */
	public void submitOndemand(JRTask task, long timeout, Runnable onEnd) {
		submit(task, timeout, onEnd, true);
	}

	private void submit(JRTask task, long timeout, Runnable onEnd, boolean ondemand) {
		Entry e = new Entry();
		e.ondemand = ondemand;
		e.task = task;
		e.timeout = timeout;
		e.onEnd = onEnd;
		synchronized (this) {
			e.queueLength = waiting.size();
			waiting.addElement(e);
		}
		startWaiting();
	}

	private void startWaiting() {
		while (true) {
			Entry e;
			synchronized (this) {
				if (waiting.isEmpty() || maxRunning > 0 && active.size() >= maxRunning)
					return;
				e = (Entry) waiting.remove(0);
				e.started = System.currentTimeMillis();
				active.put(e.task.getTaskId(), e);
				e.concurrent = active.size();
			}
			new Thread(e, "Task " + e.task.getTaskId()).start();
		}
	}

	public synchronized TaskIntf getTask(String taskId) {
		Entry e = (Entry) active.get(taskId);
		if (e == null)
			for (int i = 0; i < waiting.size(); i++)
				if (((Entry) waiting.elementAt(i)).task.getTaskId().equals(taskId))
					e = (Entry) waiting.elementAt(i);
		return e == null ? null : e.task;
	}

	/** The number of running tasks. */
	public synchronized int getActiveReportsInQueue() {
		return active.size();
	}

	/** The number of tasks waiting to run. */
	public synchronized int getWaitingReports() {
		return waiting.size();
	}

	/** The number of reports waiting for a free engine. */
	public synchronized int getQueuingReports() {
		return queuing;
	}

	/** Stops the on-demand run of the id (or drops it while it waits); its result is not kept. */
	public void deleteOndemandReport(String id) {
		deleteOndemandReport(id, true);
	}

	public void deleteOndemandReport(String id, boolean stop) {
		stopActiveTask(id, stop);
	}

	/** Deletes the HTML pipeline files (base_1.html, base_2.html, ...) of a result. */
	public void removePipelineFilenames(String base) {
		SchdTools.deleteFilesByPrefix(base + "_");
	}

	/** Stops a running task, or drops a waiting one (stopped, its end told); false for an unknown id. */
	public boolean stopActiveTask(String taskId, boolean stop) {
		Entry e = null;
		synchronized (this) {
			for (int i = 0; i < waiting.size() && e == null; i++)
				if (((Entry) waiting.elementAt(i)).task.getTaskId().equals(taskId))
					e = (Entry) waiting.remove(i);
		}
		if (e != null) {
			e.task.stopExec(stop);
			if (e.onEnd != null)
				e.onEnd.run();
			return true;
		}
		e = (Entry) active.get(taskId);
		if (e == null)
			return false;
		e.task.stopExec(stop);
		return true;
	}

	/** Stops the running scheduled tasks that outran their timeout, noting it as their error. */
	public void checkActiveTaskDuration() {
		checkDuration(false);
	}

	/** Stops the running on-demand tasks that outran their timeout, noting it as their error. */
	public void checkOndemandDuration() {
		checkDuration(true);
	}

	private void checkDuration(boolean ondemand) {
		Vector v;
		synchronized (this) {
			v = new Vector(active.values());
		}
		long now = System.currentTimeMillis();
		for (int i = 0; i < v.size(); i++) {
			Entry e = (Entry) v.elementAt(i);
			if (e.ondemand == ondemand && e.timeout > 0 && now - e.started > e.timeout) {
				e.task.noteFailure(new InterruptedException("timeout after " + e.timeout + " ms"));
				e.task.stopExec(true);
			}
		}
	}

	/** Whether an engine is free for one more report. */
	public synchronized boolean canRunReport() {
		return maxEngines <= 0 || enginesInUse < maxEngines;
	}

	/** Waits for a free engine for the element; false when the wait was interrupted. */
	public synchronized boolean incThreadQueueController(ThreadQueueElement element) {
		queuing++;
		try {
			while (!canRunReport())
				wait();
		} catch (InterruptedException e) {
			return false;
		} finally {
			queuing--;
		}
		enginesInUse++;
		return true;
	}

	/** Waits for a free engine for each element; false when a wait was interrupted. */
	public boolean incThreadQueueController(ThreadQueueElement[] elements) {
		for (int i = 0; i < elements.length; i++)
			if (!incThreadQueueController(elements[i])) {
				for (int j = 0; j < i; j++)
					decRptEngineRef(null, elements[j]);
				return false;
			}
		return true;
	}

	private synchronized void addRef(Object key, int n) {
		if (key == null)
			return;
		int c = engineRefs.containsKey(key) ? ((Integer) engineRefs.get(key)).intValue() + n : n;
		if (c > 0)
			engineRefs.put(key, new Integer(c));
		else
			engineRefs.remove(key);
	}

	public void incRptEngineRef(Object context) {
		addRef(context, 1);
	}

	/** The context gives back an engine taken for element. */
	public synchronized void decRptEngineRef(Object context, ThreadQueueElement element) {
		addRef(context, -1);
		if (enginesInUse > 0)
			enginesInUse--;
		notifyAll();
	}

	public void incRptSetEngineRef(Object context) {
		addRef(context, 1);
	}

	public void decRptSetEngineRef(Object context) {
		addRef(context, -1);
	}

	/** The engine references still held, by holder. */
	public synchronized int getEngineRefCount(Object context) {
		return engineRefs.containsKey(context) ? ((Integer) engineRefs.get(context)).intValue() : 0;
	}

	/** Counts a run of a report task in the statistics of its report. */
	private void addStatistics(JRTask task, long submitted) {
		if (statistics == null || !(task instanceof RunRptTaskRoot) || ((RunRptTaskRoot) task).getReport() == null)
			return;
		RunRptTaskRoot t = (RunRptTaskRoot) task;
		Properties p = new Properties();
		p.put("rptName", t.getReport());
		p.put("rptSource", t.getReportFile().getPath());
		p.put("submitTime", String.valueOf(submitted));
		p.put("taskID", String.valueOf(t.getTaskId()));
		p.put("userName", t.getTask().getProperty("jrs.uid", ""));
		statistics.addTask(p);
		statistics.updateTask(t.getReport(), t.getPages());
	}

	/** Registers the ended run of a report task as a finished report and posts its task context. */
	private void registerFinished(Entry e) {
		if (finishedTable == null || !(e.task instanceof RunRptTaskRoot))
			return;
		RunRptTaskRoot t = (RunRptTaskRoot) e.task;
		Properties p = t.getTask();
		Vector result = new Vector();
		if (t instanceof PublishRptTask && ((PublishRptTask) t).getResultName() != null)
			result.addElement(((PublishRptTask) t).getResultDir() + ((PublishRptTask) t).getResultName());
		else
			result.addElement(t.getTaskId());
		long end = System.currentTimeMillis();
		finishedTable.registerFinishedReport(t.getTaskId(), p.getProperty("jrs.task_class"), CSUtil.parseInt(p.getProperty("jrs.launch_type"), 0), p.getProperty("jrs.uid"), null, t.getCatalog(), t.getReport(), null, "", null, result, t.getPages(), t.getErrorMsg(), e.submitted, e.started, end, e.started, null, null, null);
		TaskContextTable.post(t.getTaskId(), t.getReport(), t.getCatalog(), p.getProperty("jrs.uid"), !t.hasError(), e.ondemand, t.getPages(), e.queueLength, e.concurrent, e.submitted, e.started, end);
	}

	/** Counts a task run apart from the queue (a bursting sub-task) in the statistics. */
	public void sendTaskContext(JRTask task) {
		addStatistics(task, System.currentTimeMillis());
	}

	/** The statistics per report, as Properties; empty when none are kept. */
	public Vector getAllTaskStatistics() {
		return statistics == null ? new Vector() : statistics.getStatistics();
	}

	/** Starts the hourly removal of the server's expired temp files, their on-demand records and DHTML pages. */
	public synchronized void startTempFileCleaning(JRRptServer server, OndemandReportManager reportManager) {
		ondemandManager = reportManager;
		if (tempFileThread == null)
			tempFileThread = new DelTempFileThread(server, reportManager);
	}

	/** Stops the removal of expired temp files (started again by startTempFileCleaning). */
	public synchronized void stopTempFileCleaning() {
		if (tempFileThread != null)
			tempFileThread.stopRun();
		tempFileThread = null;
	}

	private JRRptServer server;
	private OndemandReportManager ondemandManager;

	/** The report server the tasks run for (its resources, monitor and results). */
	public void setRptServer(JRRptServer server) {
		this.server = server;
	}

	public JRRptServer getRptServer() {
		return server;
	}

	public ResourceManager getResourceManager() {
		return server == null ? null : server.getResourceManager();
	}

	/** Tells the on-demand manager that the run of the on-demand report id ended. */
	public void completeOndemand(String id) {
		if (id != null && ondemandManager != null)
			ondemandManager.notifyOndemandCompleted(id);
	}

	/** Told how the run of the result name ended: Boolean.TRUE, or the error message (logged). */
	public void completeRslt(String name, Object result) {
		if (!Boolean.TRUE.equals(result))
			ServiceLogger.logDebug(name + ": " + result);
	}

	/** Shows the task in the server's running-report monitor with its result file. */
	public void addRunningTaskToMonitor(String sequenceID, String taskID, String file, String size, long length, int type) {
		if (server != null && taskID != null)
			server.getRunningReportTable().addRunningReport(taskID, file.length() > 0 ? file : taskID);
	}

	public void delToMonitorRunningReport(String taskID) {
		if (server != null && taskID != null)
			server.getRunningReportTable().removeRunningReport(taskID);
	}

	/** The task ended: it no longer takes a place among the running tasks. */
	public synchronized void decRptTaskRef(JRTask task) {
		Entry e = (Entry) active.get(String.valueOf(task.getTaskId()));
		if (e != null && e.task == task)
			active.remove(task.getTaskId());
	}

	/** The errors the engine gave for the task (an on-demand run's id is its result file), kept a minute after it ended. */
	public java.util.List getEngineErrors(String taskId) {
		return engineErrors().getErrors(taskId);
	}

	private synchronized EngineErrorsMgrThread engineErrors() {
		if (engineErrors == null)
			engineErrors = new EngineErrorsMgrThread();
		return engineErrors;
	}

	public void quit() {
		if (durationThread != null)
			durationThread.stopRun();
		if (engineErrors != null)
			engineErrors.stopRun();
		if (tempFileThread != null)
			tempFileThread.stopRun();
		if (statistics != null)
			statistics.quit();
	}
}
