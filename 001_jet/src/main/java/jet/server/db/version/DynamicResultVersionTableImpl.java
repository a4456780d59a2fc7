/*
 * Defines table DYNAMICRESULT_1 by appending ten FieldImpl columns named from colNames. It creates
 * the table through the adapter only when the database does not already list it. Either way, it
 * then registers the table with the database.
 */
package jet.server.db.version;

import java.sql.SQLException;

import jet.server.api.db.Database;
import jet.server.api.db.JDBCType;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;

/**
 * The result versions of dynamic (real-path) resources, created when absent (column 9: the
 * version's parameter file).
 */
public class DynamicResultVersionTableImpl extends TableImpl {
	/**
	 * The field definitions below index this array, so the order here fixes the column order.
	 */
	public static final String[] colNames = {"versionid", "resourceid", "versionnumber", "creator", "createdtime",
			"expiredtime", "resultformats", "taskid", "result", "paramfile"};

	public DynamicResultVersionTableImpl(Database database) throws InstantiationException, SQLException {
		super(database, "DYNAMICRESULT_1");
		append(new FieldImpl(getName(), colNames[0], JDBCType.INTEGER, 0, 3, 0));
		append(new FieldImpl(getName(), colNames[1], JDBCType.INTEGER, 0, 1, 0));
		append(new FieldImpl(getName(), colNames[2], JDBCType.INTEGER, 0, 1, 0));
		// Only the VARCHAR fields pass a nonzero fourth argument: 32, 128 and 256.
		append(new FieldImpl(getName(), colNames[3], JDBCType.VARCHAR, 32, 0, 0));
		append(new FieldImpl(getName(), colNames[4], JDBCType.BIGINT, 0, 1, 0));
		append(new FieldImpl(getName(), colNames[5], JDBCType.BIGINT, 0, 0, 0));
		append(new FieldImpl(getName(), colNames[6], JDBCType.BIGINT, 0, 0, 0));
		append(new FieldImpl(getName(), colNames[7], JDBCType.VARCHAR, 128, 0, 0));
		append(new FieldImpl(getName(), colNames[8], JDBCType.VARCHAR, 256, 0, 0));
		append(new FieldImpl(getName(), colNames[9], JDBCType.VARCHAR, 256, 0, 0));
		// All ten fields are appended first, so the table handed to createTable already carries
		// them.
		if (!database.tables().contains(getName()))
			adapter.createTable(this);
		((DatabaseImpl) database).append(this);
	}
}
