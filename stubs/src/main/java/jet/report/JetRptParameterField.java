// Stand-in for the report engine's JetRptParameterField (engine object).
package jet.report;

public class JetRptParameterField extends JetRptField {
}
