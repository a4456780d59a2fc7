// Stand-in for the report engine's JetRptTableGroupHeader (engine object).
package jet.report.table;

public class JetRptTableGroupHeader extends JetRptTableGroup {
	public Object isInline() {
		return null;
	}
}
