// Stand-in for the report engine's JetRptCTAggField (engine object).
package jet.report;

public class JetRptCTAggField extends JetRptField {
	public jet.controls.JetInt index = new jet.controls.JetInt(this, "index");

	public jet.report.CTAggInfo getAggInfo() {
		return null;
	}
}
