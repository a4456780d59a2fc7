// Stand-in for the report engine's DSParameterField (page result model).
package jet.datastream;

import java.util.Vector;

public class DSParameterField extends DSField {
	public Vector getSelectedValues() {
		return null;
	}
}
