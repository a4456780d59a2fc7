/*
 * Stores finished task runs as rows of a 23-column table; colNames holds the column names and
 * types holds each column's type at the same index. The constructor builds the fields, creates the
 * table when it is missing, registers it and reads the highest recordid so that new rows continue
 * the sequence. The shorter addRecord overloads fill in defaults and call the full one. Every
 * lookup goes through select, which filters in memory and sorts by recordid.
 */
package jet.server.db;

import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.api.CompletedTaskRecord;
import jet.server.api.db.Database;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.api.db.Recordset;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;
import jet.server.jrc.JRSchedulingService;
import jet.server.log.ServiceLogger;

/**
 * The completed-task table of the system database: one row per finished task run (column 6: the
 * result file; column 21: the task id, from jrs.task_id of the run's properties).
 */
public class CompletedTableImplReal extends TableImpl {
	public static final String COMPLETEDTABLE = "COMPLETEDTASK_1";
	/**
	 * The order is fixed: addRecord's value array, the types array and select's positional reads
	 * all follow it. The code also picks columns by index, for example 0 tasknum, 2 tasker, 19
	 * props and 22 recordid.
	 */
	public static final String[] colNames = {"tasknum", "repopath", "tasker", "outputname", "status", "finishtime",
			"filename", "recurrent", "datepara", "schdinterval", "enddate", "maxcount", "types", "flag", "typeex",
			"message", "isfromcheck", "schedname", "smartcard", "props", "remark", "taskid", "recordid"};
	private static final JDBCType[] types = {JDBCType.VARCHAR, JDBCType.VARCHAR, JDBCType.VARCHAR, JDBCType.VARCHAR,
			JDBCType.VARCHAR, JDBCType.BIGINT, JDBCType.VARCHAR, JDBCType.VARCHAR, JDBCType.VARCHAR, JDBCType.VARCHAR,
			JDBCType.VARCHAR, JDBCType.INTEGER, JDBCType.VARCHAR, JDBCType.INTEGER, JDBCType.VARCHAR, JDBCType.VARCHAR,
			JDBCType.VARCHAR, JDBCType.VARCHAR, JDBCType.VARCHAR, JDBCType.VARCHAR, JDBCType.VARCHAR, JDBCType.VARCHAR,
			JDBCType.BIGINT};

	/** One row: the column values by column name. */
	public static class Record implements CompletedTaskRecord {
		private static final long serialVersionUID = 1L;
		/**
		 * Holds only non-null column values, so get returns null for a column that is SQL null.
		 */
		private Hashtable values = new Hashtable();

		public String get(String column) {
			Object v = values.get(column);
			return v == null ? null : v.toString();
		}
	}

	private String historyDir;
	private JRSchedulingService schedulingService;
	/**
	 * The highest recordid used so far. It is read from the table at construction and raised
	 * before each insert, so the first row of an empty table gets 1.
	 */
	private int lastId = 0;

	/**
	 * If the constructor fails, the error is logged and rethrown as IllegalStateException carrying
	 * the exception's text, so callers handle no checked exception.
	 */
	public static CompletedTableImplReal newInstance(Database db, UpdateDetailsTable uptable) {
		try {
			return new CompletedTableImplReal(db);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw new IllegalStateException(String.valueOf(e));
		}
	}

	private CompletedTableImplReal(Database db) throws InstantiationException, SQLException {
		super(db, COMPLETEDTABLE);
		// Columns 15 (message) and 19 (props) get length 4000, the other VARCHAR columns get 255,
		// and non-VARCHAR columns get 0.
		for (int i = 0; i < colNames.length; i++)
			super.append(new FieldImpl(getName(), colNames[i], types[i], types[i] == JDBCType.VARCHAR ? (i == 15 || i == 19 ? 4000 : 255) : 0, 0, 0));
		if (!db.tables().contains(getName()))
			adapter.createTable(this);
		((DatabaseImpl) db).append(this);
		Number max = queryMaxValue(colNames[22], "", true);
		lastId = max == null ? 0 : max.intValue();
	}

