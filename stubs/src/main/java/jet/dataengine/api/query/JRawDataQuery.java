// Stand-in for the data engine's query of a data set's raw rows.
package jet.dataengine.api.query;

import java.sql.Connection;

public class JRawDataQuery implements JQuery {
	private final int id;
	private final String sql;
	private final Connection connection;

	public JRawDataQuery(int id, String sql, Connection connection) {
		this.id = id;
		this.sql = sql;
		this.connection = connection;
	}

	public int getQueryId() {
		return id;
	}

	public String getSql() {
		return sql;
	}

	public Connection getConnection() {
		return connection;
	}
}
