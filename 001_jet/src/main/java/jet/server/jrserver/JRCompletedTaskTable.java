/*
 * Exposes a CompletedTableImpl through the CompletedTaskTable interface: each method forwards to
 * the same-named table call and turns a RemoteException from it into an RptServerException, so
 * callers handle a single exception type. The table object is shared by reference with whoever
 * built this wrapper.
 */
package jet.server.jrserver;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import jet.server.api.CompletedTaskRecord;
import jet.server.api.CompletedTaskTable;
import jet.server.api.RptServerException;
import jet.server.db.CompletedTableImpl;

/**
 * The server's completed-task records, in the system table the scheduler writes them to.
 */
public class JRCompletedTaskTable implements CompletedTaskTable {
	private CompletedTableImpl table;

	public JRCompletedTaskTable(CompletedTableImpl table) {
		this.table = table;
	}

	public Vector getCompletedTaskRecordsByTaskID(String taskId) throws RptServerException {
		try {
			// Lists come back as the table's own Vector, not a copy made here.
			return table.getCompletedTaskRecordsByTaskID(taskId);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public Vector getCompletedTaskRecordsByReport(String reportname, String userId) throws RptServerException {
		try {
			// The table takes the user id first and the report name second, the reverse of this
			// method's parameters; keep the swap when changing either side.
			return table.getCompletedTaskRecordsByReport(userId, reportname);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public Vector getCompletedTaskRecordsByUser(String userId) throws RptServerException {
		try {
			return table.getCompletedTaskRecordsByUser(userId);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public Enumeration getAllCompletedTaskRecords() throws RptServerException {
		try {
			// The table hands back a Vector; its elements() view is returned, so the caller sees
			// an Enumeration over that Vector.
			return table.getAllCompletedTaskRecordsVector().elements();
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public CompletedTaskRecord getCompletedTaskRecord(String taskID) throws RptServerException {
		try {
			return table.getCompletedTaskRecord(taskID);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public boolean removeCompletedTaskRecord(String taskID) throws RptServerException {
		try {
			return table.removeCompletedTaskRecord(taskID);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public boolean removeAllCompletedTaskRecord() throws RptServerException {
		try {
			return table.removeAllCompletedTaskRecord();
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public void commit() throws RptServerException {
		try {
			table.commit();
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}
}
