// Stand-in for the report engine's JetRptField (engine object).
package jet.report;

import jet.controls.JetProperty;

public class JetRptField extends JetRptObject {
	public JetLink link;
	public jet.controls.JetBoolean sameEnc = new jet.controls.JetBoolean(this, "sameEnc");

	public String getColumnName(Object p0) {
		return null;
	}

	public JetProperty nameToProperty(String p0) {
		return null;
	}
}
