package jet.server.db;

/**
 * Handles the data queued to a daemon thread.
 */
public interface DataHandler {

	public void dataHandle(Object data) throws Exception;
}
