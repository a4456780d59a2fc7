// Stand-in for the report engine's DSTableObject (page result model).
package jet.datastream;

import java.util.List;

public class DSTableObject extends DSContainer {
	public List getCells() {
		return null;
	}

	public int getTotalBlockNum() {
		return 0;
	}

	public boolean isHorizontal() {
		return false;
	}
}
