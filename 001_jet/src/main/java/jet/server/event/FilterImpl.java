/*
 * Event filter that keeps at most one Selector per topic. An event passes when the selector for
 * its topic selects the event's type, or at once when a selector with topic "*" has been added.
 * All methods synchronize on the filter.
 */
package jet.server.event;

import java.io.Serializable;
import java.util.Hashtable;

public final class FilterImpl implements Filter, Serializable {
	private static final long serialVersionUID = 7509523954433372768L;
	private Hashtable col = new Hashtable();
	private boolean isAcceptAll = false;

	public synchronized boolean accept(TopicEvent event) {		
		// With "*" present, that selector's own type bits are never consulted.
		if(isAcceptAll) return true;
		
		boolean flag = false;
		Selector selector = (Selector) col.get(event.getTopic());

		// Events whose topic has no selector are rejected.
		if (selector != null) flag = selector.select(event.getType());

		return flag;
	}

	public synchronized void addSelector(Selector selector) {
		String key = selector.getTopic();
		// Removing first makes a new selector replace any earlier one for the same topic.
		col.remove(key);
		col.put(key, selector);
		if("*".equals(key)) isAcceptAll = true;
	}

	public synchronized Selector getSelector(String topic) {
		return (Selector) col.get(topic);
	}

	public synchronized Selector[] getAllSelectors() {
		Selector[] selectors = new Selector[col.size()];
		System.arraycopy(col.values().toArray(), 0, selectors, 0,
				selectors.length);

		return selectors;
	}

	public synchronized void delSelector(String topic) {
		col.remove(topic);
		if("*".equals(topic)) isAcceptAll = false;
	}

	public synchronized void delAllSelectors() {
		col.clear();
		isAcceptAll = false;
	}
}
