// Stand-in for the report engine's JetRptFooterPanel (engine object).
package jet.report;

public class JetRptFooterPanel extends JetRptSectionObject {
}
