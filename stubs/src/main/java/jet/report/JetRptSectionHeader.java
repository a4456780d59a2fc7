// Stand-in for the report engine's JetRptSectionHeader (engine object).
package jet.report;

public class JetRptSectionHeader extends JetRptHeaderPanel {
}
