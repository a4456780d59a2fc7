/*
 * Keeps a many-to-many mapping between user names and role names in one two-column database table
 * reached through a DataTable. The constructor defines the columns and creates the table when it
 * is missing. Methods insert, delete, count and list pairs from either side by building a WHERE
 * string whose names are encoded with DBToolkit.encStringForSQL. getAllRecords loads the whole
 * table into two lookup maps, one keyed by user and one keyed by role. Every method except
 * getAllRecords is synchronized on the instance.
 */
package jet.server.db.security;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.db.ColumnDescImpl;
import jet.server.db.DBToolkit;
import jet.server.db.DataTable;
import jet.server.log.ServiceLogger;

public class UserProfileTableImpl implements UserProfileTable
{

	public static final int version = 1;
	private final String tableName = "USERPROFILES_" + version;
	private DataTable table = null;
	/**
	 * Static and shared by all instances; index 0 is userName and index 1 is roleName, and
	 * getAllRecords relies on that same order when it reads columns by position.
	 */
	private static ColumnDescImpl[] columns = null;

	/**
	 * Yields null instead of throwing when construction fails with SQLException; a failed table
	 * creation is only logged.
	 */
	public static UserProfileTableImpl newInstance(DataTable table)
	{
		UserProfileTableImpl ret = null;
		try
		{
			ret = new UserProfileTableImpl(table);
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e, 1);
		}
		return ret;
	}

	private UserProfileTableImpl(DataTable table) throws SQLException
	{
		this.table = table;
		defineColumns();
		if (!table.hasTable(tableName))
		{
			if (!table.createTable(tableName, columns))
			{
				ServiceLogger.logError(
					1640001,
					tableName,
					1);
			}
		}
	}

	private void defineColumns()
	{
		columns = new ColumnDescImpl[2];
		columns[0] = new ColumnDescImpl("userName", Types.VARCHAR, 32, false, false, false, false);
		columns[1] = new ColumnDescImpl("roleName", Types.VARCHAR, 32, false, false, false, false);
	}

	/**
	 * Inserts without first checking for an existing pair in this class; returns null when the
	 * DataTable insert reports failure.
	 */
	public synchronized UserProfileRecord addRecord(String userName, String roleName)
	{
		UserProfileRecord record = new UserProfileRecord(userName, roleName);
		String[] colNames = new String[2];
		String[] colValues = new String[2];
		colNames[0] = columns[0].getColName();
		colNames[1] = columns[1].getColName();
		colValues[0] = DBToolkit.encStringForSQL(userName);
		colValues[1] = DBToolkit.encStringForSQL(roleName);
		if (table.addRecord(tableName, colNames, colValues, true))
		{
			return record;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Removes the user from every role in one statement.
	 */
	public synchronized boolean deleteRecord(String userName)
	{
		StringBuffer where = new StringBuffer("WHERE ");
		where.append(columns[0].getColName());
		where.append("=");
		where.append(DBToolkit.encStringForSQL(userName));
		return table.delRecord(tableName, where.toString(), true);
	}

	/**
	 * Returns role names as plain Strings, unlike getSubUsers, which returns whole
	 * UserProfileRecord objects; null on SQLException, empty Vector when the user has no roles.
	 */
	public synchronized Vector getParentRolesName(String userName)
	{
		String cols = "*";
		StringBuffer where = new StringBuffer("WHERE ");
		where.append(columns[0].getColName());
		where.append(" = ");
		where.append(DBToolkit.encStringForSQL(userName));
		ResultSet rs = table.getResultSet(tableName, cols, where.toString(), false);
		Vector records = new Vector();
		try
		{
			while (rs.next())
			{
				UserProfileRecord record = toRecord(rs);
				if (record != null)
				{
					records.add(record.getRoleName());
				}
			}
		}
		catch (SQLException jsq)
		{
			records = null;
			ServiceLogger.logError(jsq);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception e)
			{
				ServiceLogger.logError(e);
			}
		}
		return records;
	}

	private synchronized UserProfileRecord toRecord(ResultSet rs)
	{
		UserProfileRecord record = new UserProfileRecord();
		ColumnDescImpl[] columns = UserProfileTableImpl.columns;
		try
		{
			record.setRoleName(rs.getString(columns[1].getColName()));
			record.setUserName(rs.getString(columns[0].getColName()));
		}
		catch (SQLException jsq)
		{
			ServiceLogger.logError(jsq);
			return null;
		}
		return record;
	}

	public synchronized Vector getSubUsers(String roleName)
	{
		String cols = "*";
		StringBuffer where = new StringBuffer("WHERE ");
		where.append(columns[1].getColName());
		where.append(" = ");
		where.append(DBToolkit.encStringForSQL(roleName));
		ResultSet rs = table.getResultSet(tableName, cols, where.toString(), false);
		Vector records = new Vector();
		try
		{
			while (rs.next())
			{
				UserProfileRecord record = toRecord(rs);
				if (record != null)
				{
					records.add(record);
				}
			}
		}
		catch (SQLException jsq)
		{
			records = null;
			ServiceLogger.logError(jsq);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception e)
			{
				ServiceLogger.logError(e);
			}
		}
		return records;
	}

	public synchronized void close()
	{
		table.close();
	}

	/**
	 * Returns 0 both when the user has no roles and when the query fails, so a zero result alone
	 * does not prove the user is unassigned.
	 */
	public synchronized int getParentRolesCount(String userName)
	{
		String cols = "COUNT(*)";
		StringBuffer where = new StringBuffer();
		where.append("WHERE ");
		where.append(columns[0].getColName());
		where.append(" = ");
		where.append(DBToolkit.encStringForSQL(userName));
		ResultSet rs = table.getResultSet(tableName, cols, where.toString(), false);
		int cnt = 0;
		try
		{
			if (rs.next())
			{
				cnt = rs.getInt(1);
			}
		}
		catch (SQLException jsq)
		{
			ServiceLogger.logError(jsq);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception e)
			{
				ServiceLogger.logError(e);
			}
		}
		return cnt;
	}

	/**
	 * Removes the single user-role pair and leaves the user's other roles in place.
	 */
	public synchronized boolean deleteRecord(String userName, String roleName)
	{
		StringBuffer where = new StringBuffer();
		where.append("WHERE ");
		where.append(columns[0].getColName());
		where.append("=");
		where.append(DBToolkit.encStringForSQL(userName));
		where.append(" AND ");
		where.append(columns[1].getColName());
		where.append("=");
		where.append(DBToolkit.encStringForSQL(roleName));
		return table.delRecord(tableName, where.toString(), true);
	}

	/**
	 * Counts users holding the role, with the same 0-on-failure rule as getParentRolesCount.
	 */
	public synchronized int getSubUsersCount(String roleName)
	{
		String cols = "COUNT(*)";
		StringBuffer where = new StringBuffer();
		where.append("WHERE ");
		where.append(columns[1].getColName());
		where.append(" = ");
		where.append(DBToolkit.encStringForSQL(roleName));
		ResultSet rs = table.getResultSet(tableName, cols, where.toString(), false);
		int cnt = 0;
		try
		{
			if (rs.next())
			{
				cnt = rs.getInt(1);
			}
		}
		catch (SQLException jsq)
		{
			ServiceLogger.logError(jsq);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception e)
			{
				ServiceLogger.logError(e);
			}
		}
		return cnt;
	}

	/**
	 * Removes every user's link to the role, for example before the role itself is deleted.
	 */
	public synchronized boolean deleteRecordByRoleName(String roleName)
	{
		StringBuffer where = new StringBuffer("WHERE ");
		where.append(columns[1].getColName());
		where.append("=");
		where.append(DBToolkit.encStringForSQL(roleName));
		return table.delRecord(tableName, where.toString(), true);
	}

	/**
	 * Keeps the last matching row, so duplicate pairs still return one record; null when none
	 * match.
	 */
	public synchronized UserProfileRecord getRecord(String userName, String roleName)
	{
		String cols = "*";
		StringBuffer where = new StringBuffer();
		where.append("WHERE ");
		where.append(columns[1].getColName());
		where.append(" = ");
		where.append(DBToolkit.encStringForSQL(roleName));
		where.append(" AND ");
		where.append(columns[0].getColName());
		where.append(" = ");
		where.append(DBToolkit.encStringForSQL(userName));
		ResultSet rs = table.getResultSet(tableName, cols, where.toString(), true);
		UserProfileRecord rec = null;
		try
		{
			while (rs.next())
			{
				rec = toRecord(rs);
			}
		}
		catch (SQLException jsq)
		{
			rec = null;
			ServiceLogger.logError(jsq);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception e)
			{
				ServiceLogger.logError(e);
			}
		}
		return rec;
	}

	/**
	 * Returns two maps built in one pass: index 0 maps each user to a Vector of its roles, index 1
	 * maps each role to a Vector of its users. Rows (u1,r1), (u1,r2), (u2,r1) give {u1=[r1,r2],
	 * u2=[r1]} and {r1=[u1,u2], r2=[u1]}.
	 */
	public Hashtable[] getAllRecords()
	{
		Hashtable[] records = new Hashtable[2];
		records[0] = new Hashtable();
		records[1] = new Hashtable();
		// An empty WHERE string selects every row of the table.
		ResultSet rs = table.getResultSet(tableName, "*", "", false);
		try
		{
			while (rs.next())
			{
				String userName = rs.getString(1);
				String roleName = rs.getString(2);
				// Duplicate pairs are not filtered, so a pair stored twice appears twice in both
				// Vectors.
				Vector vec = (Vector) records[0].get(userName);
				Vector vec2 = (Vector) records[1].get(roleName);
				if (vec != null)
				{
					vec.add(roleName);
				}
				else
				{
					vec = new Vector();
					vec.add(roleName);
					records[0].put(userName, vec);
				}
				if (vec2 != null)
				{
					vec2.add(userName);
				}
				else
				{
					vec2 = new Vector();
					vec2.add(userName);
					records[1].put(roleName, vec2);
				}
			}
		}
		catch (SQLException jsq)
		{
			// On a SQLException both partly filled maps are discarded and the caller gets null,
			// not a partial result.
			records = null;
			ServiceLogger.logError(jsq);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception e)
			{
				ServiceLogger.logError(e);
			}
		}
		return records;
	}

}
