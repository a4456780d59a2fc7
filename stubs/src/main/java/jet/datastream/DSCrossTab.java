// Stand-in for the report engine's DSCrossTab (page result model).
package jet.datastream;

import java.util.Vector;

public class DSCrossTab extends DSContainer {
	public Vector getColHeaderVector() {
		return null;
	}

	public Vector getGridInfos() {
		return null;
	}

	public int getRowDepth() {
		return 0;
	}

	public void getTotalColBlockNum() {
	}

	public void getTotalRowBlockNum() {
	}
}
