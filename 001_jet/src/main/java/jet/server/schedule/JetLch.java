package jet.server.schedule;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetSet;
import jet.controls.JetString;
import jet.cs.CSUtil;

public abstract class JetLch  extends JetSet {
	protected JetString uid = new JetString(this, "uid");
	protected JetString taskId = new JetString(this, "taskId");
	protected JetNumber timeout = new JetNumber(this, "timeout");
	protected JetString timezone = new JetString(this, "timezone");
	protected JetBoolean isEnabled = new JetBoolean(this, "isEnabled");
	protected JetLch next = null;

	public JetLch(){
	}

	/**
	 * A copy of the task Properties from launchObj is edited before it is appended to taskVt. The
	 * schedule-properties key is removed, the parameter file is reduced to its name only, and the
	 * task id is stamped in. With no task, taskId stays unset and nothing is added.
	 */
	public JetLch(TimeLaunchableObj launchObj, Vector taskVt){
		uid.set(launchObj.getUid());
		timeout.set(launchObj.getTimeoutValue());

		Properties properties = launchObj.getTask() == null ? null : (Properties) launchObj.getTask().clone();
		if (properties != null) {
			properties.remove("jrs.schd_props");
			String parameterFileName = (String) properties.get("jrs.param_file");
			if (parameterFileName != null) {
				properties.put("jrs.param_file",
						CSUtil.getFileNameOnly(parameterFileName));
			}
			taskId.set(launchObj.getTaskId());
			properties.put("jrs.task_id", launchObj.getTaskId());
			taskVt.addElement(properties);
		}
		isEnabled.set(launchObj.isEnabled());
	}

	/** @return the time out value for timed out object */
	public long getTimeoutValue() {
		return timeout.longValue();
	}

	/** @return taskId */
	public String getTaskId() {
		return taskId.get();
	}
	
	/** * @return uid */
	public String getUid() {
		return uid.get();
	}

	/** * @return time zone id */
	public String getTimeZone() {
		// Blank or whitespace-only zone ids are returned as null.
		String tz = timezone.get();
		return tz!= null && tz.trim().length() > 0 ? tz:null;
	}

	protected JetLch getNext(){
		return next;
	}

	/**
	 * Sets next to the last JetLch child and creates the launchable object of the children.
	 * 
	 * @return the launchable object created by the last JetLch child, or null
	 */
	protected TimeLaunchableObj createNextLaunchableObj(Hashtable taskTab) {
		// Every JetLch child gets createLaunchableObj called, but next ends on the last such child
		// and only its result is returned. With a null taskTab, next is still set and null is
		// returned.
		TimeLaunchableObj timerLaunchableObj = null;
		Vector v = getChildren();
		int count = v.size();
		for (int i = 0; i < count; i++) {
			Object o = v.elementAt(i);
			if (o != null && o instanceof JetLch) {
				next = (JetLch) o;
				if (next != null && taskTab != null) {
					timerLaunchableObj = next.createLaunchableObj(taskTab);
				}
			}
		}
		return timerLaunchableObj;
	}

	
	
	abstract public TimeLaunchableObj createLaunchableObj(Hashtable taskTab);
	abstract public Hashtable toHashtable(Hashtable taskTab);
	abstract public void init(Hashtable taskTab) throws Exception;
}
