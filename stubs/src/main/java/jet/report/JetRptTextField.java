// Stand-in for the report engine's JetRptTextField (engine object).
package jet.report;

public class JetRptTextField extends JetRptField {
	public jet.controls.JetString bindColumn = new jet.controls.JetString(this, "BindColumn");
	public jet.report.FilterOptions filterOptions = new jet.report.FilterOptions();

}
