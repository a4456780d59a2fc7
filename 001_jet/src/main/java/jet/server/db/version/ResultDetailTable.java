/*
 * Maps result rows onto the RESULT_2 table of eight columns, keyed by resource id and version
 * number. The constructor declares the columns, creates the table only if the database lacks it,
 * registers it, then moves any rows of RESULT_1 into it and drops RESULT_1. The public methods
 * insert one row per result, read rows back as ResultDetailRecord objects, change the
 * viewed-formats value and delete rows. All of them synchronize on the table instance. The index
 * fields below must match the order in which the constructor appends the columns, because values
 * are handled by position.
 */
package jet.server.db.version;

import java.sql.SQLException;
import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;
import jet.server.log.ServiceLogger;

public class ResultDetailTable extends TableImpl implements Table {
	/**
	 * Positions into columnNames and into the field list; they stay correct only while the appends
	 * in the constructor keep this same order.
	 */
	private int resourceIdIndex = 0;
	private int versionNumberIndex = 1;
	private int reportIndex = 2;
    private int reportDisplayNameIndex = 3;
	private int resultIndex = 4;
	private int viewedFormatsIndex = 5;
	private int plsResultFmtsIndex = 6;
	private int secConstraintFmtsIndex = 7;
	private String[] columnNames = { "resourceid", "versionnumber", "report", "reportdisplayname", "result",
			"viewedformats", "plsresultfmts", "secconstraintfmts" };

	public ResultDetailTable(Database database, UpdateDetailsTable updThis)
			throws InstantiationException, SQLException {
		super(database, "RESULT_2");

		super.append(new FieldImpl(this.getName(), columnNames[resourceIdIndex], JDBCType.BIGINT, 0, 1, 0));
		super.append(new FieldImpl(this.getName(), columnNames[versionNumberIndex], JDBCType.BIGINT, 0, 1, 0));
		super.append(new FieldImpl(this.getName(), columnNames[reportIndex], JDBCType.VARCHAR, 128, 1, 0));
        super.append(new FieldImpl(this.getName(), columnNames[reportDisplayNameIndex], JDBCType.VARCHAR, 128, 0, 0));
		super.append(new FieldImpl(this.getName(), columnNames[resultIndex], JDBCType.VARCHAR, 128, 1, 0));
		super.append(new FieldImpl(this.getName(), columnNames[viewedFormatsIndex], JDBCType.BIGINT, 0, 0, 0));
		super.append(new FieldImpl(this.getName(), columnNames[plsResultFmtsIndex], JDBCType.BIGINT, 0, 0, 0));
		super.append(new FieldImpl(this.getName(), columnNames[secConstraintFmtsIndex], JDBCType.BIGINT, 0, 0, 0));

		// Creating the table only when it is not listed yet means a restart against an existing
		// schema keeps its rows.
		if (!database.tables().contains(super.getName()))
			adapter.createTable(this);

		((DatabaseImpl) database).append(this);

		// Runs after this table exists and is registered, since the copy inserts into it.
		migrateAndDropTable(database, updThis, "RESULT_1");
	}

	// Copies the rows of the old table into this one (unless an update is in progress) and drops the old table.
	private void migrateAndDropTable(Database database, UpdateDetailsTable updThis, String oldTblName)
			throws SQLException {
		boolean inprocess = updThis.isUpdating(oldTblName);

		if (database.tables().contains(oldTblName)) {
			Table oldTbl = database.tables(oldTblName);

			if (!inprocess) {
				copyRows(oldTbl);

				// The old table is emptied and marked as updated before the drop, so the copy
				// counts as done even if the drop below fails.
				oldTbl.delete("");
				updThis.setUpdateDetails(oldTblName, true);
			}

			((DatabaseImpl) database).remove(oldTbl);

			// A failed drop is only logged; the constructor still completes, and the old table is
			// already unregistered from the database object.
			try {
				adapter.dropTable(oldTbl);
			} catch (SQLException e) {
				ServiceLogger.logError(3640001, oldTblName, 3);
				ServiceLogger.logError(e, 3);
			}
		}
	}

	/**
	 * A query error is logged and rethrown; rows inserted before it stay and the caller
	 * stops.
	 */
	private void copyRows(Table oldTbl) throws SQLException {
		Recordset rs = null;

		try {
			// Selects every column of every row (null condition); each row's fields are then
			// passed unchanged to this table's insert.
			rs = oldTbl.query(oldTbl.fields().toArray(), null, false);

			while (rs.next())
				super.insert(rs.fields());

		} catch (SQLException e) {
			ServiceLogger.logError(e);
			throw e;
		} finally {
			// Close errors are only logged so they cannot replace an exception thrown by the
			// query.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
		}
	}

