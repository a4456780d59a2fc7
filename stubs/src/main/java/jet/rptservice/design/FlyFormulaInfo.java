// Stand-in for the report engine's description of a dynamic formula.
package jet.rptservice.design;

public class FlyFormulaInfo {
	private final String expression;

	public FlyFormulaInfo(String expression) {
		this.expression = expression;
	}

	public String getExpression() {
		return expression;
	}
}
