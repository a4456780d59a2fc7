// Stand-in for the report engine's JetRptDBField (engine object).
package jet.report;

public class JetRptDBField extends JetRptField {
	public jet.controls.JetColumnName blColumnName = new jet.controls.JetColumnName(this, "blColumnName");
	public jet.controls.JetColumnName columnName = new jet.controls.JetColumnName(this, "columnName");
	public jet.report.FilterOptions filterOptions = new jet.report.FilterOptions();

	public boolean beSummary() {
		return false;
	}

	public boolean checkIsSummary() {
		return false;
	}
}
