package jet.server.db.adapter;

import jet.server.db.Connector;

/**
 * Gives the SQL dialect for a connector. HSQLDB is the one supported database.
 */
public final class DBFactory {

	private static final String[] DRIVERS = { "org.hsqldb.jdbcDriver" };
	private static final String[] DBTYPES = { "HSQLDB" };

	private DBFactory() {
	}

	public static DBAdapter create(Connector connector) {
		return new HSQLDBAdapter(connector);
	}

	public static String[] getAllSupportDrivers() {
		return (String[]) DRIVERS.clone();
	}

	public static String[] getAllSupportDBTypes() {
		return (String[]) DBTYPES.clone();
	}
}
