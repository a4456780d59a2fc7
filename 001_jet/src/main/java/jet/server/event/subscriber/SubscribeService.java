package jet.server.event.subscriber;

import java.rmi.RemoteException;
import java.util.Vector;

import jet.server.event.EventHandler;
import jet.server.event.FilterImpl;
import jet.server.event.Selector;
import jet.server.event.Subscriber;
import jet.server.event.TopicEvent;
import jet.server.event.publisher.PublishService;

/**
 * Creates subscribers on this server's publisher and ends them together.
 */
public final class SubscribeService {
	private final Vector subscribers = new Vector();

	private SubscribeService() {
	}

	public static SubscribeService newInstance() {
		return new SubscribeService();
	}

	public Subscriber createSubscriber(EventHandler handler) {
		Subscriber subscriber = new LocalSubscriber(handler);
		subscribers.addElement(subscriber);
		return subscriber;
	}

	public void destroyAllSubscribers() {
		Object[] all = subscribers.toArray();
		subscribers.clear();
		for (int i = 0; i < all.length; i++)
			((Subscriber) all[i]).deactivate();
	}

	private static final class LocalSubscriber implements Subscriber {
		private final FilterImpl filter = new FilterImpl();
		private final EventHandler handler;
		private PublishService publisher;

		LocalSubscriber(EventHandler handler) {
			this.handler = handler;
		}

		public void addSelector(Selector selector) {
			filter.addSelector(selector);
		}

		public synchronized void activate() throws RemoteException {
			publisher = PublishService.getInstance();
			if (publisher == null)
				throw new RemoteException("No event publisher on this server");
			publisher.subscribe(this, filter.getAllSelectors());
		}

		public synchronized void update() throws RemoteException {
			if (publisher == null)
				throw new RemoteException("Subscriber not active");
			publisher.subscribe(this, filter.getAllSelectors());
		}

		public synchronized void deactivate() {
			if (publisher != null)
				publisher.unsubscribe(this);
			publisher = null;
		}

		public void receive(TopicEvent event) {
			handler.process(event);
		}
	}
}
