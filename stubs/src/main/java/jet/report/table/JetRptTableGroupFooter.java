// Stand-in for the report engine's JetRptTableGroupFooter (engine object).
package jet.report.table;

public class JetRptTableGroupFooter extends JetRptTableGroup {
}
