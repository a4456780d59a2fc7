// Stand-in for the report engine's JetRptCTHdDBTitleField (engine object).
package jet.report;

public class JetRptCTHdDBTitleField extends JetRptTextField {
}
