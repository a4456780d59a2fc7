/*
 * Tests that events posted through the publish service reach only subscribers whose selector
 * matches the topic and type. Each test creates a publish service and a subscribe service, then
 * registers handlers that record events and wake waiters. It then posts and waits up to 5 s for
 * delivery. The tear-down destroys the subscribers and swaps in a new publish service.
 */
package jet.server.event.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import jet.server.ServerEnv;
import jet.server.event.EventHandler;
import jet.server.event.Selector;
import jet.server.event.SelectorImpl;
import jet.server.event.Subscriber;
import jet.server.event.TopicEvent;
import jet.server.event.subscriber.SubscribeService;

import org.junit.After;
import org.junit.Test;

public class PublishServiceTest {
	private SubscribeService subscribers;

	@After
	public void tearDown() {
		if (subscribers != null)
			subscribers.destroyAllSubscribers();
		// the server's own publish service is shared by the other tests: hand it on fresh
		PublishService.getInstance().destroy();
		PublishService.newInstance();
	}

	private static final class Received implements EventHandler {
		/**
		 * The handler's monitor guards this Vector, so process and waitFor see the same count.
		 */
		final Vector events = new Vector();

		public synchronized void process(TopicEvent event) {
			events.addElement(event);
			// notifyAll wakes waitFor at once instead of letting it sit out its 100 ms slice.
			notifyAll();
		}

		synchronized void waitFor(int count) throws InterruptedException {
			// The deadline is 5 s. If it returns short of the count, the size assertions in the
			// test then fail.
			long end = System.currentTimeMillis() + 5000;
			while (events.size() < count && System.currentTimeMillis() < end)
				wait(100);
		}
	}

	private Received subscribe(String topic, int type) throws Exception {
		Received handler = new Received();
		Subscriber subscriber = subscribers.createSubscriber(handler);
		Selector selector = new SelectorImpl(topic, 3);
		selector.enable(type);
		subscriber.addSelector(selector);
		subscriber.activate();
		return handler;
	}

	@Test
	public void postedEventReachesOnlyMatchingSubscribers() throws Exception {
		PublishService.newInstance();
		subscribers = SubscribeService.newInstance();
		Received start = subscribe("ClusterService", 0);
		Received shut = subscribe("ClusterService", 1);

		// Type 0 must reach only the start handler and type 1 only the shut handler. Each handler
		// receives exactly one event, and its data tells which one.
		ServerEnv.getEventQueue().postEvent("ClusterService", 0, "server1", 1);
		ServerEnv.getEventQueue().postEvent("ClusterService", 1, "server2", 1);
		start.waitFor(1);
		shut.waitFor(1);

		assertEquals(1, start.events.size());
		assertEquals("server1", ((TopicEvent) start.events.get(0)).getData());
		assertEquals(1, shut.events.size());
		assertEquals("server2", ((TopicEvent) shut.events.get(0)).getData());
	}

	@Test
	public void allTopicSelectorReceivesEveryTopic() throws Exception {
		PublishService.newInstance();
		subscribers = SubscribeService.newInstance();
		Received all = new Received();
		Subscriber subscriber = subscribers.createSubscriber(all);
		// The "*" topic with every type enabled must receive the TaskContext event of type 5.
		Selector selector = new SelectorImpl("*", 32);
		selector.enableAll();
		subscriber.addSelector(selector);
		subscriber.activate();

		PublishService.getInstance().getEventQueue().postEvent("TaskContext", 5, "t", 1);
		all.waitFor(1);
		assertTrue(all.events.size() == 1);
	}
}
