// Stand-in for the report engine's report set: here only the catalog it is bound to.
package jet.reportset;

import jet.controls.JetObject;
import jet.universe.JetUUniverse;

public class JetRptReportSet extends JetObject
{
    private transient JetUUniverse universe;

    public void setUniverse(JetUUniverse universe) {
        this.universe = universe;
    }
}
