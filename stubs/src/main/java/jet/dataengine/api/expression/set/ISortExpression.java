// Stand-in for the data engine's sort expression of a query (passed as null by its callers here).
package jet.dataengine.api.expression.set;

public interface ISortExpression {
}
