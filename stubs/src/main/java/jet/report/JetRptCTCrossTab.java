// Stand-in for the report engine's JetRptCTCrossTab (engine object).
package jet.report;

public class JetRptCTCrossTab extends JetRptObject {
	public jet.controls.JetBoolean isTableStyle = new jet.controls.JetBoolean(this, "isTableStyle");
	public jet.controls.JetBoolean verticalLayout = new jet.controls.JetBoolean(this, "verticalLayout");
	/** The row, column and summary fields (CrosstableInfo.FldInfo) of the crosstab. */
	public java.util.Vector rowFields = new java.util.Vector(), columnFields = new java.util.Vector(), summaryFields = new java.util.Vector();

	public boolean getColumnTotalOnLeft(Object p0) {
		return false;
	}

	public boolean getRowTotalOnTop(Object p0) {
		return false;
	}
}
