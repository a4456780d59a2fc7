package jet.server.jrc;

import jet.server.api.db.Database;

/**
 * The server's system database (the systables of the active workspace), as the server's
 * services use it.
 */
public class JRDataService {
	private Database database;

	public JRDataService(Database database) {
		this.database = database;
	}

	public Database getDatabase() {
		return database;
	}
}
