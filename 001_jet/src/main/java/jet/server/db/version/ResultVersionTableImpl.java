package jet.server.db.version;

import java.io.File;
import java.sql.SQLException;

import jet.server.ServerEnv;
import jet.server.api.db.Database;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;

/**
 * The result versions of the version store (VersionManager), one row each, created when absent.
 * The id comes from the database's ID generator; times are milliseconds (null: none).
 */
public class ResultVersionTableImpl extends TableImpl {
	public static final String RESULTTABLE = "RESULTVERSION_2";
	public static final String[] colNames = {"id", "reportfile", "catfile", "resultfile", "resultformats",
			"createdtime", "expiredtime", "autodelete", "launchtype", "taskid", "description", "descr",
			"paramfile", "gentimezone"};

	public ResultVersionTableImpl(Database database) throws InstantiationException, SQLException {
		super(database, RESULTTABLE);
		append(new FieldImpl(getName(), colNames[0], JDBCType.INTEGER, 0, 3, 0));
		append(new FieldImpl(getName(), colNames[1], JDBCType.VARCHAR, 256, 1, 0));
		append(new FieldImpl(getName(), colNames[2], JDBCType.VARCHAR, 256, 0, 0));
		append(new FieldImpl(getName(), colNames[3], JDBCType.VARCHAR, 256, 0, 0));
		append(new FieldImpl(getName(), colNames[4], JDBCType.BIGINT, 0, 0, 0));
		append(new FieldImpl(getName(), colNames[5], JDBCType.BIGINT, 0, 1, 0));
		append(new FieldImpl(getName(), colNames[6], JDBCType.BIGINT, 0, 0, 0));
		append(new FieldImpl(getName(), colNames[7], JDBCType.BIT, 0, 0, 0));
		append(new FieldImpl(getName(), colNames[8], JDBCType.VARCHAR, 32, 0, 0));
		append(new FieldImpl(getName(), colNames[9], JDBCType.VARCHAR, 128, 0, 0));
		append(new FieldImpl(getName(), colNames[10], JDBCType.VARCHAR, 256, 0, 0));
		append(new FieldImpl(getName(), colNames[11], JDBCType.VARCHAR, 256, 0, 0));
		append(new FieldImpl(getName(), colNames[12], JDBCType.VARCHAR, 256, 0, 0));
		append(new FieldImpl(getName(), colNames[13], JDBCType.INTEGER, 0, 0, 0));
		if (!database.tables().contains(getName()))
			adapter.createTable(this);
		((DatabaseImpl) database).append(this);
		// New ids continue after the largest stored one (none: from 0).
		int max = queryMaxValue(colNames[0], null, false).intValue();
		adapter.setID(this, fields(colNames[0]), max == Integer.MIN_VALUE ? 0 : max);
	}

	public boolean hasExternalData() {
		return true;
	}

	/** The result files of the row's version: its result file in the server's history folder. */
	public String getExternalDataPath(FieldValue[] row) {
		String file = row[3].getString();
		if (file == null || new File(file).isAbsolute())
			return file;
		return new File(ServerEnv.isSharedHistDir() ? ServerEnv.getSharedHistDir() : ServerEnv.homePath + "history", file).getPath();
	}
}
