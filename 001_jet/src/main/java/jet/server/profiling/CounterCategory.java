package jet.server.profiling;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A named group of performance counters. The machine argument names the server; null is this one,
 * the only one kept here.
 */
public class CounterCategory {
	private static Vector categories = new Vector();
	private String name;
	private Hashtable counters = new Hashtable();

	private CounterCategory(String name) {
		this.name = name;
	}

	/**
	 * The category of that name, made and listed when there is none yet.
	 */
	public static synchronized CounterCategory createCategory(String machine, String name) {
		CounterCategory c = getCategory(machine, name);
		if (c == null) {
			c = new CounterCategory(name);
			categories.addElement(c);
		}
		return c;
	}

	public static synchronized CounterCategory getCategory(String machine, String name) {
		for (int i = 0; i < categories.size(); i++) {
			CounterCategory c = (CounterCategory) categories.elementAt(i);
			if (c.name.equals(name))
				return c;
		}
		return null;
	}

	public static synchronized CounterCategory[] getCategories() {
		CounterCategory[] r = new CounterCategory[categories.size()];
		categories.copyInto(r);
		return r;
	}

	public static PerformanceCounter getCounter(String machine, String category, String name) {
		CounterCategory c = getCategory(machine, category);
		return c == null ? null : (PerformanceCounter) c.counters.get(name);
	}

	/**
	 * Drops the counters of every category; the categories stay listed for counters made later.
	 */
	public static synchronized void destroy() {
		for (int i = 0; i < categories.size(); i++)
			((CounterCategory) categories.elementAt(i)).counters.clear();
	}

	public String getCategoryName() {
		return name;
	}

	public synchronized PerformanceCounter[] getCounters() {
		return (PerformanceCounter[]) counters.values().toArray(new PerformanceCounter[counters.size()]);
	}

	/**
	 * A new counter at 0 under that name, replacing one of the same name.
	 */
	public synchronized PerformanceCounter createCounter(String name, CounterType type, PerformanceCounter base) {
		PerformanceCounter counter = new PerformanceCounter(name, type, base);
		counters.put(name, counter);
		return counter;
	}
}
