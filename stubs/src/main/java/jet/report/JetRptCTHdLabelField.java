// Stand-in for the report engine's JetRptCTHdLabelField (engine object).
package jet.report;

public class JetRptCTHdLabelField extends JetRptField {
	public int getDepth(Object p0) {
		return 0;
	}
}
