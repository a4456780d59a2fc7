// Stand-in for the report engine's JetRptSectionObject (engine object).
package jet.report;

import jet.controls.JetObject;

public class JetRptSectionObject extends JetRptObject implements jet.util.Containable {
	public jet.controls.JetBoolean horizontal = new jet.controls.JetBoolean(this, "horizontal");

	public JetObject nameToObject(String p0) {
		return null;
	}
}
