// Stand-in for the report engine's base object of a report.
package jet.report;

public class JetRptObject extends JRObjectTemplate
{
	/** The object holding this one (a section of a result's data table), null when none. */
	public jet.util.Containable parent;

	public jet.util.Containable getParent() {
		return parent;
	}

	public String getRptObjectDisplayName() {
		return null;
	}

	public String getDisplayName() {
		return getRptObjectDisplayName();
	}
}
