// Stand-in for the report engine's JetRptPageFooterPanel (engine object).
package jet.report;

public class JetRptPageFooterPanel extends JetRptFooterPanel {
}
