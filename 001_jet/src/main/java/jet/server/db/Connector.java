package jet.server.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * JDBC access to one database, from the properties driver, url, user and password.
 * Each getConnection opens a new connection that the caller closes.
 */
public class Connector {

	private Properties props;

	public Connector(Properties props) {
		this.props = (Properties) props.clone();
	}

	public String getProperty(String key, String def) {
		return props.getProperty(key, def);
	}

	public Connection getConnection(long timeout) throws SQLException {
		String driver = props.getProperty("driver");
		try {
			if (driver != null && driver.length() > 0)
				Class.forName(driver);
		} catch (ClassNotFoundException e) {
			throw new SQLException("No JDBC driver " + driver);
		}
		DriverManager.setLoginTimeout((int) (timeout / 1000L));
		return DriverManager.getConnection(props.getProperty("url"), props.getProperty("user", ""), props.getProperty("password", ""));
	}

	public void testConnecting() throws SQLException {
		getConnection(10000L).close();
	}

	/**
	 * An embedded HSQLDB database is shut down, so its files are complete.
	 */
	public void destroy() {
		String url = props.getProperty("url", "");
		if (!url.startsWith("jdbc:hsqldb:") || url.startsWith("jdbc:hsqldb:hsql") || url.startsWith("jdbc:hsqldb:http"))
			return;
		try {
			Connection con = getConnection(10000L);
			Statement st = con.createStatement();
			st.execute("SHUTDOWN");
			st.close();
			con.close();
		} catch (SQLException e) {
			// already shut down
		}
	}
}
