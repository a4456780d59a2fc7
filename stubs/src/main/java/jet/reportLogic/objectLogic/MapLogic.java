// Stand-in for the report engine's the map component logic.
package jet.reportLogic.objectLogic;

import jet.report.JetRptMap;

public class MapLogic {
	public boolean canGoToDetail(JetRptMap p0) {
		return false;
	}
}
