package jet.web.dhtml;

import jet.report.mode.common.RptRenderer;

public class DHTMLWebAction {
	public String[][] buildActionList(RptRenderer p0, String p1) {
		return new String[0][];
	}

	public void init() {
	}
}
