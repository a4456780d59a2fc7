// Stand-in for the report engine's property value of a result object or template.
package jet.datastream;

import jet.util.Propertiable;

public class ResultProperty implements Propertiable {
	private final Object value;

	public ResultProperty(Object value) {
		this.value = value;
	}

	public Object getObject() {
		return value;
	}

	public int getPropType() {
		return 0;
	}

	public boolean isChagneByFmtt() {
		return false;
	}

	public boolean isChangeByBL() {
		return false;
	}

	public boolean isChangeByOther() {
		return false;
	}
}
