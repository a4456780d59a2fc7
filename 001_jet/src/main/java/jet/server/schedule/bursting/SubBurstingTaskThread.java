package jet.server.schedule.bursting;

import jet.server.schedule.jrtasks.PublishRptTask;

/**
 * Runs one sub-task of a bursting publish task and tells its listener the task's error message
 * ("" when none) when it ends.
 */
public class SubBurstingTaskThread extends Thread {
	private PublishRptTask task;
	private int index;
	private SubTaskThreadListener listener;

	public SubBurstingTaskThread(PublishRptTask task) {
		this.task = task;
	}

	/** The index of the sub-task and the listener to tell. */
	public void setIndexAndListener(int index, SubTaskThreadListener listener) {
		this.index = index;
		this.listener = listener;
	}

	public void run() {
		String message = null;
		try {
			task.run();
			message = task.getErrorMsg();
		} catch (Throwable e) {
			message = String.valueOf(e);
		} finally {
			listener.subTaskFinished(index, message == null ? "" : message, false, "");
		}
	}

	public void stopExec() {
		task.stopExec();
		interrupt();
	}
}
