// Stand-in for the report logic: finds a report's bursting schema by name.
package jet.reportLogic.objectLogic;

import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportset.JetRptReport;

public interface ReportLogic {
	BurstingSchema getBurstingSchema(JetRptReport report, String name);
}
