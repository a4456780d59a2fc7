// Stand-in for the report engine's JetRptCTCrossTab (engine object).
package jet.report;

public class JetRptCTCrossTab extends JetRptObject {
	public jet.controls.JetBoolean isTableStyle = new jet.controls.JetBoolean(this, "isTableStyle");
	public jet.controls.JetBoolean verticalLayout = new jet.controls.JetBoolean(this, "verticalLayout");

	public boolean getColumnTotalOnLeft(Object p0) {
		return false;
	}

	public boolean getRowTotalOnTop(Object p0) {
		return false;
	}
}
