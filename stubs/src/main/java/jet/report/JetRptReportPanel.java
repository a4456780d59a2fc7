// Stand-in for the report engine's single report of the old format (before report sets).
package jet.report;

public class JetRptReportPanel extends JetRptObject
{
}
