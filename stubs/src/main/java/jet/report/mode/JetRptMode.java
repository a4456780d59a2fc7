// Stand-in for the report engine's JetRptMode (engine object).
package jet.report.mode;

import jet.report.mode.common.RptRenderer;

public class JetRptMode {
	public RptRenderer getCurrentRender() {
		return null;
	}
}
