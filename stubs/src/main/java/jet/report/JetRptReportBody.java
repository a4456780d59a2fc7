// Stand-in for the report engine's JetRptReportBody (engine object).
package jet.report;

public class JetRptReportBody extends JetRptSectionObject {
}
