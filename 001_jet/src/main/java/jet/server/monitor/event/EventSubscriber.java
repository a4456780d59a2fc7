/*
 * Holds one process-wide table of event subscribers keyed by string, and a factory that makes
 * subscribers for the events of a report server at a given host and RMI port. Callers create a
 * subscriber through getEventService and then store it with addSubscriber. deleteAllSubscribers
 * deactivates each stored subscriber before emptying the table.
 */
package jet.server.monitor.event;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.server.event.EventHandler;
import jet.server.event.Subscriber;
import jet.server.event.subscriber.SubscribeService;

/**
 * The monitor's event subscribers, by key.
 */
public final class EventSubscriber {
	private static final EventSubscriber instance = new EventSubscriber();
	private final Hashtable subscribers = new Hashtable();
	private final EventService eventService = new EventService();

	private EventSubscriber() {
	}

	public static EventSubscriber getEventSubscriber() {
		return instance;
	}

	public Subscriber getSubscriber(String key) {
		return (Subscriber) subscribers.get(key);
	}

	/**
	 * Hashtable throws NullPointerException for a null key or subscriber. A second put under the
	 * same key replaces the earlier subscriber without deactivating it, so deleteAllSubscribers no
	 * longer reaches that one.
	 */
	public void addSubscriber(String key, Subscriber subscriber) {
		subscribers.put(key, subscriber);
	}

	public void deleteAllSubscribers() {
		for (Enumeration e = subscribers.elements(); e.hasMoreElements();)
			((Subscriber) e.nextElement()).deactivate();
		subscribers.clear();
	}

	public EventService getEventService() {
		return eventService;
	}

	/** Makes subscribers to the events of the report server at a host and RMI port. */
	public static final class EventService {
		private final SubscribeService service = SubscribeService.newInstance();

		public Subscriber createSubscriber(String host, int port, EventHandler handler) {
			return service.createSubscriber(host, port, handler);
		}
	}
}
