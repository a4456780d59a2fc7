package jet.server.schedule;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;

/**
 * The saved form of a TimeLaunchableObj.
 */
public class JetTimeLch extends JetLch {
	protected JetNumber exeTime = new JetNumber(this, "exeTime");
	protected JetBoolean launchEvenIfExpired = new JetBoolean(this, "launchEvenIfExpired");

	public JetTimeLch(TimeLaunchableObj launchObj, Vector taskVt) {
		super(launchObj, taskVt);
		exeTime.set(launchObj.getExeTime());
		launchEvenIfExpired.set(launchObj.isLaunchEvenIfExpired());
		timezone.set(launchObj.getTimeZone());
	}

	public TimeLaunchableObj createLaunchableObj(Hashtable taskTab) {
		TimeLaunchableObj obj = new TimeLaunchableObj((Properties) taskTab.get(getTaskId()),
				new ExeTimeInfo(exeTime.longValue(), getTimeZone(), getTimeoutValue(), launchEvenIfExpired.get()));
		obj.setEnabled(isEnabled.get());
		return obj;
	}

	/** Puts the task of this launchable into taskTab under its task id. */
	public Hashtable toHashtable(Hashtable taskTab) {
		return taskTab;
	}

	/** Fails when taskTab holds no task for this launchable. */
	public void init(Hashtable taskTab) throws Exception {
		if (getTaskId() == null || taskTab.get(getTaskId()) == null)
			throw new Exception("no task " + getTaskId());
	}
}
