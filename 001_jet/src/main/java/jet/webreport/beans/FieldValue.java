package jet.webreport.beans;

import java.io.Serializable;

/**
 * The real and display values of a field; a single value is the first of several.
 */
public class FieldValue implements Serializable {
	private static final long serialVersionUID = 1L;
	private String[] realValues;
	private String[] dispValues;

	public String getRealValue() {
		return realValues == null || realValues.length == 0 ? null : realValues[0];
	}

	public String[] getMultiRealValue() {
		return realValues;
	}

	public void setMultiRealValue(String[] values) {
		realValues = values;
	}

	public String getDispValue() {
		return dispValues == null || dispValues.length == 0 ? null : dispValues[0];
	}

	public String[] getMultiDispValue() {
		return dispValues;
	}

	public void setMultiDispValue(String[] values) {
		dispValues = values;
	}
}
