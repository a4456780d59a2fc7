package jet.server.jrc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.db.CompletedTable;
import jet.server.db.VersionController;
import jet.server.db.VersionControllerImpl;
import jet.server.event.util.ActiveQueue;
import jet.server.jrserver.JRActiveTaskRecord;
import jet.server.log.ServiceLogger;
import jet.server.schedule.ExeTimeInfo;
import jet.server.schedule.InternalStorableTask;
import jet.server.schedule.RepeatLaunchableObj;
import jet.server.schedule.RepeatSchedule;
import jet.server.schedule.Repeatable;
import jet.server.schedule.SchdTools;
import jet.server.schedule.Scheduler;
import jet.server.schedule.TaskLauncher;
import jet.server.schedule.TimeLaunchableObj;
import jet.server.schedule.TriggerLaunchableObj;
import jet.server.schedule.jrtasks.JRTask;
import jet.server.schedule.jrtasks.PublishRptTask;
import jet.server.schedule.jrtasks.RunRptTask;
import jet.server.schedule.jrtasks.RunRptTaskRoot;

/**
 * The scheduling service: takes scheduled tasks, keeps them in its Scheduler saved under the data
 * path, and runs each fired task (class jrs.task_class) in its own thread.
 */
public class JRSchedulingService implements TaskLauncher {
	public static final String DEFAULT_TASK_CLASS = "jet.server.schedule.jrtasks.PublishRptTask";

	private Scheduler scheduler = new Scheduler(this);
	private File scheduleFile;
	private Hashtable activeTasks = new Hashtable();
	private CommitRunner commitRunner = new CommitRunner();
	private VersionController versionController;
	private VersionControllerImpl versionPublisher;
	private String versionDir;
	private JRTaskManager taskManager;
	private ActiveQueue completedQueue;
	private Vector completionListeners = new Vector();

	/** A listener told of every task run that ended. */
	public interface CompletionListener {
		public void taskCompleted(TimeLaunchableObj obj, JRTask task);
	}

	/** Saves the schedules shortly after a change is noted, once for a burst of changes. */
	public class CommitRunner implements Runnable {
		private boolean dirty = false;
		private Thread thread;

		public synchronized void notifyCommit() {
			dirty = true;
			if (thread == null) {
				thread = new Thread(this, "Schedule commit");
				thread.setDaemon(true);
				thread.start();
			}
			notifyAll();
		}

		public void run() {
			while (true) {
				try {
					synchronized (this) {
						while (!dirty)
							wait();
					}
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (this) {
					dirty = false;
				}
				saveSchedules();
			}
		}
	}

