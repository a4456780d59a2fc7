// Stand-in for the report engine's DSArea (page result model).
package jet.datastream;

import java.util.Vector;

public class DSArea extends JRVisiableResult {
	public String getAlt() {
		return null;
	}

	public Vector getChildren() {
		return null;
	}

	public int getLinkCondition() {
		return 0;
	}

	public int[][] getPolygon() {
		return null;
	}

	public int getShapeType() {
		return 0;
	}
}
