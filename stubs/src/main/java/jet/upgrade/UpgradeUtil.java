// Stand-in for the report upgrader: a single report of the old format becomes a report set.
package jet.upgrade;

import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;

public class UpgradeUtil
{
    public static Object upgradeRpt(JetRptObject report) throws JUpgradeNotSupportedException {
        if (!(report instanceof JetRptReportPanel))
            throw new JUpgradeNotSupportedException(String.valueOf(report));
        return new JetRptReportSet();
    }
}
