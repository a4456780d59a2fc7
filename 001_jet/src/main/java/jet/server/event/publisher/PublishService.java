package jet.server.event.publisher;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import jet.server.event.EventQueue;
import jet.server.event.FilterImpl;
import jet.server.event.Selector;
import jet.server.event.Subscriber;
import jet.server.event.TopicEvent;
import jet.server.event.TopicEventImpl;
import jet.server.event.util.ActiveQueue;
import jet.server.rmi.RemoteObjectFactory;

/**
 * The server's event publisher: events posted on its queue are wrapped into TopicEventImpl and
 * handed, in posting order on the queue's own thread, to every active subscriber whose selectors
 * accept them.
 */
public final class PublishService implements ActiveQueue.CallBack {
	private static PublishService instance = null;

	private final ActiveQueue queue = new ActiveQueue("PublishService", this);
	private final Map filters = new Hashtable();
	private final EventQueue eventQueue = new Queue();

	private PublishService() {
	}

	public static synchronized PublishService newInstance() {
		if (instance == null)
			instance = new PublishService();
		return instance;
	}

	public static synchronized PublishService getInstance() {
		return instance;
	}

	public EventQueue getEventQueue() {
		return eventQueue;
	}

	public void registerToManager() {
		RemoteObjectFactory.register("EventQueue", eventQueue);
	}

	/** Subscribes, or re-subscribes with new selectors, a subscriber. */
	public void subscribe(Subscriber subscriber, Selector[] selectors) {
		FilterImpl filter = new FilterImpl();
		for (int i = 0; i < selectors.length; i++)
			filter.addSelector(selectors[i]);
		filters.put(subscriber, filter);
	}

	public void unsubscribe(Subscriber subscriber) {
		filters.remove(subscriber);
	}

	public void method(Object bean) {
		TopicEvent event = (TopicEvent) bean;
		Object[] subscribers = filters.keySet().toArray();
		for (int i = 0; i < subscribers.length; i++) {
			FilterImpl filter = (FilterImpl) filters.get(subscribers[i]);
			if (filter != null && filter.accept(event))
				((Subscriber) subscribers[i]).receive(event);
		}
	}

	public void destroy() {
		synchronized (PublishService.class) {
			if (instance == this)
				instance = null;
		}
		queue.close();
		filters.clear();
	}

	private final class Queue implements EventQueue {
		public void postEvent(String topic, int type, Object data, int priority)
				throws RemoteException {
			queue.push(new TopicEventImpl(topic, type, data));
		}
	}
}
