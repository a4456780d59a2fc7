// Stand-in for the report engine's JetRptPageHeaderPanel (engine object).
package jet.report;

public class JetRptPageHeaderPanel extends JetRptHeaderPanel {
}
