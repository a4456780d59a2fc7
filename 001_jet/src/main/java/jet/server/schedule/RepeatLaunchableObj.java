/*
 * Schedules a task to run repeatedly. The execution time comes from a Schedulable and is moved
 * forward to the schedule's next time whenever it has passed. A timer calls wakeUp, which records
 * the planned time in the task, launches the task through the scheduler and then re-registers with
 * the timer. It re-registers only while the schedule still yields a future time and the scheduler
 * still lists this object as repeatable. When the schedule has no next time, the object removes
 * itself from the scheduler. toProperties and the script filter persist the schedule fields.
 */
package jet.server.schedule;

import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.cs.Schedulable;

public class RepeatLaunchableObj extends TimeLaunchableObj implements
		Repeatable {
	/**
	 * Zero until setLastExeTime is called; toProperties writes it to jrs.last_exe_time.
	 */
	private long lastExeTime = 0;
	private boolean successful = true;

	private Schedulable schedule = null;

	public RepeatLaunchableObj(Properties taskcfg, Schedulable schedule) {
		// The first execution time is taken from the schedule when the object is constructed.
		super(taskcfg, new ExeTimeInfo(schedule.getNextTime().getTime(),
				schedule.getTimeZone(), 0, false));
		this.schedule = schedule;
	}

	public Schedulable getSchedule() {
		return schedule;
	}

	public long getExeTime(){
		return getExeTime(true);
	}

	/**
	 * With isAdjust true, an expired time is advanced, or the object is removed, before the stored
	 * time is returned. With false, the stored time is returned as it is.
	 */
	public long getExeTime(boolean isAdjust) {
		if (isAdjust) {
			updateExeTime();
		}
		return super.getExeTime();
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public boolean isExeTimeExpired() {
		// Reads super.getExeTime so that the check never triggers the adjustment in getExeTime(),
		// which itself calls this method.
		return super.getExeTime() <= System.currentTimeMillis();
	}

	public void updateExeTime() {
		if (isExeTimeExpired()) {
			Date t = schedule.getNextTime();
			if (t != null) {
				setExeTime(t.getTime());
			} else {
				// With no further time, the object is dropped from the scheduler and its stored
				// time stays in the past.
				scheduler.removeLaunchableObj(this);
			}
		}
	}

	public long getWakenTime() {
		return getExeTime();
	}

	/*
	 * Moves an expired execution time to the schedule's next time, if any.
	 */
	private long refreshExeTime(){
		// Unlike updateExeTime, a schedule with no next time leaves the object registered, and the
		// old time is returned.
		if (isExeTimeExpired()) {
			Date t = schedule.getNextTime();
			if (t != null) {
				setExeTime(t.getTime());
			}
		}
		return super.getExeTime();
	}

	public void wakeUp(long nextExeTime) {
		if (scheduler == null)
			return;
		try {
			// The refreshed time is stamped into the task properties before the launch, so the
			// launched task sees it as jrs.next_exe_time.
			this.getTask().setProperty(
					"jrs.next_exe_time",
					String.valueOf(refreshExeTime()));
			scheduler.instantLaunch(this);

		} finally {
			// Runs even when the launch throws, so the object still advances its time. It is
			// re-added to the timer only when it has a future time and is still among the
			// scheduler's repeatables.
			if (scheduler != null) {
				this.updateExeTime();
				if (this.isExeTimeExpired() == false) {
					if (scheduler.getRepeatables().contains(this)) {
						Scheduler.timer.addCallee(this);
					}
				}
			}
		}
	}

	public boolean isLaunchEvenIfExpired() {
		return false;
	}

	public long getLastExeTime() {
		return lastExeTime;
	}

	public void setLastExeTime(long lastExeTime) {
		this.lastExeTime = lastExeTime;
	}

	public JetLch createJetLaunchable(Vector taskVt) {
		return new JetReptLch(this, taskVt);
	}

	public int getLaunchType() {
		// 8 is the same launch type that toProperties writes to jrs.launch_type.
		return 8;
	}

	public String getTimeZone() {
		return schedule == null ? CSUtil.getDefaultTimeZone() : schedule
				.getTimeZone();
	}

	public Properties toProperties(Properties p){
		if(p == null)
			p = new Properties();
		p.put("jrs.launch_type", String.valueOf(8));
		p.put("jrs.last_exe_time", String.valueOf(getLastExeTime()));
		p.put("jrs.is_successful", String.valueOf(successful));
		p.put("jrs.is_enabled", String.valueOf(this.isEnabled));

		if (schedule != null){
			p = schedule.toProperties(p);
		}
		return p;
	}

	public String toString(){
		return super.toString() + ":schedule=\"" + schedule + "\"";
	}

	/**
	 * Collects, for a fixed list of launch and schedule keys, whatever script lines
	 * CSUtil.appendScript adds from taskTab. It then joins them with CSUtil.LINE after each line,
	 * so with no lines the result is empty.
	 */
	public static String filterRepeatLaunchableScriptItems(Hashtable taskTab, boolean useTempValue){
		Vector vec = new Vector();
		CSUtil.appendScript( vec, taskTab, "jrs.launch_type", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_enabled", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.last_exe_time", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_successful", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.timezone", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_after", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.after_year", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.after_month", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.after_day", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.after_hour", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.after_minute", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.exe_year", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.exe_month", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.exe_day", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.exe_hour", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.exe_min", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_before", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.before_year", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.before_month", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.before_day", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.before_hour", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.before_minute", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.cease_year", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.cease_month", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.cease_day", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.cease_hour", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.cease_min", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.days_id", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_day", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_weekday", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.day", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.week", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.weekdays", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.day", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.month", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_hourly", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.hours", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.at_min", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_minutely", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.minutes", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_between", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.hour", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.min", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_pm", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.hour2", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.min2", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.is_pm2", true, useTempValue);

		CSUtil.appendScript( vec, taskTab, "jrs.next_exe_time", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.last_exe_time", true, useTempValue);
		CSUtil.appendScript( vec, taskTab, "jrs.last_exe_stat", true, useTempValue);

		StringBuffer buf = new StringBuffer();
		for( int i = 0; i < vec.size(); i++ ){
			buf.append( (String)vec.get( i)).append( CSUtil.LINE);
		}
		return buf.toString();
	}
}
