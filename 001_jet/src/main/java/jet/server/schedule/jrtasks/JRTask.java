package jet.server.schedule.jrtasks;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.cs.TaskIntf;

/**
 * Base of the scheduled tasks: holds the task Properties and the run state.
 */
public abstract class JRTask implements TaskIntf {
	private static final int maxReports = -1;

	protected Properties task;
	protected String errorMsg = null;
	private volatile boolean stopped;
	private Thread runThread;
	private final Object stopLock = new Object();

	public JRTask() {
		this(null);
	}

	public JRTask(Properties task) {
		this.task = task == null ? new Properties() : task;
	}

	/** Takes the task Properties the scheduler launches it with. */
	public void init(Properties prop) throws Exception {
		task = prop;
	}

	/** Writes the task's own keys into prop and returns it. */
	public Properties toProperties(Properties prop) {
		if (prop == null)
			prop = new Properties();
		if (getTaskId() != null)
			prop.put("jrs.task_id", getTaskId());
		return prop;
	}

	/** Notes what broke off the run, unless an error was noted before. */
	public void noteFailure(Throwable t) {
		if (errorMsg == null)
			errorMsg = String.valueOf(t);
	}

	public boolean hasError() {
		return errorMsg != null;
	}

	public void stopExec() {
		stopExec(true);
	}

	/** Runs the task in the calling thread, unless it was stopped before; stopExec interrupts it. */
	public void execute() {
		synchronized (stopLock) {
			runThread = Thread.currentThread();
		}
		try {
			if (!stopped)
				run();
		} finally {
			synchronized (stopLock) {
				runThread = null;
				Thread.interrupted();
			}
		}
	}

	/** Stops the run: marks the task stopped and interrupts the thread running it. */
	public void stopExec(boolean stop) {
		stopped = true;
		synchronized (stopLock) {
			if (runThread != null)
				runThread.interrupt();
		}
	}

	public boolean isStopped() {
		return stopped;
	}

	/** The limit of reports run at once that the tasks themselves set (ServerEnv.getQueueSize); -1: none. */
	public static int getMaxReports() {
		return maxReports;
	}

	public Properties getTask() {
		return task;
	}

	public String getTaskId() {
		return task.getProperty("jrs.task_id");
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	protected static String join(Vector vec) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < vec.size(); i++)
			buf.append((String) vec.get(i)).append(CSUtil.LINE);
		return buf.toString();
	}

	/** Collects the keys of the task itself in a fixed order, each entry followed by CSUtil.LINE. */
	public static String filterTaskScript(Hashtable taskTab, boolean useTempValue) {
		Vector vec = new Vector();
		String[] keys = {"jrs.task_id", "jrs.task_class", "jrs.cmd", "jrs.node_name", "jrs.node_type",
				"jrs.node_desc", "jrs.created_time", "jrs.expired_time", "jrs.task_listener_class",
				"jrs.has_task_listener"};
		for (int i = 0; i < keys.length; i++)
			CSUtil.appendScript(vec, taskTab, keys[i], true, useTempValue);
		return join(vec);
	}
}
