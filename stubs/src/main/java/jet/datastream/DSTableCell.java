// Stand-in for the report engine's DSTableCell (page result model).
package jet.datastream;

import java.util.Vector;

public class DSTableCell extends JRVisiableResult {
	public Vector getChildren() {
		return null;
	}

	public int getColSpan() {
		return 0;
	}

	public int getRowSpan() {
		return 0;
	}
}
