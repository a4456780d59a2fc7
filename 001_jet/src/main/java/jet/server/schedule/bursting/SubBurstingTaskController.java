package jet.server.schedule.bursting;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jet.dataengine.api.DataBlock;

/**
 * Runs the sub-tasks of a bursting publish task and serves them the shared data.
 */
public interface SubBurstingTaskController extends Remote {
	public void createSubTasks() throws RemoteException;

	public void startSubTasks() throws RemoteException;

	public void addListener(SubTaskControllerListener listener) throws RemoteException;

	public DataBlock[] getSharedData(String schemaName) throws RemoteException, Exception;

	public void stop() throws RemoteException;
}
