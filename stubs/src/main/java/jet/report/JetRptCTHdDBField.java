// Stand-in for the report engine's JetRptCTHdDBField (engine object).
package jet.report;

public class JetRptCTHdDBField extends JetRptDBField {
	public jet.controls.JetString blColumnName = new jet.controls.JetString(this, "blColumnName");
	public jet.controls.JetBoolean isXheader = new jet.controls.JetBoolean(this, "isXheader");

	public int getDepth(Object p0) {
		return 0;
	}
}
