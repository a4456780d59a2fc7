/*
 * Fires on a named trigger instead of at a time. Its waken time is Long.MAX_VALUE and wakeUp does
 * nothing, so the timer never launches it. It keeps the last execution time and a success flag,
 * and the flag is added to its properties as jrs.is_successful.
 */
package jet.server.schedule;

import java.util.Properties;
import java.util.Vector;

/**
 * A task that fires each time its trigger (jrs.trigger_name) is fired on the scheduler.
 */
public class TriggerLaunchableObj extends TimeLaunchableObj implements Repeatable {
	private long lastExeTime = 0;
	private boolean successful = true;

	public TriggerLaunchableObj(Properties task) {
		super(task, new ExeTimeInfo(0, null, 0, false));
	}

	public String getTriggerName() {
		return getTask().getProperty("jrs.trigger_name");
	}

	public long getWakenTime() {
		// The time is never reached, so the timer never finds it due.
		return Long.MAX_VALUE;
	}

	public void wakeUp(long now) {
	}

	public long getLastExeTime() {
		return lastExeTime;
	}

	public void setLastExeTime(long lastExeTime) {
		this.lastExeTime = lastExeTime;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public int getLaunchType() {
		return 16;
	}

	public JetLch createJetLaunchable(Vector taskVt) {
		return new JetTrigLch(this, taskVt);
	}

	public Properties toProperties(Properties p) {
		p = super.toProperties(p);
		p.put("jrs.is_successful", String.valueOf(successful));
		return p;
	}
}
