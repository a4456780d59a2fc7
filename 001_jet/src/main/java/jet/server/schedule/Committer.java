package jet.server.schedule;

import java.rmi.RemoteException;

/**
 * Commits the data a table has queued.
 */
public interface Committer {

	public void commit() throws RemoteException;
}
