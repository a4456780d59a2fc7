// Stand-in for the report engine's base object of a report.
package jet.report;

public class JetRptObject extends JRObjectTemplate
{
	public jet.util.Containable getParent() {
		return null;
	}

	public String getRptObjectDisplayName() {
		return null;
	}
}
