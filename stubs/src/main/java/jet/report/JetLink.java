// Stand-in for the report engine's JetLink (engine object).
package jet.report;

public class JetLink extends JetRptObject {
	public boolean linkReport() {
		return false;
	}
}
