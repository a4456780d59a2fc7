package jet.server.api;

/**
 * A task listener's refusal; its message tells why.
 */
public class TaskListenerException extends Exception {
	private static final long serialVersionUID = 1L;

	public TaskListenerException(String message) {
		super(message);
	}
}
