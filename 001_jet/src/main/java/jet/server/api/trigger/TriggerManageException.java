package jet.server.api.trigger;

/**
 * A trigger could not be created, deleted or fired.
 */
public class TriggerManageException extends Exception {
	public TriggerManageException(String message) {
		super(message);
	}
}
