package jet.server.schedule.bursting;

/**
 * Told by each sub-task thread when its task finished.
 */
public interface SubTaskThreadListener {
	public void subTaskFinished(int index, String message, boolean sharedResult, String sharedInfo);

	public String[] getSelectedSchemas();
}
