package jet.server.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface EventQueue extends Remote {
	/**
	 * Queues an event for the subscribers whose selectors accept its topic and type; events are
	 * delivered in posting order whatever the priority.
	 */
	void postEvent(String topic, int type, Object data, int priority) throws RemoteException;

	/** Subscribes, or re-subscribes with new selectors, the handler of a subscriber. */
	void subscribe(EventHandler handler, Selector[] selectors) throws RemoteException;

	void unsubscribe(EventHandler handler) throws RemoteException;
}
