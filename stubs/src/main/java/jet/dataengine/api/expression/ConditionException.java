// Stand-in for the data engine's exception for a condition it cannot apply.
package jet.dataengine.api.expression;

public class ConditionException extends Exception {
	public ConditionException(String message) {
		super(message);
	}
}
