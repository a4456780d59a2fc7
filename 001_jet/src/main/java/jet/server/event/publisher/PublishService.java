package jet.server.event.publisher;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import jet.server.event.EventHandler;
import jet.server.event.EventQueue;
import jet.server.event.FilterImpl;
import jet.server.event.Selector;
import jet.server.event.TopicEvent;
import jet.server.event.TopicEventImpl;
import jet.server.event.util.ActiveQueue;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

/**
 * The server's event publisher: events posted on its queue are wrapped into TopicEventImpl and
 * handed, in posting order on the queue's own thread, to the handler of every active subscriber
 * whose selectors accept them. Its queue is bound in the RMI registry as "EventQueue", for the
 * subscribers of other JVMs.
 */
public final class PublishService implements ActiveQueue.CallBack {
	/** The name the queue is bound under in the RMI registry. */
	public static final String REMOTE_NAME = "EventQueue";
	private static PublishService instance = null;

	private final ActiveQueue queue = new ActiveQueue("PublishService", this);
	/** EventHandler -> FilterImpl */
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
		RemoteObjectFactory.register(REMOTE_NAME, eventQueue);
	}

	/** A handler whose JVM no longer answers is unsubscribed. */
	public void method(Object bean) {
		TopicEvent event = (TopicEvent) bean;
		Object[] handlers = filters.keySet().toArray();
		for (int i = 0; i < handlers.length; i++) {
			FilterImpl filter = (FilterImpl) filters.get(handlers[i]);
			if (filter != null && filter.accept(event))
				try {
					((EventHandler) handlers[i]).process(event);
				} catch (RemoteException e) {
					filters.remove(handlers[i]);
					ServiceLogger.logError(e);
				}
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

		public void subscribe(EventHandler handler, Selector[] selectors) {
			FilterImpl filter = new FilterImpl();
			for (int i = 0; i < selectors.length; i++)
				filter.addSelector(selectors[i]);
			filters.put(handler, filter);
		}

		public void unsubscribe(EventHandler handler) {
			filters.remove(handler);
		}
	}
}
