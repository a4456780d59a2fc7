/*
 * Keeps triggers by name: callers create one from a class name, look it up, enable or disable it,
 * fire it with properties, delete it, count them or iterate over all of them.
 */
package jet.server.api.trigger;

import java.util.Iterator;
import java.util.Properties;

/**
 * The triggers of a server.
 */
public interface TriggerManager {
	Trigger createTrigger(String triggerName, String className) throws TriggerManageException;
	Trigger getTrigger(String triggerName);
	void deleteTrigger(String triggerName) throws TriggerManageException;
	void setEnable(String triggerName, boolean enable);
	void fire(String triggerName, Properties props) throws TriggerManageException;
	boolean contains(String triggerName);
	Iterator iterator();
	int size();
}
