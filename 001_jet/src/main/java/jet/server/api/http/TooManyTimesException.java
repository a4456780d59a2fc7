package jet.server.api.http;

import jet.JSException;

/**
 * A user failed to log in too many times.
 */
public class TooManyTimesException extends JSException {
	private static final long serialVersionUID = 1L;

	public TooManyTimesException(String message) {
		super(message);
	}
}
