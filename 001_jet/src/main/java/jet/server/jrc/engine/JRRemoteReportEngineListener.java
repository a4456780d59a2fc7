/*
 * Acts as the remote callback a report engine uses for one thread of a RunRptTask: export progress
 * and faults go to that thread, looked up by threadID on each call, while exit and stop go to the
 * task. After exit or stopReport the task reference is null, so any later call on this listener
 * fails with NullPointerException.
 */
package jet.server.jrc.engine;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.cs.TaskIntf;
import jet.server.ServerEnv;
import jet.server.schedule.jrtasks.RunRptTask;

public class JRRemoteReportEngineListener extends UnicastRemoteObject implements
    RemoteReportEngineListener
{
	private RunRptTask runRptTask = null;
	private String threadID = null;

	public JRRemoteReportEngineListener(TaskIntf task, String threadID)
	    throws RemoteException
	{
		super( CSUtil.parseInt( ServerEnv.getRMIServerFixedPort() , 0) );//使用socket端口做远程通信
		// Cast at construction, so a task that is not a RunRptTask fails here with
		// ClassCastException.
		this.runRptTask = (RunRptTask) task;
		this.threadID = threadID;
	}

	public void exportRefreshed(int code) throws java.rmi.RemoteException
	{
		// The thread is looked up again on every call rather than being cached.
		runRptTask.getRunRptThread(threadID).exportRefreshed(code);
	}

	public void exportFault(Throwable ex) throws java.rmi.RemoteException
	{
		runRptTask.getRunRptThread(threadID).exportFault(ex);
	}

	public void exit() throws java.rmi.RemoteException
	{
		// Drops the task reference after forwarding, so the listener no longer keeps the task
		// reachable.
		runRptTask.exit(threadID);
		runRptTask = null;
	}

	public void stopReport() throws java.rmi.RemoteException
	{
		runRptTask.stopReport(threadID);
		runRptTask = null;
	}
}
