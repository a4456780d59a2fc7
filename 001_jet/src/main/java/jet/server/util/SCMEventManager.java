/*
 * Keeps one lazily created manager; fireSCMEvent passes each event to every registered listener in
 * order of registration, and each listener is added only once.
 */
package jet.server.util;

import java.util.Vector;

/**
 * Hands the service manager's events to the registered listeners.
 */
public class SCMEventManager {
	private static SCMEventManager instance;
	private Vector listeners = new Vector();

	public static synchronized SCMEventManager getInstance() {
		if (instance == null)
			instance = new SCMEventManager();
		return instance;
	}

	public void addSCMEventListener(SCMEventListener l) {
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	public void fireSCMEvent(SCMEvent event) {
		// Iterates over a copy, so a listener added meanwhile waits for the next event.
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((SCMEventListener) ls[i]).handleSCMEvent(event);
	}
}
