// Stand-in for the report engine's JetRptGroupHeaderPanel (engine object).
package jet.report;

public class JetRptGroupHeaderPanel extends JetRptGroupPanel {
}
