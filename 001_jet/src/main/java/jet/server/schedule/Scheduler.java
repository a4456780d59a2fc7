package jet.server.schedule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.server.log.ServiceLogger;

/**
 * Holds the scheduled launchables, puts them on the timer and hands each to its launcher when it
 * fires. Saves them to a file and loads them back, so schedules survive a restart.
 */
public class Scheduler {
	public static SchdTimer timer = new SchdTimer();

	private Vector repeatables = new Vector();
	private Vector timeLaunchables = new Vector();
	private Vector triggers = new Vector();
	private TaskLauncher launcher;

	public Scheduler(TaskLauncher launcher) {
		this.launcher = launcher;
	}

	public void addLaunchableObj(TimeLaunchableObj obj) {
		obj.scheduler = this;
		if (obj instanceof TriggerLaunchableObj) {
			triggers.addElement(obj);
			return;
		}
		(obj instanceof Repeatable ? repeatables : timeLaunchables).addElement(obj);
		timer.addCallee(obj);
		// a repeatable whose schedule has no further time removed itself while giving its time
		if (!repeatables.contains(obj) && !timeLaunchables.contains(obj))
			timer.removeCallee(obj);
	}

	public void removeLaunchableObj(TimeLaunchableObj obj) {
		repeatables.removeElement(obj);
		timeLaunchables.removeElement(obj);
		triggers.removeElement(obj);
		timer.removeCallee(obj);
	}

	public Vector getRepeatables() {
		return repeatables;
	}

	public Vector getTimeLaunchables() {
		return timeLaunchables;
	}

	public Vector getAllLaunchables() {
		Vector v = new Vector(repeatables);
		v.addAll(timeLaunchables);
		v.addAll(triggers);
		return v;
	}

	public TimeLaunchableObj getLaunchableObj(String taskId) {
		Vector v = getAllLaunchables();
		for (int i = 0; i < v.size(); i++)
			if (((TimeLaunchableObj) v.elementAt(i)).getTaskId().equals(taskId))
				return (TimeLaunchableObj) v.elementAt(i);
		return null;
	}

	/** Hands an enabled launchable to the launcher now; a repeatable notes the run time. */
	public void instantLaunch(TimeLaunchableObj obj) {
		if (!obj.isEnabled())
			return;
		if (obj instanceof Repeatable)
			((Repeatable) obj).setLastExeTime(System.currentTimeMillis());
		launcher.launch(obj);
	}

	/** Launches every trigger launchable of the name. */
	public void fireTrigger(String name) {
		Vector v = new Vector(triggers);
		for (int i = 0; i < v.size(); i++) {
			TriggerLaunchableObj t = (TriggerLaunchableObj) v.elementAt(i);
			if (name.equals(t.getTriggerName()))
				instantLaunch(t);
		}
	}

	public synchronized void save(File f) throws IOException {
		Vector lchs = new Vector(), taskVt = new Vector();
		Vector v = getAllLaunchables();
		for (int i = 0; i < v.size(); i++)
			lchs.addElement(((TimeLaunchableObj) v.elementAt(i)).createJetLaunchable(taskVt));
		File tmp = new File(f.getPath() + ".tmp");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
		try {
			out.writeObject(lchs);
			out.writeObject(taskVt);
		} finally {
			out.close();
		}
		f.delete();
		if (!tmp.renameTo(f))
			throw new IOException(f.getPath());
	}

	/** Adds the launchables saved in f; a missing file adds none. */
	public synchronized void load(File f) throws IOException, ClassNotFoundException {
		if (!f.exists())
			return;
		FileInputStream fin = new FileInputStream(f);
		ObjectInputStream in;
		try {
			in = new ObjectInputStream(fin);
		} catch (IOException e) {
			fin.close();
			throw e;
		}
		Vector lchs, taskVt;
		try {
			lchs = (Vector) in.readObject();
			taskVt = (Vector) in.readObject();
		} finally {
			in.close();
		}
		Hashtable taskTab = new Hashtable();
		for (int i = 0; i < taskVt.size(); i++) {
			Properties p = (Properties) taskVt.elementAt(i);
			taskTab.put(p.getProperty("jrs.task_id"), p);
		}
		for (int i = 0; i < lchs.size(); i++) {
			try {
				JetLch l = (JetLch) lchs.elementAt(i);
				l.init(taskTab);
				addLaunchableObj(l.createLaunchableObj(taskTab));
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
		}
	}
}
