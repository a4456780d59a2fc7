// Stand-in for the report engine's report set: the catalog it is bound to and its reports.
package jet.reportset;

import jet.universe.JetUUniverse;

public class JetRptReportSet extends jet.controls.JetSet
{
	public String fullFileName;
	/** The result file of the run the set was opened from, null when none. */
	public String resultFile;
	public jet.controls.JetInt major = new jet.controls.JetInt(this, "major");
	public jet.controls.JetInt minor = new jet.controls.JetInt(this, "minor");

    private transient JetUUniverse universe;

    public void setUniverse(JetUUniverse universe) {
        this.universe = universe;
    }

    public Object deepDupWithName() {
        JetRptReportSet copy = new JetRptReportSet();
        copy.universe = universe;
        return copy;
    }

    public void createNamingSystem() {
    }

    private final java.util.List reports = new java.util.ArrayList();

    public void addReport(JetRptReport report) {
        reports.add(report);
    }

    /** The report of this name, null when the set has none. */
    public JetRptReport getReport(String name) {
        for (int i = 0; i < reports.size(); i++)
            if (((JetRptReport) reports.get(i)).getName().equals(name))
                return (JetRptReport) reports.get(i);
        return null;
    }

	public String getFullFileName() {
		return fullFileName;
	}
}
