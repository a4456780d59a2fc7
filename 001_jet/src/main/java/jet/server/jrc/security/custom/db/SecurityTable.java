/*
 * Runs parameterized SQL against one named table whose columns are all VARCHAR(255) text, and
 * returns rows as String arrays in column order. The key-based methods match the first N columns
 * against N values, while the By variants match one column chosen by index. Writes log a failure
 * and return false, but reads log it and throw RuntimeException, so callers of select and selectBy
 * must expect an unchecked exception.
 */
package jet.server.jrc.security.custom.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import jet.server.db.security.JdbcDataTable;
import jet.server.log.ServiceLogger;

/**
 * One system table of the built-in realm: text columns, rows looked up by column values.
 */
public class SecurityTable
{
	private Connection con;
	private String name;
	private String[] cols;

	/**
	 * Creates the table only if hasTable reports it missing; a failed CREATE is only logged.
	 */
	public SecurityTable(JdbcDataTable table, String name, String[] cols)
	{
		this.con = table.getConnection();
		this.name = name;
		this.cols = cols;
		if (!table.hasTable(name))
		{
			StringBuffer sql = new StringBuffer("CREATE TABLE ").append(name).append(" (");
			for (int i = 0; i < cols.length; i++)
				sql.append(i > 0 ? ", " : "").append(cols[i]).append(" VARCHAR(255)");
			update(sql.append(')').toString(), new String[0]);
		}
	}

	public boolean insert(String[] values)
	{
		// Values are bound by position, so the array must match cols in length and order. For
		// example, cols {a, b} give INSERT INTO T (a, b) VALUES (?, ?).
		StringBuffer sql = new StringBuffer("INSERT INTO ").append(name).append(" (").append(String.join(", ", cols)).append(") VALUES (");
		for (int i = 0; i < cols.length; i++)
			sql.append(i > 0 ? ", ?" : "?");
		return update(sql.append(')').toString(), values);
	}

	/** Deletes the rows whose first columns hold the given values. */
	public boolean delete(String[] keys)
	{
		// An empty keys array adds no WHERE clause, so every row is deleted.
		return update("DELETE FROM " + name + where(keys), keys);
	}

	public boolean deleteBy(int col, String value)
	{
		return update("DELETE FROM " + name + " WHERE " + cols[col] + " = ?", new String[] { value });
	}

	/** Rows whose first columns hold the given values (all rows for none). */
	public Vector select(String[] keys)
	{
		return query("SELECT " + String.join(", ", cols) + " FROM " + name + where(keys), keys);
	}

	public Vector selectBy(int col, String value)
	{
		return query("SELECT " + String.join(", ", cols) + " FROM " + name + " WHERE " + cols[col] + " = ?", new String[] { value });
	}

	/** The values of one column of the rows. */
	protected static Vector column(Vector rows, int col)
	{
		// Takes one entry from each row, keeping row order.
		Vector v = new Vector();
		for (int i = 0; i < rows.size(); i++)
			v.add(((String[]) rows.get(i))[col]);
		return v;
	}

	/**
	 * For example, two keys on cols {userName, password} give " WHERE userName = ? AND password =
	 * ?". More keys than columns throw ArrayIndexOutOfBoundsException.
	 */
	private String where(String[] keys)
	{
		StringBuffer w = new StringBuffer();
		for (int i = 0; i < keys.length; i++)
			w.append(i > 0 ? " AND " : " WHERE ").append(cols[i]).append(" = ?");
		return w.toString();
	}

	/**
	 * Returns true as soon as executeUpdate runs, even if no row matched. Synchronized on this
	 * table object, so statements on one table do not overlap.
	 */
	private synchronized boolean update(String sql, String[] values)
	{
		try (PreparedStatement ps = con.prepareStatement(sql))
		{
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			ps.executeUpdate();
			return true;
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * Each row array has cols.length entries. On an SQLException the rows read so far are
	 * discarded.
	 */
	private synchronized Vector query(String sql, String[] values)
	{
		Vector rows = new Vector();
		try (PreparedStatement ps = con.prepareStatement(sql))
		{
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				String[] row = new String[cols.length];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getString(i + 1);
				rows.add(row);
			}
			rs.close();
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			throw new RuntimeException(e);
		}
		return rows;
	}
}
