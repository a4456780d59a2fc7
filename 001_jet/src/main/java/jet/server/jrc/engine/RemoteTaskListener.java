/*
 * An engine uses these callbacks to report a task's start, finish, messages and failures back to
 * that task. The interface extends Remote, so each call may cross JVMs and may throw
 * RemoteException.
 */
package jet.server.jrc.engine;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Engine callbacks to the task that runs the report, possibly on another server.
 */
public interface RemoteTaskListener extends Remote {
	public void started() throws RemoteException;

	public void finished() throws RemoteException;

	public void engineMassage(String msg) throws RemoteException;

	public void ThreadException(String ex, Throwable t) throws RemoteException;

	public void noteError(String msg, Throwable ex) throws RemoteException;

	public void failToPrepareData(Exception e) throws RemoteException;

	public void nonBurstingResultFinished(String errorMsg) throws RemoteException;

	public void quit() throws RemoteException;
}
