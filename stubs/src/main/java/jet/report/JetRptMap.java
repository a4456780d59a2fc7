// Stand-in for the report engine's JetRptMap (engine object).
package jet.report;

public class JetRptMap extends JetRptObject {
}
