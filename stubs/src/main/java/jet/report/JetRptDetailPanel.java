// Stand-in for the report engine's JetRptDetailPanel (engine object).
package jet.report;

public class JetRptDetailPanel extends JetRptSectionObject {
	public jet.controls.JetInt currentBlockIndex = new jet.controls.JetInt(this, "currentBlockIndex");

}
