/*
 * RMI view of the completed-task table, with a single call that adds a finished run's record.
 * Every column value arrives as its own argument, and the call throws RemoteException when the
 * remote call fails.
 */
package jet.server.db;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;

/**
 * The table of completed task runs (RMI name "CompletedTable").
 */
public interface CompletedTable extends Remote {
	public void addRecord(String tasknum, String repoPath, String tasker, String outputname, String status, Date time,
			String filename, boolean recurrent, long[] datePara, String interval, String endDate, int maxCount,
			String types, int flag, String typeExString, String szMessage, boolean isFromCheck, String schedulename,
			String smartcarddoc, Hashtable props, String comment) throws RemoteException;
}
