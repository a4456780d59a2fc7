// Stand-in for the report engine's JetRptGroupFooterPanel (engine object).
package jet.report;

public class JetRptGroupFooterPanel extends JetRptGroupPanel {
}
