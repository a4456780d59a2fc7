// Stand-in for the report engine's DSDBField (page result model).
package jet.datastream;

import jet.connect.DbValue;

public class DSDBField extends DSField {
	public DbValue getValue() {
		return null;
	}
}
