// Stand-in for the data engine's row-level security table of a data set: the records each user
// may see.
package jet.dataengine.api.group.pls;

import java.util.Map;

import jet.server.intf.security.ExSecurityData;
import jet.util.IntVector;

public class PLSObj {
	/** user -> int[] record indexes */
	private final Map records;

	public PLSObj(Map records) {
		this.records = records;
	}

	/** The records the user may see, none when the table names no records for the user. */
	public IntVector getRecordIndexs(ExSecurityData security, String user) {
		IntVector v = new IntVector();
		int[] r = (int[]) records.get(user);
		for (int i = 0; r != null && i < r.length; i++)
			v.addElement(r[i]);
		return v;
	}
}
