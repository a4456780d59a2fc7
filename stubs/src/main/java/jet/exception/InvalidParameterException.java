// Stand-in for the engine's error for a parameter value that does not fit its parameter.
package jet.exception;

public class InvalidParameterException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidParameterException(String message) {
		super(message);
	}
}
