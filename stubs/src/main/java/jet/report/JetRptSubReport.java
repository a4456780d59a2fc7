// Stand-in for the report engine's JetRptSubReport (engine object).
package jet.report;

public class JetRptSubReport extends JetRptObject {
}
