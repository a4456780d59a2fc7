// Stand-in for the data engine's expression (used as a type only).
package jet.dataengine.api.expression;

public interface IExpression
{
}
