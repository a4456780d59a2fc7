package jet.server.db;

import java.sql.SQLException;

/**
 * A pool of JDBC connections.
 */
public interface Pool {

	public ConnectionImpl getConnection() throws SQLException;

	public void returnConnection(ConnectionImpl connection) throws SQLException;

	public void emptyPool() throws SQLException;

	public int getPoolSize();

	public int getConnectionCount();
}
