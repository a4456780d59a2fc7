// Stand-in for the report engine's JetRptTableDetail (engine object).
package jet.report.table;

public class JetRptTableDetail extends jet.report.JetRptObject {
}
