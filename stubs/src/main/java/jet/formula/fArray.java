// Stand-in for the engine's array value: the values of a multiple-value parameter.
package jet.formula;

import jet.connect.DbValue;

public class fArray extends DbValue {
	private final String[] values;

	public fArray(String[] values) {
		this.values = values;
	}

	public String[] getValues() {
		return values;
	}

	public boolean isNull() {
		return values == null;
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; values != null && i < values.length; i++)
			b.append(i > 0 ? "," : "").append(values[i]);
		return b.toString();
	}
}
