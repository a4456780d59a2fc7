/*
 * Manages triggers keyed by a String name. A trigger is created from a class name, looked up,
 * enabled or disabled, fired with a Properties argument, deleted, and listed through contains,
 * toArray and size. Creating, deleting and firing can also throw TriggerManageException on top of
 * RemoteException, so callers of those three need a second catch.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import jet.server.api.trigger.Trigger;
import jet.server.api.trigger.TriggerManageException;

public interface RemoteTriggerManager extends Remote {
	Trigger createTrigger(String triggerName, String className) throws RemoteException, TriggerManageException;
	Trigger getTrigger(String triggerName) throws RemoteException;
	void deleteTrigger(String triggerName) throws RemoteException, TriggerManageException;
	void setEnable(String triggerName, boolean enable) throws RemoteException;
	void fire(String triggerName, Properties props) throws RemoteException, TriggerManageException;
	boolean contains(String triggerName) throws RemoteException;
	Trigger[] toArray() throws RemoteException;
	int size() throws RemoteException;
}
