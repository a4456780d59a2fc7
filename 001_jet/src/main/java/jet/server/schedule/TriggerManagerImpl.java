/*
 * Keeps a table from trigger name to Trigger instance and a list of disabled names. The
 * constructor reads both from the file, and every create, delete or enable change writes both
 * back. fire checks that the name exists and calls scheduler.fireTrigger unless the name is
 * disabled. Its props argument is not passed on.
 */
package jet.server.schedule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.trigger.Trigger;
import jet.server.api.trigger.TriggerManageException;
import jet.server.api.trigger.TriggerManager;
import jet.server.log.ServiceLogger;

/**
 * The named triggers of a scheduler, saved to a file so they survive a restart. Firing an enabled
 * trigger launches every task waiting on its name (jrs.trigger_name); a disabled one launches none.
 */
public class TriggerManagerImpl implements TriggerManager {
	private final Scheduler scheduler;
	private final File file;
	private Hashtable triggers = new Hashtable();
	private Vector disabled = new Vector();

	public TriggerManagerImpl(Scheduler scheduler, File file) {
		this.scheduler = scheduler;
		this.file = file;
		// A failed read is logged. Whatever was read before the failure stays, and the rest keeps
		// its empty start value.
		if (file.exists())
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				triggers = (Hashtable) in.readObject();
				disabled = (Vector) in.readObject();
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
	}

	private void save() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// Written in the same order as the constructor reads them.
			out.writeObject(triggers);
			out.writeObject(disabled);
		} catch (IOException e) {
			ServiceLogger.logError(e);
		}
	}

	/** Adds a trigger of the name: an instance of the class (a Trigger with a no-argument constructor). */
	public synchronized Trigger createTrigger(String triggerName, String className) throws TriggerManageException {
		// A duplicate name raises an exception carrying the name, and a class that cannot be
		// instantiated raises one carrying the class name. Nothing is saved in either case.
		if (triggers.containsKey(triggerName))
			throw new TriggerManageException(triggerName);
		Trigger t;
		try {
			t = (Trigger) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new TriggerManageException(className);
		}
		triggers.put(triggerName, t);
		save();
		return t;
	}

	public Trigger getTrigger(String triggerName) {
		return (Trigger) triggers.get(triggerName);
	}

	public synchronized void deleteTrigger(String triggerName) throws TriggerManageException {
		if (triggers.remove(triggerName) == null)
			throw new TriggerManageException(triggerName);
		disabled.remove(triggerName);
		save();
	}

	public synchronized void setEnable(String triggerName, boolean enable) {
		// Removing first keeps the name in the list at most once. An unknown name is never added,
		// and the file is saved even when nothing changed.
		disabled.remove(triggerName);
		if (!enable && triggers.containsKey(triggerName))
			disabled.add(triggerName);
		save();
	}

	public void fire(String triggerName, Properties props) throws TriggerManageException {
		if (!triggers.containsKey(triggerName))
			throw new TriggerManageException(triggerName);
		if (!disabled.contains(triggerName))
			scheduler.fireTrigger(triggerName);
	}

	public boolean contains(String triggerName) {
		return triggers.containsKey(triggerName);
	}

	public Iterator iterator() {
		// A copy, so later creates or deletes don't affect an iteration in progress.
		return new Vector(triggers.values()).iterator();
	}

	public int size() {
		return triggers.size();
	}
}
