/*
 * Acts as a remote callback, exported on the port CSUtil.parseInt derives from the server's fixed
 * RMI port setting. It forwards the controller's notice that all sub-tasks have ended to the
 * owning PublishRptTask, adding the index given at construction.
 */
package jet.server.schedule.bursting;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.schedule.jrtasks.PublishRptTask;

public class SubTaskControllerListenerImpl extends UnicastRemoteObject implements SubTaskControllerListener {
	private int index;
	private PublishRptTask task;
	
	public SubTaskControllerListenerImpl(int index, PublishRptTask task) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		
		this.index = index;
		this.task = task;
	}

	/* (non-Javadoc)
	 * @see jet.server.schedule.bursting.SubTaskControllerListener#subTasksFinished()
	 */
	public void subTasksFinished(boolean hasError, String message, boolean hasSharedDataResult, String sharedResultInfo) throws RemoteException {
		// The index tells the task which of its sub-task controllers has finished.
		task.subTasksFinished(index,hasError,message,hasSharedDataResult, sharedResultInfo);
	}

}
