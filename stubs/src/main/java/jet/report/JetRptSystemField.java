// Stand-in for the report engine's JetRptSystemField (engine object).
package jet.report;

public class JetRptSystemField extends JetRptField {
	public int getFieldType() {
		return 0;
	}

	public static String getPresentationName(int p0) {
		return null;
	}
}
