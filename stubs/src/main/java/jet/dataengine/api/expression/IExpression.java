// Stand-in for the data engine's expression: a filter condition on the columns of a row.
package jet.dataengine.api.expression;

public interface IExpression
{
	/** Whether the row (column name -> value text) meets the condition. */
	boolean accept(java.util.Map row);
}
