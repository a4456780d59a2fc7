// Stand-in for the report engine's RptRenderer (engine object).
package jet.report.mode.common;

import java.util.Vector;

public class RptRenderer {
	public int getRenderType() {
		return 0;
	}

	public Vector getSupportEvents() {
		return null;
	}
}
