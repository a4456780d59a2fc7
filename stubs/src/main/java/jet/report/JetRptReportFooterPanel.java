// Stand-in for the report engine's JetRptReportFooterPanel (engine object).
package jet.report;

public class JetRptReportFooterPanel extends JetRptFooterPanel {
}
