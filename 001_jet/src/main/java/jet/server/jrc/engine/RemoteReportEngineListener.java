package jet.server.jrc.engine;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Export callbacks of a report engine to the thread of the task that asked for the export.
 */
public interface RemoteReportEngineListener extends Remote {
	public void exportRefreshed(int code) throws RemoteException;

	public void exportFault(Throwable ex) throws RemoteException;

	public void exit() throws RemoteException;

	public void stopReport() throws RemoteException;
}
