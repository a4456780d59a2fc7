package jet.server.profiling;

import java.io.Serializable;

/**
 * One named counter of a category, sent to profiling clients by value.
 */
public class PerformanceCounter implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final CounterType type;
	private final PerformanceCounter base;
	private String help;
	private long raw = 0;

	PerformanceCounter(String name, CounterType type, PerformanceCounter base) {
		this.name = name;
		this.type = type;
		this.base = base;
	}

	public void setCounterHelp(String help) {
		this.help = help;
	}

	public synchronized void incrementBy(long value) {
		raw += value;
	}

	/**
	 * The count, the percent of the base, or the average over the base, as the type says; 0 while
	 * the base is 0.
	 */
	public synchronized long getValue() {
		if (base == null || CounterType.AverageBase.equals(type))
			return raw;
		long b = base.getValue();
		if (b == 0)
			return 0;
		return CounterType.PercentCount.equals(type) ? raw * 100 / b : raw / b;
	}
}
