/*
 * Defines the TASKCONTEXT table of the profiling database, registers it with that database, and
 * builds the "TaskContext" events that describe a finished task. The constructor appends every
 * column before it may create the table, so a newly created table has all of them. post is static
 * and needs only the PublishService instance, not a table object.
 */
package jet.server.profiling.jreport;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Hashtable;

import jet.server.api.db.Database;
import jet.server.api.db.Field;
import jet.server.api.db.JDBCType;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;
import jet.server.event.publisher.PublishService;
import jet.server.log.ServiceLogger;

/**
 * TASKCONTEXT of the profiling database: one row per finished task. The columns are the keys of
 * a "TaskContext" event (any case); TS_* hold times.
 */
public class TaskContextTable extends TableImpl {
	public static final String TABLE = "TASKCONTEXT";

	public TaskContextTable(Database database) throws InstantiationException, SQLException {
		super(database, TABLE);
		// ID is an identity primary key, so the database numbers the rows, and post never sends an
		// id.
		append(new FieldImpl(getName(), "ID", JDBCType.INTEGER, 0, Field.Identity | Field.PrimaryKey, 0));
		append(new FieldImpl(getName(), "TASK_ID", JDBCType.VARCHAR, 255, 0, 0));
		append(new FieldImpl(getName(), "REPORT", JDBCType.VARCHAR, 255, 0, 0));
		append(new FieldImpl(getName(), "CATALOG", JDBCType.VARCHAR, 255, 0, 0));
		append(new FieldImpl(getName(), "USER_ID", JDBCType.VARCHAR, 128, 0, 0));
		append(new FieldImpl(getName(), "ONDEMAND", JDBCType.BIT, 0, 0, 0));
		append(new FieldImpl(getName(), "SUCCESS", JDBCType.BIT, 0, 0, 0));
		append(new FieldImpl(getName(), "PAGES", JDBCType.INTEGER, 0, 0, 0));
		append(new FieldImpl(getName(), "QUEUE_LENGTH", JDBCType.INTEGER, 0, 0, 0));
		append(new FieldImpl(getName(), "CONCURRENT", JDBCType.INTEGER, 0, 0, 0));
		append(new FieldImpl(getName(), "TS_TSK_SUBMIT", JDBCType.TIMESTAMP, 0, 0, 0));
		append(new FieldImpl(getName(), "TS_TSK_START", JDBCType.TIMESTAMP, 0, 0, 0));
		append(new FieldImpl(getName(), "TS_TSK_COMPLETE", JDBCType.TIMESTAMP, 0, 0, 0));
		// The table is created only when the database does not list it yet; otherwise the existing
		// one is used as it is. Either way this object is appended to the database.
		if (!database.tables().contains(getName()))
			adapter.createTable(this);
		((DatabaseImpl) database).append(this);
	}

	/**
	 * Posts a finished task on the server's event queue as a "TaskContext" event, the form this
	 * table takes its rows from. Pages below 0 (unknown) stay NULL.
	 */
	public static void post(String taskId, String report, String catalog, String user, boolean success, boolean ondemand, int pages, int queueLength, int concurrent, long submit, long start, long complete) {
		PublishService publisher = PublishService.getInstance();
		// Without a publisher instance the task is dropped and nothing is logged.
		if (publisher == null)
			return;
		Hashtable task = new Hashtable();
		// Keys and values are parallel arrays. A null value is left out because Hashtable rejects
		// null values.
		String[] keys = { "task_id", "report", "catalog", "user_id" };
		String[] values = { taskId, report, catalog, user };
		for (int i = 0; i < keys.length; i++)
			if (values[i] != null)
				task.put(keys[i], values[i]);
		task.put("success", Boolean.valueOf(success));
		task.put("ondemand", Boolean.valueOf(ondemand));
		if (pages >= 0)
			task.put("pages", Integer.valueOf(pages));
		task.put("queue_length", Integer.valueOf(queueLength));
		task.put("concurrent", Integer.valueOf(concurrent));
		task.put("ts_tsk_submit", Long.valueOf(submit));
		task.put("ts_tsk_start", Long.valueOf(start));
		task.put("ts_tsk_complete", Long.valueOf(complete));
		try {
			// A failed post is only logged, so the caller carries on either way.
			publisher.getEventQueue().postEvent("TaskContext", 0, task, 0);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
}