	/** Also takes the mail settings of bin/mailconfig.properties, which the tasks' mail goes by. */
	public JRSchedulingService(String dataPath) {
		scheduleFile = new File(dataPath, "schedules.dat");
		InternalStorableTask.setDataService(this);
		try {
			SchdTools.setMailConfig(SchdTools.loadMailConfig());
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public CommitRunner getCommitRunner() {
		return commitRunner;
	}

	public VersionController getVersionController() {
		return versionController;
	}

	public void setVersionController(VersionController vc) {
		versionController = vc;
	}

	/** The version controller and its version dir (ending with a separator) the published results go to. */
	public void setVersionController(VersionControllerImpl vc, String versionDir) {
		versionController = versionPublisher = vc;
		this.versionDir = versionDir;
	}

	/** The task manager the fired tasks run through; without one each runs in its own thread. */
	public void setTaskManager(JRTaskManager taskManager) {
		this.taskManager = taskManager;
	}

	/** The table each ended run of a report task is recorded in (off the task's thread). */
	public void setCompletedTable(CompletedTable table) {
		CompletedTableInsertor insertor = new CompletedTableInsertor(table);
		completedQueue = new ActiveQueue("CompletedTable", insertor);
		insertor.setActiveQueue(completedQueue);
	}

	public void addCompletionListener(CompletionListener l) {
		completionListeners.addElement(l);
	}

	public void loadSchedules() {
		try {
			scheduler.load(scheduleFile);
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	public void saveSchedules() {
		try {
			scheduler.save(scheduleFile);
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Schedules a task: jrs.launch_type 8 repeats after the task's schedule keys, a jrs.trigger_name
	 * fires on that trigger, else it fires once at jrs.exe_* (now when absent). Returns its task id,
	 * or null for a repeating schedule that has no further time.
	 */
	public String submitScheduledTask(Properties task) {
		TimeLaunchableObj obj;
		if (CSUtil.parseInt(task.getProperty("jrs.launch_type"), 0) == 8) {
			RepeatSchedule schedule = new RepeatSchedule(task);
			if (schedule.getNextTime() == null)
				return null;
			obj = new RepeatLaunchableObj(task, schedule);
		}
		else if (task.getProperty("jrs.trigger_name") != null)
			obj = new TriggerLaunchableObj(task);
		else {
			RepeatSchedule at = new RepeatSchedule(task);
			obj = new TimeLaunchableObj(task, new ExeTimeInfo(at.getStartTime(), at.getTimeZone(), 0, true));
		}
		obj.getTask().put("jrs.task_id", obj.getTaskId());
		if (task.getProperty("jrs.task_class") == null)
			task.put("jrs.task_class", DEFAULT_TASK_CLASS);
		obj.setEnabled(CSUtil.getBoolean(task.getProperty("jrs.is_enabled"), true));
		scheduler.addLaunchableObj(obj);
		commitRunner.notifyCommit();
		return obj.getTaskId();
	}

	public TimeLaunchableObj getScheduledTask(String taskId) {
		return scheduler.getLaunchableObj(taskId);
	}

	public Vector getScheduledTasksByUser(String uid) {
		Vector v = scheduler.getAllLaunchables(), ret = new Vector();
		for (int i = 0; i < v.size(); i++)
			if (uid == null || uid.equals(((TimeLaunchableObj) v.elementAt(i)).getUid()))
				ret.addElement(v.elementAt(i));
		return ret;
	}

	public boolean removeScheduledTask(String taskId) {
		TimeLaunchableObj obj = scheduler.getLaunchableObj(taskId);
		if (obj == null)
			return false;
		scheduler.removeLaunchableObj(obj);
		commitRunner.notifyCommit();
		return true;
	}

	public boolean enableScheduledTask(String taskId, boolean enabled) {
		TimeLaunchableObj obj = scheduler.getLaunchableObj(taskId);
		if (obj == null)
			return false;
		obj.setEnabled(enabled);
		commitRunner.notifyCommit();
		return true;
	}

	/** The tasks of the ids (all tasks when ids is null). */
	private Vector tasksOf(String[] ids) {
		if (ids == null)
			return scheduler.getAllLaunchables();
		Vector v = new Vector();
		for (int i = 0; i < ids.length; i++) {
			TimeLaunchableObj obj = scheduler.getLaunchableObj(ids[i]);
			if (obj != null)
				v.addElement(obj);
		}
		return v;
	}

	/** A file named relative to the data path (the folder of the schedules). */
	private File dataFile(String name) {
		File f = new File(name);
		return f.isAbsolute() ? f : new File(scheduleFile.getParentFile(), name);
	}

	/** Writes the task Properties of the tasks (all when isAll) to the file; gives its path. */
	public String saveToFile(String[] ids, String fileName, boolean isAll) throws IOException {
		Vector v = tasksOf(isAll ? null : ids);
		Properties[] tasks = new Properties[v.size()];
		for (int i = 0; i < tasks.length; i++)
			tasks[i] = ((TimeLaunchableObj) v.elementAt(i)).getTask();
		File f = dataFile(fileName);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(tasks);
		}
		return f.getPath();
	}

	/** Schedules each task of a file saveToFile wrote, under a new id; gives the ids, comma separated. */
	public String loadFromFile(String fileName) throws IOException, ClassNotFoundException {
		Properties[] tasks;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dataFile(fileName)))) {
			tasks = (Properties[]) in.readObject();
		}
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < tasks.length; i++) {
			tasks[i].remove("jrs.task_id");
			ids.append(i > 0 ? "," : "").append(submitScheduledTask(tasks[i]));
		}
		return ids.toString();
	}

	/** The script of the tasks (SchdTools.getSortedScript), as ScriptFileSubmit reads it. */
	public String getScript(String[] ids) {
		Vector v = tasksOf(ids);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.size(); i++)
			sb.append(SchdTools.getSortedScript((TimeLaunchableObj) v.elementAt(i)));
		return sb.toString();
	}

	/**
	 * Copies each task to run the report of the same name in the folder targetFolder (jrs.report
	 * and the folder of jrs.catalog); gives the new ids, comma separated.
	 */
	public String copySchedules(String[] ids, String targetFolder) {
		Vector v = tasksOf(ids);
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < v.size(); i++) {
			Properties task = (Properties) ((TimeLaunchableObj) v.elementAt(i)).getTask().clone();
			task.remove("jrs.task_id");
			String folder = targetFolder.endsWith("/") ? targetFolder : targetFolder + "/";
			String rpt = task.getProperty("jrs.report", "");
			task.put("jrs.report", folder + rpt.substring(rpt.lastIndexOf('/') + 1));
			String cat = task.getProperty("jrs.catalog");
			if (cat != null)
				task.put("jrs.catalog", folder + cat.substring(cat.lastIndexOf('/') + 1));
			ret.append(i > 0 ? "," : "").append(submitScheduledTask(task));
		}
		return ret.toString();
	}

