package toolkit.db;

import java.sql.Connection;

/**
 连接池连接信息
 */
public class BrokerConnectionInfo extends ConnectionInfo {
	/**
	 * These fields hide the superclass's own driver and readOnly, so getDriver and getReadOnly
	 * return these copies; setDriver or setReadOnly on this object does not change them.
	 */
	private String driver = null;
	private int isolationLevel = Connection.TRANSACTION_NONE;
	private int readOnly = 1;
	private Connection connection = null;

	private boolean free = false;

	public BrokerConnectionInfo(String url, String uid, String password, String driver,
		int isolationLevel, int readOnly, Connection connection) {
		super(url, uid, password);
		this.driver = driver;
		this.isolationLevel = isolationLevel;
		this.readOnly = readOnly;
		this.connection = connection;
	}

	public String getDriver() {
		return driver;
	}

	public int getIsolationLevel() {
		return isolationLevel;
	}

	public int getReadOnly() {
		return readOnly;
	}

	public boolean isFree() {
		return free;
	}

	/**
	 * Handing out the connection also marks this entry busy; isFree() stays false until
	 * setFree(true) is called.
	 */
	public Connection getConnection() {
		free = false;
		return connection;
	}

	public void setFree(boolean free) {
		this.free = free;
	}
}
