/*
 * Remote table of completed task records. It looks records up by task ID, by report and user, by
 * user or all at once, and removes one record or all of them. It also offers a separate commit
 * call. Every call may fail with RemoteException or RptServerException.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;
import jet.server.api.CompletedTaskRecord;
import jet.server.api.RptServerException;

public interface RemoteCompletedTaskTable extends Remote {
	Vector getCompletedTaskRecordsByTaskID(String taskId) throws RemoteException, RptServerException;
	Vector getCompletedTaskRecordsByReport(String reportname, String userId) throws RemoteException, RptServerException;
	Vector getCompletedTaskRecordsByUser(String userId) throws RemoteException, RptServerException;
	Vector getAllCompletedTaskRecords() throws RemoteException, RptServerException;
	CompletedTaskRecord getCompletedTaskRecord(String taskID) throws RemoteException, RptServerException;
	/**
	 * Both removal calls return a boolean rather than throwing for an unknown record.
	 */
	boolean removeCompletedTaskRecord(String taskID) throws RemoteException, RptServerException;
	boolean removeAllCompletedTaskRecord() throws RemoteException, RptServerException;
	void commit() throws RemoteException, RptServerException;
}
