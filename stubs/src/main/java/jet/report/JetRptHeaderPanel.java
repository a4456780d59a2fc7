// Stand-in for the report engine's JetRptHeaderPanel (engine object).
package jet.report;

public class JetRptHeaderPanel extends JetRptSectionObject {
}
