// Stand-in for the report engine's DSTabularCell (page result model).
package jet.datastream;

import java.util.Vector;

public class DSTabularCell extends JRVisiableResult {
	public Vector getChildren() {
		return null;
	}

	public int getColumnIndex() {
		return 0;
	}

	public int getColumnSpan() {
		return 0;
	}

	public int getRowIndex() {
		return 0;
	}

	public int getRowSpan() {
		return 0;
	}
}
