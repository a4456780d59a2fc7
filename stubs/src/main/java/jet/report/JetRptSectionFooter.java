// Stand-in for the report engine's JetRptSectionFooter (engine object).
package jet.report;

public class JetRptSectionFooter extends JetRptFooterPanel {
}
