// Stand-in for the report engine's JetRptNewTable (engine object).
package jet.report.table;

import java.util.Vector;
import jet.util.IntVector;

public class JetRptNewTable extends jet.report.JetRptObject {
	public int getColumNum() {
		return 0;
	}

	public Vector getInLineHeaders() {
		return null;
	}

	public IntVector getShowColumns() {
		return null;
	}
}
