package jet.server.db.version;

import java.sql.SQLException;

import jet.server.api.db.Database;
import jet.server.api.db.JDBCType;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;

/**
 * The most result versions kept of a report (domain: its catalog, "" for none; cube: the report),
 * as set by a user ("" for the report's own limit), one row each, created when absent.
 */
public class VersionAmountTableImpl extends TableImpl {
	private static final String[] colNames = {"catfile", "reportfile", "username", "amount"};

	public VersionAmountTableImpl(Database database) throws InstantiationException, SQLException {
		super(database, "VERSIONAMOUNT_1");
		append(new FieldImpl(getName(), colNames[0], JDBCType.VARCHAR, 256, 1, 0));
		append(new FieldImpl(getName(), colNames[1], JDBCType.VARCHAR, 256, 1, 0));
		append(new FieldImpl(getName(), colNames[2], JDBCType.VARCHAR, 128, 1, 0));
		append(new FieldImpl(getName(), colNames[3], JDBCType.INTEGER, 0, 1, 0));
		if (!database.tables().contains(getName()))
			adapter.createTable(this);
		((DatabaseImpl) database).append(this);
	}
}
