package jet.server.profiling;

import java.io.Serializable;

/**
 * How a counter's value is read: AverageBase is a plain count that other counters divide by;
 * PercentCount gives its count as a percent of the base; AverageTimer and AverageCount give their
 * sum divided by the base.
 */
public final class CounterType implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final CounterType AverageBase = new CounterType("AverageBase");
	public static final CounterType PercentCount = new CounterType("PercentCount");
	public static final CounterType AverageTimer = new CounterType("AverageTimer");
	public static final CounterType AverageCount = new CounterType("AverageCount");

	private final String name;

	private CounterType(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		return o instanceof CounterType && ((CounterType) o).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
