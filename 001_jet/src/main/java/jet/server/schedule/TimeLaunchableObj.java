/*
 * Holds a task's properties and its time info, and fires the task once through the scheduler's
 * timer. The timer reads getWakenTime, which is the execution time, and then calls wakeUp. wakeUp
 * hands the object to scheduler.instantLaunch when the time has not expired, and then removes it
 * from the scheduler. toProperties writes the launch type, enabled flag, zone and execution time
 * as calendar fields in that zone.
 */
package jet.server.schedule;

import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import jet.cs.CSUtil;

/**
 * A task that fires once at its time.
 */
public class TimeLaunchableObj implements TimerCallee {
	/**
	 * The last generated id, shared by all instances and changed only inside the synchronized
	 * newTaskId.
	 */
	private static long lastId = 0;

	protected Scheduler scheduler = null;
	protected boolean isEnabled = true;
	private Properties task;
	private ExeTimeInfo timeInfo;
	private String taskId;

	public TimeLaunchableObj(Properties task, ExeTimeInfo timeInfo) {
		this.task = task;
		this.timeInfo = timeInfo;
		// The id is taken from jrs.task_id. A null task or a missing key gets a generated id.
		taskId = task == null ? null : task.getProperty("jrs.task_id");
		if (taskId == null)
			taskId = newTaskId();
	}

	private static synchronized String newTaskId() {
		// The current time in milliseconds, but at least one more than the previous id, so ids
		// within one millisecond still differ and rise. Example: lastId 1000 and now 1000 give
		// 1001.
		long id = Math.max(System.currentTimeMillis(), lastId + 1);
		lastId = id;
		return String.valueOf(id);
	}

	public Properties getTask() {
		return task;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getUid() {
		return task == null ? null : task.getProperty("jrs.uid");
	}

	public String getParamFile() {
		return task == null ? null : task.getProperty("jrs.param_file");
	}

	public long getTimeoutValue() {
		return timeInfo.timeout;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public long getExeTime() {
		return timeInfo.exeTime;
	}

	public void setExeTime(long exeTime) {
		timeInfo.exeTime = exeTime;
	}

	public boolean isLaunchEvenIfExpired() {
		return timeInfo.launchEvenIfExpired;
	}

	public String getTimeZone() {
		return timeInfo.timeZone != null ? timeInfo.timeZone : CSUtil.getDefaultTimeZone();
	}

	/** A calendar at the execution time in the launchable's zone. */
	public GregorianCalendar getGC() {
		GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(getTimeZone()));
		gc.setTimeInMillis(getExeTime());
		return gc;
	}

	public int getLaunchType() {
		// 1 marks a one-time launch; subclasses override it (the trigger type returns 16).
		return 1;
	}

	public long getWakenTime() {
		return getExeTime();
	}

	/** Fires once; a time that passed while the server was down fires only if isLaunchEvenIfExpired. */
	public void wakeUp(long now) {
		// Without a scheduler nothing is launched and the object is not removed.
		if (scheduler == null)
			return;
		try {
			// An expired time fires only within 60000 ms of the execution time. Example: exeTime
			// 10:00:00 fires at 10:00:59.999 but not at 10:01:00. A negative difference (woken
			// early) also fires.
			if (isLaunchEvenIfExpired() || now - getExeTime() < 60000L)
				scheduler.instantLaunch(this);
		} finally {
			// Removal runs in finally, so the object is dropped even when instantLaunch throws and
			// fires at most once.
			scheduler.removeLaunchableObj(this);
		}
	}

	public JetLch createJetLaunchable(Vector taskVt) {
		return new JetTimeLch(this, taskVt);
	}

	public Properties toProperties(Properties p) {
		if (p == null)
			p = new Properties();
		p.put("jrs.launch_type", String.valueOf(getLaunchType()));
		p.put("jrs.is_enabled", String.valueOf(isEnabled));
		p.put("jrs.timezone", getTimeZone());
		GregorianCalendar gc = getGC();
		p.put("jrs.exe_year", String.valueOf(gc.get(GregorianCalendar.YEAR)));
		// Calendar months count from 0, so 1 is added to give 1 to 12.
		p.put("jrs.exe_month", String.valueOf(gc.get(GregorianCalendar.MONTH) + 1));
		p.put("jrs.exe_day", String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH)));
		p.put("jrs.exe_hour", String.valueOf(gc.get(GregorianCalendar.HOUR_OF_DAY)));
		p.put("jrs.exe_min", String.valueOf(gc.get(GregorianCalendar.MINUTE)));
		p.put("jrs.exe_sec", String.valueOf(gc.get(GregorianCalendar.SECOND)));
		return p;
	}

	public String toString() {
		return getClass().getName() + ":taskId=\"" + taskId + "\":exeTime=" + getExeTime();
	}

	/** Collects the schedule keys of a one-time launchable in a fixed order, each followed by CSUtil.LINE. */
	public static String filterTimeLaunchableScriptItems(Hashtable taskTab, boolean useTempValue) {
		Vector vec = new Vector();
		String[] keys = {"jrs.launch_type", "jrs.is_enabled", "jrs.timezone", "jrs.exe_year", "jrs.exe_month",
				"jrs.exe_day", "jrs.exe_hour", "jrs.exe_min", "jrs.exe_sec", "jrs.next_exe_time",
				"jrs.last_exe_time", "jrs.last_exe_stat"};
		for (int i = 0; i < keys.length; i++)
			CSUtil.appendScript(vec, taskTab, keys[i], true, useTempValue);
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < vec.size(); i++)
			buf.append((String) vec.get(i)).append(CSUtil.LINE);
		return buf.toString();
	}
}
