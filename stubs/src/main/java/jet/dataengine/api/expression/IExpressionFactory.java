// Stand-in for the report engine's the factory of filter expressions.
package jet.dataengine.api.expression;

public class IExpressionFactory {
}
