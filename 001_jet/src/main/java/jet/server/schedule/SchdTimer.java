/*
 * Runs one daemon thread that sleeps until the earliest time among the added callees. It then
 * removes each callee whose time has come and calls its wakeUp, so a callee fires once per
 * addCallee.
 */
package jet.server.schedule;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.log.ServiceLogger;

/**
 * One thread that wakes each callee at the time it gave when it was added.
 */
public class SchdTimer implements Runnable {
	private Hashtable callees = new Hashtable();
	private Thread thread;

	public synchronized void addCallee(TimerCallee c) {
		// The time is read once, here. Adding the same callee again replaces its time.
		callees.put(c, Long.valueOf(c.getWakenTime()));
		if (thread == null) {
			thread = new Thread(this, "Scheduler timer");
			thread.setDaemon(true);
			thread.start();
		}
		// Wakes the thread so it recomputes how long to sleep.
		notifyAll();
	}

	public synchronized void removeCallee(TimerCallee c) {
		callees.remove(c);
		notifyAll();
	}

	public void run() {
		while (true) {
			Vector due = new Vector();
			synchronized (this) {
				long now = System.currentTimeMillis(), next = Long.MAX_VALUE;
				for (Enumeration e = callees.keys(); e.hasMoreElements();) {
					Object c = e.nextElement();
					long t = ((Long) callees.get(c)).longValue();
					if (t <= now)
						due.addElement(c);
					else if (t < next)
						next = t;
				}
				for (int i = 0; i < due.size(); i++)
					callees.remove(due.elementAt(i));
				if (due.size() == 0) {
					try {
						// A wait of 0 lasts until an add or remove notifies.
						wait(next == Long.MAX_VALUE ? 0 : next - now);
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
			}
			// wakeUp runs outside the lock, and a callee that throws is only logged, so the others
			// are still woken.
			for (int i = 0; i < due.size(); i++) {
				try {
					((TimerCallee) due.elementAt(i)).wakeUp(System.currentTimeMillis());
				} catch (Throwable t) {
					ServiceLogger.logError(t);
				}
			}
		}
	}
}
