package jet.server.schedule.bursting;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Told by a sub-task controller when all its sub-tasks finished.
 */
public interface SubTaskControllerListener extends Remote {
	public void subTasksFinished(boolean hasError, String message, boolean hasSharedDataResult, String sharedResultInfo)
			throws RemoteException;
}
