// Stand-in for the report engine's JetRptTabularCell (engine object).
package jet.report.tabular;

public class JetRptTabularCell extends jet.report.JetRptObject {
	public Object cellId;

}
