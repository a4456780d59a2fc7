/*
 * Builds SQL text for create, insert, delete, update and select, and runs it on one JDBC
 * connection passed in at construction. Writes go through execute, which logs an SQLException and
 * returns false instead of throwing.
 */
package jet.server.db.security;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import jet.server.db.ColumnDescImpl;
import jet.server.db.DataTable;
import jet.server.log.ServiceLogger;

/**
 * DataTable over one JDBC connection of the system tables.
 */
public class JdbcDataTable implements DataTable
{
	/**
	 * Shared by every statement; the synchronized methods, including execute that all writes use,
	 * run work on it one call at a time.
	 */
	private Connection con;

	public JdbcDataTable(Connection con)
	{
		this.con = con;
	}

	public Connection getConnection()
	{
		return con;
	}

	public synchronized boolean hasTable(String tableName)
	{
		try
		{
			DatabaseMetaData md = con.getMetaData();
			// Tries the name as given, then upper-cased, since many databases store unquoted
			// identifiers in upper case.
			for (String name : new String[] { tableName, tableName.toUpperCase() })
			{
				ResultSet rs = md.getTables(null, null, name, null);
				boolean found = rs.next();
				rs.close();
				if (found)
					return true;
			}
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
		}
		return false;
	}

	public boolean createTable(String tableName, ColumnDescImpl[] columns)
	{
		StringBuffer sql = new StringBuffer("CREATE TABLE ").append(tableName).append(" (");
		for (int i = 0; i < columns.length; i++)
		{
			if (i > 0)
				sql.append(", ");
			sql.append(columns[i].getColName()).append(' ');
			switch (columns[i].getColType())
			{
			case Types.VARCHAR:
				// A precision of 0 or below falls back to 255. For example, a non-nullable VARCHAR
				// column called name with precision 0 becomes name VARCHAR(255) NOT NULL.
				sql.append("VARCHAR(").append(columns[i].getColPrecesion() > 0 ? columns[i].getColPrecesion() : 255).append(')');
				break;
			case Types.TINYINT:
			case Types.SMALLINT:
				sql.append("SMALLINT");
				break;
			case Types.BIGINT:
				sql.append("BIGINT");
				break;
			// Any other type code, including Types.INTEGER, becomes INTEGER.
			default:
				sql.append("INTEGER");
			}
			if (!columns[i].isNull())
				sql.append(" NOT NULL");
		}
		return execute(sql.append(')').toString());
	}

	public boolean addRecord(String tableName, String[] colNames, String[] colValues, boolean commit)
	{
		// Values are inserted as written, so strings must arrive as SQL literals such as 'abc';
		// colValues pairs with colNames by position.
		return execute("INSERT INTO " + tableName + " (" + String.join(", ", colNames) + ") VALUES ("
			+ String.join(", ", colValues) + ")");
	}

	public boolean delRecord(String tableName, String where, boolean commit)
	{
		// where is appended word for word and must include the WHERE keyword; a null where deletes
		// every row.
		return execute("DELETE FROM " + tableName + " " + (where == null ? "" : where));
	}

	public boolean updRecord(String tableName, String[] colNames, String[] colValues, String where, boolean commit)
	{
		StringBuffer sql = new StringBuffer("UPDATE ").append(tableName).append(" SET ");
		for (int i = 0; i < colNames.length; i++)
			sql.append(i > 0 ? ", " : "").append(colNames[i]).append(" = ").append(colValues[i]);
		return execute(sql.append(' ').append(where == null ? "" : where).toString());
	}

	public synchronized ResultSet getResultSet(String tableName, String cols, String where, boolean forUpdate)
	{
		try
		{
			// The statement stays open with the ResultSet, and the caller closes it through
			// rs.getStatement(), as getMaxFieldValue does. Returns null on error.
			return con.createStatement().executeQuery("SELECT " + cols + " FROM " + tableName + " " + (where == null ? "" : where));
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return null;
		}
	}

	public synchronized int getMaxFieldValue(String tableName, String colName, String where)
	{
		ResultSet rs = getResultSet(tableName, "MAX(" + colName + ")", where, false);
		try
		{
			// MAX over no matching rows is SQL NULL, which getInt reads as 0, so an empty table
			// and an error both give 0.
			return rs != null && rs.next() ? rs.getInt(1) : 0;
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return 0;
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.getStatement().close();
				}
				catch (SQLException e)
				{
					ServiceLogger.logError(e);
				}
			}
		}
	}

	/**
	 * Leaves the connection open.
	 */
	public void close()
	{
	}

	private synchronized boolean execute(String sql)
	{
		// try-with-resources closes the statement even when the update fails.
		try (Statement st = con.createStatement())
		{
			st.executeUpdate(sql);
			return true;
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return false;
		}
	}
}
