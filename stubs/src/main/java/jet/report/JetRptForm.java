// Stand-in for the report engine's JetRptForm (engine object).
package jet.report;

public class JetRptForm extends JetRptObject {
	public Object customeTarget;
	public Object method;
	public Object target;

}
