package jet.server.event.subscriber;

import java.net.MalformedURLException;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.server.event.EventHandler;
import jet.server.event.EventQueue;
import jet.server.event.FilterImpl;
import jet.server.event.Selector;
import jet.server.event.Subscriber;
import jet.server.event.publisher.PublishService;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

/**
 * Creates subscribers on the publisher of this server, or over RMI on that of the server at a host
 * and RMI port, and ends them together.
 */
public final class SubscribeService {
	private final Vector subscribers = new Vector();

	private SubscribeService() {
	}

	public static SubscribeService newInstance() {
		return new SubscribeService();
	}

	public Subscriber createSubscriber(EventHandler handler) {
		return createSubscriber(null, 0, handler);
	}

	/** A subscriber to the events of the server at the host and RMI port (host null: this server). */
	public Subscriber createSubscriber(String host, int port, EventHandler handler) {
		Subscriber subscriber = new SubscriberImpl(host, port, handler);
		subscribers.addElement(subscriber);
		return subscriber;
	}

	public void destroyAllSubscribers() {
		Object[] all = subscribers.toArray();
		subscribers.clear();
		for (int i = 0; i < all.length; i++)
			((Subscriber) all[i]).deactivate();
	}

	private static final class SubscriberImpl implements Subscriber {
		private final FilterImpl filter = new FilterImpl();
		private final String host;
		private final int port;
		private final EventHandler handler;
		private EventQueue publisher;

		SubscriberImpl(String host, int port, EventHandler handler) {
			this.host = host;
			this.port = port;
			this.handler = handler;
		}

		public void addSelector(Selector selector) {
			filter.addSelector(selector);
		}

		public synchronized void activate() throws RemoteException {
			PublishService local = PublishService.getInstance();
			publisher = null;
			if (host != null)
				try {
					publisher = (EventQueue) RemoteObjectFactory.getRemoteObject(host, port, PublishService.REMOTE_NAME);
				} catch (NotBoundException | MalformedURLException e) {
					throw new RemoteException("No event publisher at " + host + ":" + port, e);
				}
			else if (local != null)
				publisher = local.getEventQueue();
			if (publisher == null)
				throw new RemoteException("No event publisher on this server");
			update();
		}

		/** The publisher of another JVM calls the handler back through its stub. */
		public synchronized void update() throws RemoteException {
			if (publisher == null)
				throw new RemoteException("Subscriber not active");
			publisher.subscribe(host == null ? handler : (EventHandler) RemoteObjectFactory.export(handler),
					filter.getAllSelectors());
		}

		public synchronized void deactivate() {
			if (publisher == null)
				return;
			try {
				publisher.unsubscribe(handler);
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
			}
			publisher = null;
			if (host != null)
				try {
					UnicastRemoteObject.unexportObject(handler, true);
				} catch (NoSuchObjectException e) {
					// never exported: its subscribing failed
				}
		}
	}
}