	/**
	 * Inserts one row and returns true, or throws an SQLException whose message names the result.
	 * Parameter order differs from column order: docTitle goes to reportdisplayname, report to
	 * report. viewedformats always starts at 0.
	 */
	public synchronized boolean addRecord(int resourceID, int versionNum, String result, String docTitle, String report,
			long plsResultFmts, long secConstraintFmts) throws SQLException {
		// values() gives one FieldValue per column in append order, so each index field picks its
		// matching column.
		FieldValue[] fvs = super.fields().values();
		fvs[resourceIdIndex].setValue(new Integer(resourceID));
		fvs[versionNumberIndex].setValue(new Integer(versionNum));
		fvs[reportIndex].setValue(report);
        fvs[reportDisplayNameIndex].setValue(docTitle);
		fvs[resultIndex].setValue(result);
		fvs[viewedFormatsIndex].setValue(new Long(0));

		fvs[plsResultFmtsIndex].setValue(new Long(plsResultFmts));
		fvs[secConstraintFmtsIndex].setValue(new Long(secConstraintFmts));

		try {
			super.insert(fvs);
		} catch (SQLException e) {
			throw new SQLException("Save result for sheet" + result + "error: " + e.getMessage());
		}

		return true;
	}

	/**
	 * Returns the rows matching both resource id and version number; on a query error it logs and
	 * returns whatever was read so far, possibly an empty Vector, never null.
	 */
	public synchronized Vector getResultFiles(int resourceID, int versionNum) {
		Vector vec = new Vector();
		Recordset rs = null;
		// Numbers are appended unquoted, e.g. resourceID 12 and versionNum 3 give WHERE resourceid
		// = 12 AND versionnumber = 3.
		String conditon = new StringBuffer().append("WHERE ").append(super.fields(resourceIdIndex).getName()).append(
				" = ").append(resourceID).append(" AND ").append(super.fields(versionNumberIndex).getName()).append(
				" = ").append(versionNum).toString();

		try {
			rs = super.query(fields().toArray(), conditon, true);

			while (rs.next())
				vec.add(new ResultDetailRecord(resourceID, versionNum, rs.getString(columnNames[reportIndex]), rs
						.getString(columnNames[reportDisplayNameIndex]), rs.getString(columnNames[resultIndex]), rs
						.getLong(columnNames[viewedFormatsIndex]), rs.getLong(columnNames[plsResultFmtsIndex]), rs
						.getLong(columnNames[secConstraintFmtsIndex])));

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

		return vec;
	}

	/**
	 * Changes only viewedformats on rows matching resource, version and report; the report text
	 * goes through adapter.formatValue while the numbers are appended directly. Returns true
	 * whenever update throws nothing, even if no row matched, and false after logging an SQL
	 * error.
	 */
	public synchronized boolean updateViewedFormats(int resourceID, int versionNum, String report, long viewedFormats) {
		FieldValue[] fvs = new FieldValue[1];
		// A one-element array built from that column alone, so the update touches no other column.
		fvs[0] = super.fields(viewedFormatsIndex).createFieldValue();
		fvs[0].setValue(new Long(viewedFormats));

		StringBuffer condition = new StringBuffer();
		condition.append("WHERE ").append(super.fields(resourceIdIndex).getName()).append("=").append(resourceID)
				.append(" AND ").append(super.fields(versionNumberIndex).getName()).append("=").append(versionNum)
				.append(" AND ").append(super.fields(reportIndex).getName()).append("=").append(
						adapter.formatValue(report));

		try {
			super.update(fvs, condition.toString());
			return true;
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}

		return false;
	}

	/**
	 * Takes the version first, then the resource. A negative versionNum deletes every version of
	 * the resource, e.g. delRecord(-1, 12) builds WHERE resourceid = 12. Returns true only if at
	 * least one row was removed; an SQL error is logged and gives false.
	 */
	public synchronized boolean delRecord(int versionNum, int resourceID) {
		int count = 0;

		String conditon = new StringBuffer().append("WHERE ").append(super.fields(resourceIdIndex).getName()).append(
				" = ").append(resourceID).toString();

		if (versionNum >= 0)
			conditon = new StringBuffer().append(conditon).append(" AND ").append(
					super.fields(versionNumberIndex).getName()).append(" = ").append(versionNum).toString();

		try {
			count = super.delete(conditon);
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}

		return (count > 0);
	}
}
