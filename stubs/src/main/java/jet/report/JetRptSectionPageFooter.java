// Stand-in for the report engine's JetRptSectionPageFooter (engine object).
package jet.report;

public class JetRptSectionPageFooter extends JetRptFooterPanel {
}
