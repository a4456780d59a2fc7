// Stand-in for the report engine's creator of the expression factory.
package jet.dataengine.api.expression;

public class ExpressionFactoryCreator {
	public static IExpressionFactory getIExpressionFactory() {
		return new IExpressionFactory();
	}
}
