package jet.server.cache.util;

import java.util.PriorityQueue;

/**
 * One daemon thread running Tasks at their execute time, periodic ones again after their period.
 */
public class TaskTimer implements Runnable {
	private final PriorityQueue queue = new PriorityQueue();
	private Thread thread;

	public TaskTimer(String name) {
		thread = new Thread(this, name);
		thread.setDaemon(true);
		thread.start();
	}

	/** Runs the runnable after delay milliseconds, then every period milliseconds (-1: once). */
	public synchronized Object schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(System.currentTimeMillis() + delay, runnable, period);
		queue.add(task);
		notifyAll();
		return task;
	}

	public synchronized void stop() {
		thread = null;
		queue.clear();
		notifyAll();
	}

	public void run() {
		while (true) {
			Task task;
			synchronized (this) {
				while (true) {
					if (thread == null)
						return;
					task = (Task) queue.peek();
					long wait = task == null ? 0 : task.getExecuteTime() - System.currentTimeMillis();
					if (task != null && wait <= 0)
						break;
					try {
						wait(wait);
					} catch (InterruptedException e) {
						return;
					}
				}
				queue.poll();
				if (task.period > 0) {
					task.setExecuteTime(task.getExecuteTime() + task.period);
					queue.add(task);
				}
			}
			if (!task.isCancelled())
				task.runnable.run();
		}
	}
}
