/*
 * Saves a trigger launchable's last run time on top of what JetTimeLch saves. It restores the
 * object from the task's properties with that time and the enabled flag; the stored exeTime is not
 * read back.
 */
package jet.server.schedule;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.controls.JetNumber;

/**
 * The saved form of a TriggerLaunchableObj.
 */
public class JetTrigLch extends JetTimeLch {
	protected JetNumber lastExeTime = new JetNumber(this, "lastExeTime");

	public JetTrigLch(TriggerLaunchableObj launchObj, Vector taskVt) {
		super(launchObj, taskVt);
		lastExeTime.set(launchObj.getLastExeTime());
	}

	public TimeLaunchableObj createLaunchableObj(Hashtable taskTab) {
		TriggerLaunchableObj obj = new TriggerLaunchableObj((Properties) taskTab.get(getTaskId()));
		obj.setLastExeTime(lastExeTime.longValue());
		obj.setEnabled(isEnabled.get());
		return obj;
	}
}
