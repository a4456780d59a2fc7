/*
 * Declares lookups of completed task records by task id, by report and user, and by user, plus one
 * record or all of them. It also declares removal of one or all records, each returning a boolean,
 * and a separate commit(). Every method may throw RptServerException.
 */
package jet.server.api;

import java.util.Enumeration;
import java.util.Vector;

public interface CompletedTaskTable {
	Vector getCompletedTaskRecordsByTaskID(String taskId) throws RptServerException;
	Vector getCompletedTaskRecordsByReport(String reportname, String userId) throws RptServerException;
	Vector getCompletedTaskRecordsByUser(String userId) throws RptServerException;
	Enumeration getAllCompletedTaskRecords() throws RptServerException;
	CompletedTaskRecord getCompletedTaskRecord(String taskID) throws RptServerException;
	boolean removeCompletedTaskRecord(String taskID) throws RptServerException;
	boolean removeAllCompletedTaskRecord() throws RptServerException;
	void commit() throws RptServerException;
}
