package jet.server.intf.engine;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The report-set engine of an engine context: saves the results of a run.
 */
public interface ReportSetEngine extends Remote {
	public void free(boolean canceled) throws RemoteException;

	public boolean save(boolean isSharedDir, String rstPrefix, boolean canExportRst, boolean canExportPls)
			throws RemoteException, Exception;
}