	/**
	 * The fifth argument, named comment, reaches the remark column through the next overload, and
	 * the message is null.
	 */
	public void addRecord(String tasknum, String repoPath, String tasker, String outputname, String comment, Date time,
			String filename, boolean recurrent, long[] datePara, String interval, String endDate, int maxCount,
			String types, int flag, String typeExString) {
		addRecord(tasknum, repoPath, tasker, outputname, comment, time, filename, recurrent, datePara, interval, endDate,
				maxCount, types, flag, typeExString, null);
	}

	public void addRecord(String tasknum, String repoPath, String tasker, String outputname, String comment, Date time,
			String filename, boolean recurrent, long[] datePara, String interval, String endDate, int maxCount,
			String types, int flag, String typeExString, String message) {
		// Passes status as null, isFromCheck as false, and the schedule name, smartcard and props
		// as null. This overload's comment goes last, into remark.
		addRecord(tasknum, repoPath, tasker, outputname, null, time, filename, recurrent, datePara, interval, endDate,
				maxCount, types, flag, typeExString, message, false, null, null, null, comment);
	}

	public synchronized void addRecord(String tasknum, String repoPath, String tasker, String outputname, String status,
			Date time, String filename, boolean recurrent, long[] datePara, String interval, String endDate, int maxCount,
			String types, int flag, String typeExString, String szMessage, boolean isFromCheck, String schedulename,
			String smartcarddoc, Hashtable props, String comment) {
		// datePara is stored comma-joined; for example, {5, 12} becomes "5,12". A null or empty
		// array gives empty text, which parseDates turns back into null.
		StringBuffer dates = new StringBuffer();
		for (int i = 0; datePara != null && i < datePara.length; i++)
			dates.append(i > 0 ? "," : "").append(datePara[i]);
		// The taskid column falls back to tasknum when props is null or lacks jrs.task_id.
		String taskId = props == null ? null : (String) props.get("jrs.task_id");
		// Values are in colNames order: time as milliseconds, booleans as "true" or "false" text,
		// props as a query string from CSUtil.makeNoHeadQuery, and recordid as the next lastId.
		Object[] v = {tasknum, repoPath, tasker, outputname, status, time == null ? null : new Long(time.getTime()),
				filename, String.valueOf(recurrent), dates.toString(), interval, endDate, new Integer(maxCount), types,
				new Integer(flag), typeExString, szMessage, String.valueOf(isFromCheck), schedulename, smartcarddoc,
				props == null ? null : CSUtil.makeNoHeadQuery(props), comment, taskId != null ? taskId : tasknum,
				new Long(++lastId)};
		FieldValue[] fvs = fields().values();
		// v and fields().values() are paired by index, so both must follow colNames order.
		for (int i = 0; i < v.length; i++)
			fvs[i].setValue(v[i]);
		// A failed insert is only logged; lastId has already been raised, so that recordid stays
		// unused.
		try {
			insert(fvs);
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Re-adds a stored record by turning its text back into a Date, booleans and ints (with false
	 * and 0 as the CSUtil defaults), dates and properties. The new row gets a fresh recordid, and
	 * taskid is derived again from props or tasknum.
	 */
	public void insertRecord(CompletedTaskRecord r) {
		Record rec = (Record) r;
		Properties props = rec.get(colNames[19]) == null ? null : CSUtil.parseQuery(rec.get(colNames[19]));
		String time = rec.get(colNames[5]);
		addRecord(rec.get(colNames[0]), rec.get(colNames[1]), rec.get(colNames[2]), rec.get(colNames[3]),
				rec.get(colNames[4]), time == null ? null : new Date(Long.parseLong(time)), rec.get(colNames[6]),
				CSUtil.getBoolean(rec.get(colNames[7]), false), parseDates(rec.get(colNames[8])), rec.get(colNames[9]), rec.get(colNames[10]),
				CSUtil.parseInt(rec.get(colNames[11]), 0), rec.get(colNames[12]), CSUtil.parseInt(rec.get(colNames[13]), 0),
				rec.get(colNames[14]), rec.get(colNames[15]), CSUtil.getBoolean(rec.get(colNames[16]), false),
				rec.get(colNames[17]), rec.get(colNames[18]), props, rec.get(colNames[20]));
	}

	/**
	 * Reverses the join in addRecord: "5,12" gives {5, 12}. A part that is not a number throws
	 * NumberFormatException.
	 */
	private static long[] parseDates(String s) {
		if (s == null || s.length() == 0)
			return null;
		String[] parts = s.split(",");
		long[] ret = new long[parts.length];
		for (int i = 0; i < parts.length; i++)
			ret[i] = Long.parseLong(parts[i].trim());
		return ret;
	}

	/** The rows whose column col holds value (null col: all rows), in insertion order. */
	private synchronized Vector select(String col, String value) {
		Vector ret = new Vector();
		Recordset rs = null;
		try {
			rs = query(fields().toArray(), null, false);
			while (rs.next()) {
				Record r = new Record();
				for (int i = 0; i < colNames.length; i++) {
					Object o = rs.getValue(i);
					if (o != null)
						r.values.put(colNames[i], o);
				}
				// A null col keeps every row; otherwise the column's text must equal
				// String.valueOf(value).
				if (col == null || String.valueOf(value).equals(r.get(col)))
					ret.addElement(r);
			}
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
		}
		// Sorts numerically on recordid, so 10 follows 9; after sorting, firstElement is the
		// oldest row.
		java.util.Collections.sort(ret, (a, b) -> Long.compare(Long.parseLong(((Record) a).get(colNames[22])),
				Long.parseLong(((Record) b).get(colNames[22]))));
		return ret;
	}

	/**
	 * Returns true when at least one row was deleted, and false when none matched or an
	 * SQLException was logged.
	 */
	private synchronized boolean delete(String col, String value) {
		FieldValue[] fv = {fields(col).createFieldValue()};
		fv[0].setValue(value);
		try {
			return delete(fv) > 0;
		} catch (SQLException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/** Removes the oldest row. */
	public boolean delEarliestVersion() {
		// Finds the lowest recordid by reading every row, then deletes by it; returns false on an
		// empty table.
		Vector v = select(null, null);
		return !v.isEmpty() && delete(colNames[22], ((Record) v.firstElement()).get(colNames[22]));
	}

	public boolean removeRecord(String tasknum) {
		return delete(colNames[0], tasknum);
	}

	public Vector getCompletedTaskRecordsByTaskID(String taskid) {
		return select(colNames[21], taskid);
	}

	/**
	 * A null userid keeps every row for the report path. Otherwise rows of other taskers are
	 * dropped, walking backward so that removals do not shift indexes not yet visited.
	 */
	public Vector getCompletedTaskRecordsByReport(String userid, String reportpath) {
		Vector v = select(colNames[1], reportpath);
		for (int i = v.size() - 1; i >= 0; i--)
			if (userid != null && !userid.equals(((Record) v.elementAt(i)).get(colNames[2])))
				v.removeElementAt(i);
		return v;
	}

	public Vector getCompletedTaskRecordsByUser(String tasker) {
		return select(colNames[2], tasker);
	}

	public Vector getAllCompletedTaskRecordsVector() {
		return select(null, null);
	}

	public CompletedTaskRecord getCompletedTaskRecord(String tasknum) {
		Vector v = select(colNames[0], tasknum);
		return v.isEmpty() ? null : (CompletedTaskRecord) v.firstElement();
	}

	public CompletedTaskRecord getCompletedTaskRecordById(int id) {
		Vector v = select(colNames[22], String.valueOf(id));
		return v.isEmpty() ? null : (CompletedTaskRecord) v.firstElement();
	}

	/**
	 * Returns false after logging an SQLException. lastId is not reset, so new rows keep counting
	 * from where it left off.
	 */
	public synchronized boolean removeAllCompletedTaskRecord() {
		try {
			delete("");
			return true;
		} catch (SQLException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public void setHistoryDir(String dir) {
		historyDir = dir;
	}

	public void setSchedulingService(JRSchedulingService schsrv) {
		schedulingService = schsrv;
	}

	public String getTableName() {
		return getName();
	}

	/** Nothing is held in memory beyond the table. */
	public void clearMem() {
	}
}
