/*
 * Extends the basic connection settings with one pooled JDBC connection, its own isolation level
 * and a free flag that the pool can read and set.
 */
package toolkit.db;

import java.sql.Connection;

/**
 连接池连接信息
 */
public class BrokerConnectionInfo extends ConnectionInfo {
	/**
	 * Kept apart from the inherited transactionIsolation, which the constructor leaves at its
	 * default of TRANSACTION_NONE.
	 */
	private int isolationLevel = Connection.TRANSACTION_NONE;
	private Connection connection = null;

	private boolean free = false;

	public BrokerConnectionInfo(String url, String uid, String password, String driver,
		int isolationLevel, int readOnly, Connection connection) {
		super(url, uid, password);
		setDriver(driver);
		this.isolationLevel = isolationLevel;
		setReadOnly(readOnly);
		this.connection = connection;
	}

	public int getIsolationLevel() {
		return isolationLevel;
	}

	public boolean isFree() {
		return free;
	}

	/**
	 * Handing out the connection clears the free flag, and only setFree(true) sets it back.
	 */
	public Connection getConnection() {
		free = false;
		return connection;
	}

	public void setFree(boolean free) {
		this.free = free;
	}
}
