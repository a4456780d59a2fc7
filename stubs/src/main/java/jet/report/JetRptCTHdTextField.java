// Stand-in for the report engine's JetRptCTHdTextField (engine object).
package jet.report;

public class JetRptCTHdTextField extends JetRptTextField {
}
