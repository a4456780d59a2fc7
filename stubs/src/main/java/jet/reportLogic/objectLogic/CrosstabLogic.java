// Stand-in for the report engine's CrosstabLogic (engine object).
package jet.reportLogic.objectLogic;

import jet.report.JetRptCTCrossTab;

public class CrosstabLogic {
	public boolean isBlankStructureCrosstab(JetRptCTCrossTab p0) {
		return false;
	}

	public boolean isSuppressAllSubTotal(JetRptCTCrossTab p0, boolean p1) {
		return false;
	}

	public boolean isSuppressGroundTotal(JetRptCTCrossTab p0, boolean p1) {
		return false;
	}
}
