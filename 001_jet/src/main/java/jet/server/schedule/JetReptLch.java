/*
 * Saves a repeat launchable with its next time, last run time and success flag. It restores the
 * object as a RepeatLaunchableObj whose schedule is rebuilt from the same task properties.
 */
package jet.server.schedule;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;

/**
 * The saved form of a RepeatLaunchableObj: its next and last times; the schedule's keys go with
 * the task.
 */
public class JetReptLch extends JetTimeLch {
	protected JetNumber lastExeTime = new JetNumber(this, "lastExeTime");
	protected JetBoolean successful = new JetBoolean(this, "successful");

	public JetReptLch(RepeatLaunchableObj launchObj, Vector taskVt) {
		super(launchObj, taskVt);
		// Overwrites the time JetTimeLch stored with the value of getExeTime(false).
		exeTime.set(launchObj.getExeTime(false));
		lastExeTime.set(launchObj.getLastExeTime());
		successful.set(launchObj.isSuccessful());
		// Writes the schedule's keys into the last Properties of taskVt, so they are saved
		// alongside the task properties.
		if (launchObj.getTask() != null && launchObj.getSchedule() != null)
			launchObj.getSchedule().toProperties((Properties) taskVt.lastElement());
	}

	/**
	 * Scheduler.load calls init first, and init fails when taskTab has no task for this id.
	 */
	public TimeLaunchableObj createLaunchableObj(Hashtable taskTab) {
		Properties task = (Properties) taskTab.get(getTaskId());
		RepeatLaunchableObj obj = new RepeatLaunchableObj(task, new RepeatSchedule(task));
		obj.setExeTime(exeTime.longValue());
		obj.setLastExeTime(lastExeTime.longValue());
		obj.setSuccessful(successful.get());
		obj.setEnabled(isEnabled.get());
		return obj;
	}
}
