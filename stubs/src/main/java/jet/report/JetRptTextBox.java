// Stand-in for the report engine's JetRptTextBox (engine object).
package jet.report;

public class JetRptTextBox extends JetRptObject {
}
