package jet.server.schedule.jrtasks;

import jet.JSException;

/**
 * A task run broken off because the task was cancelled (message id, e.g. 600032).
 */
public class TaskCanceledException extends JSException {
	public TaskCanceledException(int id) {
		super(id);
	}
}
