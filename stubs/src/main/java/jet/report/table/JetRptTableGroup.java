// Stand-in for the report engine's JetRptTableGroup (engine object).
package jet.report.table;

public class JetRptTableGroup extends jet.report.JetRptObject {
	public jet.controls.JetString groupBy = new jet.controls.JetString(this, "groupBy");

}
