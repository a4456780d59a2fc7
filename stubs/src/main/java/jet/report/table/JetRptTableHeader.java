// Stand-in for the report engine's JetRptTableHeader (engine object).
package jet.report.table;

public class JetRptTableHeader extends jet.report.JetRptObject {
}
