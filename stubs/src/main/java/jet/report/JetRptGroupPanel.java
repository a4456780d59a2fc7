// Stand-in for the report engine's JetRptGroupPanel (engine object).
package jet.report;

public class JetRptGroupPanel extends JetRptSectionObject {
	public jet.controls.JetString blColumnName = new jet.controls.JetString(this, "blColumnName");
	public jet.controls.JetInt currentBlockIndex = new jet.controls.JetInt(this, "currentBlockIndex");
	public jet.controls.JetString groupBy = new jet.controls.JetString(this, "groupBy");

}
