/*
 * Acts as a remote callback that forwards engine task events to the single task it wraps. Each
 * method casts the task to the interface it needs (EngineMsgListener, RemoteEngineMsgListener,
 * RunRptTaskRoot or PublishRptTask), so a call whose task lacks that type throws
 * ClassCastException. quit clears the reference, after which every forwarding method throws
 * NullPointerException.
 */
package jet.server.jrc.engine;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.cs.TaskIntf;
import jet.rptengine.EngineMsgListener;
import jet.server.ServerEnv;
import jet.server.schedule.jrtasks.PublishRptTask;
import jet.server.schedule.jrtasks.RunRptTaskRoot;

public class JRRemoteTaskListener extends UnicastRemoteObject implements
    RemoteTaskListener
{
	private TaskIntf task = null;

	public JRRemoteTaskListener(TaskIntf task) throws RemoteException
	{
		super( CSUtil.parseInt( ServerEnv.getRMIServerFixedPort() , 0) );//使用socket端口做远程通信
		this.task = task;
	}

	public void started() throws java.rmi.RemoteException
	{
		((EngineMsgListener) task).started();
	}

	public void finished() throws java.rmi.RemoteException
	{
		((EngineMsgListener) task).finished();
	}

	public void engineMassage(String msg) throws java.rmi.RemoteException
	{
		((EngineMsgListener) task).engineMassage(msg);
	}

	/**
	 * Requires the task to implement RemoteEngineMsgListener, unlike the three methods above.
	 */
	public void ThreadException(String ex, Throwable t)
	    throws java.rmi.RemoteException
	{
		((RemoteEngineMsgListener) task).ThreadException(ex, t);
	}

	/**
	 * Only tasks derived from RunRptTaskRoot accept error notes.
	 */
	public void noteError(String msg, Throwable ex) throws java.rmi.RemoteException
	{
		((RunRptTaskRoot) task).noteError(msg, ex);
	}

	/**
	 * These last two forwards require a PublishRptTask; NonBurstingResultTaskThread reports its
	 * outcome through nonBurstingResultFinished.
	 */
	public void failToPrepareData(Exception e) throws RemoteException
	{
		((PublishRptTask) task).failToPrepareData(e);
	}

	public void nonBurstingResultFinished(String errorMsg) throws RemoteException
	{
		((PublishRptTask) task).nonBurstingResultFinished(errorMsg);
	}
	
	public void quit()
	{
		task = null;
	}
}
