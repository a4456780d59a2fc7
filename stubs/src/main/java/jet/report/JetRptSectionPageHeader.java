// Stand-in for the report engine's JetRptSectionPageHeader (engine object).
package jet.report;

public class JetRptSectionPageHeader extends JetRptHeaderPanel {
}
