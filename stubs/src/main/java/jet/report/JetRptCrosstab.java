// Stand-in for the report engine's JetRptCrosstab (engine object).
package jet.report;

public class JetRptCrosstab extends JetRptObject {
}
