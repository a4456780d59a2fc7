// Stand-in for the report engine's JetRptReportHeaderPanel (engine object).
package jet.report;

public class JetRptReportHeaderPanel extends JetRptHeaderPanel {
}
