package jet.server.db.core;

import java.sql.SQLException;

import jet.server.api.db.Field;
import jet.server.api.db.Table;

/**
 * Hands out identity values for the identity fields of the system tables.
 */
public interface IDGenerator {

	public int getID(Table table, Field field) throws SQLException;

	public void setID(Table table, Field field, int id) throws SQLException;
}