	/** Removes (enabled null) or enables/disables each task; gives the ids done, comma separated. */
	public String changeSchedules(String[] ids, Boolean enabled) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; ids != null && i < ids.length; i++)
			if (enabled == null ? removeScheduledTask(ids[i]) : enableScheduledTask(ids[i], enabled.booleanValue()))
				ret.append(ret.length() > 0 ? "," : "").append(ids[i]);
		return ret.toString();
	}

	/** The folder the task scripts are kept in: the code names script files but no folder, so scripts under the data path. */
	public File getScriptDir() {
		File dir = new File(scheduleFile.getParentFile(), "scripts");
		dir.mkdirs();
		return dir;
	}

	/** The tasks being run now, as JRActiveTaskRecord. */
	public Vector getActiveScheduledTasks() {
		Vector ret = new Vector();
		for (Enumeration e = activeTasks.elements(); e.hasMoreElements();)
			ret.addElement(new JRActiveTaskRecord(((JRTask) e.nextElement()).getTask()));
		return ret;
	}

	public boolean stopActiveTask(String taskId) {
		JRTask task = (JRTask) activeTasks.get(taskId);
		if (task == null)
			return false;
		task.stopExec(true);
		return true;
	}

	/** Runs the task of obj in its own thread; the run's end is told to the completion listeners. */
	public void launch(final TimeLaunchableObj obj) {
		final Properties props = (Properties) obj.getTask().clone();
		props.put("jrs.task_id", obj.getTaskId());
		final JRTask task;
		try {
			task = (JRTask) Class.forName(props.getProperty("jrs.task_class", DEFAULT_TASK_CLASS))
					.getDeclaredConstructor().newInstance();
			if (taskManager != null && task instanceof RunRptTask)
				((RunRptTask) task).setJRTaskManager(taskManager);
			task.init(props);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			if (obj instanceof Repeatable)
				((Repeatable) obj).setSuccessful(false);
			return;
		}
		activeTasks.put(obj.getTaskId(), task);
		Runnable end = new Runnable() {
			public void run() {
				activeTasks.remove(obj.getTaskId());
				if (obj instanceof Repeatable)
					((Repeatable) obj).setSuccessful(!task.hasError());
				if (task instanceof RunRptTaskRoot)
					completeReportTask(obj, (RunRptTaskRoot) task);
				for (int i = 0; i < completionListeners.size(); i++)
					((CompletionListener) completionListeners.elementAt(i)).taskCompleted(obj, task);
				commitRunner.notifyCommit();
			}
		};
		if (taskManager != null) {
			taskManager.submit(task, obj.getTimeoutValue(), end);
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					task.execute();
				} catch (Throwable e) {
					task.noteFailure(e);
					ServiceLogger.logError(e);
				} finally {
					end.run();
				}
			}
		}, "Task " + obj.getTaskId());
		t.start();
	}

	/**
	 * Publishes the result of a run without error or stop as a new version of its report, then
	 * records the run in the completed-task table (with where its result was kept and the error, if any).
	 */
	private void completeReportTask(TimeLaunchableObj obj, RunRptTaskRoot task) {
		String result = null;
		if (task instanceof PublishRptTask) {
			PublishRptTask pt = (PublishRptTask) task;
			if (pt.getResultName() != null) {
				result = pt.getResultDir() + pt.getResultName();
				if (!task.hasError() && !task.isStopped() && versionPublisher != null) {
					try {
						result = versionPublisher.publishResultToVersion(task.getCatalog(), task.getReport(), pt.getResultName(),
								pt.getResultDir(), versionDir, null, String.valueOf(obj.getLaunchType()));
					} catch (Exception e) {
						task.noteError("result version: " + e.getMessage(), e);
					}
				}
				pt.deleteTempResult();
			}
		}
		if (completedQueue == null)
			return;
		Properties p = task.getTask();
		SimpleCompletedRecord r = new SimpleCompletedRecord();
		r.taskNum = SchdTools.getIdBase();
		r.repoPath = task.getReportFile().getPath();
		r.tasker = p.getProperty("jrs.uid");
		r.outputName = result;
		r.status = task.isStopped() ? "stopped" : task.hasError() ? "failed" : "succeeded";
		r.time = new Date();
		r.fileName = result;
		r.recurrent = obj instanceof Repeatable;
		r.types = p.getProperty("jrs.result_type");
		r.message = task.getErrorMsg();
		r.scheduleName = p.getProperty("jrs.node_name");
		r.props = p;
		r.comment = p.getProperty("jrs.node_desc");
		completedQueue.push(r);
	}
}
