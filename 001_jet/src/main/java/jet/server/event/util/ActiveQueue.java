/*
 * Push appends under the object's lock and wakes the worker thread. The thread takes objects in
 * order and calls the callback outside the lock, so a slow callback does not block pushers. Close
 * drops any pending objects.
 */
package jet.server.event.util;

import java.util.LinkedList;

import jet.server.log.ServiceLogger;

/**
 * A FIFO queue with its own daemon thread that hands each pushed object to a call back.
 */
public class ActiveQueue implements Runnable {
	public interface CallBack {
		void method(Object bean);
	}

	private final LinkedList queue = new LinkedList();
	private final CallBack callBack;
	private Thread thread;

	public ActiveQueue(String name, CallBack callBack) {
		this.callBack = callBack;
		thread = new Thread(this, name);
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void push(Object bean) {
		// After close the thread field is null, so pushed objects are dropped.
		if (thread == null)
			return;
		queue.addLast(bean);
		notifyAll();
	}

	public synchronized void close() {
		thread = null;
		queue.clear();
		notifyAll();
	}

	public void run() {
		while (true) {
			Object bean;
			synchronized (this) {
				while (thread != null && queue.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// Close nulls the thread, so the loop ends here once any callback in progress
				// returns.
				if (thread == null)
					return;
				bean = queue.removeFirst();
			}
			try {
				callBack.method(bean);
			} catch (RuntimeException e) {
				ServiceLogger.logError(e);
			}
		}
	}
}
