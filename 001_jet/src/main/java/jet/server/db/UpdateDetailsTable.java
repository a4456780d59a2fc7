/*
 * Creates the UPDATEDETAILS_1 table, with a name column and a flag column, when the database lacks
 * it, then registers the table with the database. setUpdateDetails deletes any row for the name
 * given by getUCName and then inserts one with the new flag, so each name keeps a single row.
 * isUpdating scans every row and returns the flag of the last match; it returns false when nothing
 * matches or the query fails.
 */
package jet.server.db;

import java.sql.SQLException;

import jet.server.api.db.Database;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.api.db.Recordset;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;
import jet.server.log.ServiceLogger;

/**
 * Marks, per legacy table name, that its rows were already copied into the newer table.
 */
public class UpdateDetailsTable extends TableImpl {

	protected static final String tableName = "UPDATEDETAILS_1";

	public static UpdateDetailsTable newInstance(Database database) throws InstantiationException, SQLException {
		return new UpdateDetailsTable(database);
	}

	private UpdateDetailsTable(Database database) throws InstantiationException, SQLException {
		super(database, tableName);
		super.append(new FieldImpl(getName(), "TABLENAME", JDBCType.VARCHAR, 128, 9, 0));
		super.append(new FieldImpl(getName(), "UPDATING", JDBCType.BIT, 0, 1, 0));
		if (!database.tables().contains(getName()))
			adapter.createTable(this);
		((DatabaseImpl) database).append(this);
	}

	public synchronized boolean isUpdating(String table) {
		try {
			Recordset rs = query(fields().toArray(), null, false);
			boolean updating = false;
			while (rs.next()) {
				if (getUCName(table).equals(rs.getString("TABLENAME")))
					updating = rs.getBoolean("UPDATING");
			}
			rs.close();
			return updating;
		} catch (SQLException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public synchronized void setUpdateDetails(String table, boolean updating) {
		try {
			FieldValue[] fv = fields().values();
			fv[0].setValue(getUCName(table));
			// fv[0] already holds the name, so the same value array serves both this delete and
			// the insert below.
			delete(new FieldValue[] { fv[0] });
			fv[1].setValue(Boolean.valueOf(updating));
			insert(fv);
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
	}
}
