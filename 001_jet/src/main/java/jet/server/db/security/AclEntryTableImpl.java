/*
 * Stores and queries ACL entries in one database table reached through a DataTable, where each row
 * grants one principal positive and negative permission masks inside one ACL. The constructor
 * defines the column layout, creates the table if it is absent, and seeds an in-memory entry-ID
 * counter from the largest stored entryID. Each statement is built as a WHERE string from the
 * shared column descriptors, and string values pass through DBToolkit.encStringForSQL first.
 * Result rows are turned into AclEntryRecord objects by toRecord. Every public method is
 * synchronized on the instance, so ID allocation and inserts do not interleave within one
 * instance.
 */
package jet.server.db.security;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import jet.server.db.ColumnDescImpl;
import jet.server.db.DBToolkit;
import jet.server.db.DataTable;
import jet.server.log.ServiceLogger;

public class AclEntryTableImpl implements AclEntryTable
{

	public static final int version = 1;
	/**
	 * The version is part of the table name, so changing version makes this class create and use a
	 * different table instead of altering the old one.
	 */
	private final String tableName = "ACLENTRYS_" + version;
	private DataTable table = null;
	/**
	 * Static and reassigned by every constructor call, so all instances share one array; the where
	 * clauses and toRecord pick columns by index, and the indexes 0 to 5 must stay in the order
	 * set in defineColumns.
	 */
	private static ColumnDescImpl[] columns = null;
	/**
	 * Holds the last entryID handed out, not the next one; nextEntryID increments it before
	 * returning it.
	 */
	private int entryIdCounter = -1;
	

	/**
	 * Returns null instead of throwing when the constructor fails with SQLException, so callers
	 * must check the result; a failed createTable is only logged and still yields an instance.
	 */
	public static AclEntryTableImpl newInstance(DataTable table)
	{
		AclEntryTableImpl ret = null;
		try
		{
			ret = new AclEntryTableImpl(table);
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e, 1);
		}
		return ret;
	}

	private AclEntryTableImpl(DataTable table) throws SQLException
	{
		this.table = table;
		// Columns must be defined before createTable and loadMaxEntryId, because both read them.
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
		entryIdCounter = loadMaxEntryId();
	}

	private void defineColumns()
	{
		columns = new ColumnDescImpl[6];
		columns[0] = new ColumnDescImpl("entryID", Types.INTEGER, 0, false, true, true, true);
		columns[1] = new ColumnDescImpl("aclID", Types.INTEGER, 0, false, false, false, false);
		columns[2] = new ColumnDescImpl("principalType", Types.TINYINT, 0, false, false, false, false);
		columns[3] = new ColumnDescImpl("principalName", Types.VARCHAR, 32, false, false, false, false);
		columns[4] = new ColumnDescImpl("posPermissions", Types.INTEGER, 0, false, false, false, false);
		columns[5] = new ColumnDescImpl("negPermissions", Types.INTEGER, 0, false, false, false, false);
	}

	private synchronized int loadMaxEntryId()
	{
		// Asks the database for the highest entryID, which becomes the starting point for new IDs.
		return table.getMaxFieldValue(tableName, columns[0].getColName(), null);
	}

	/**
	 * Pre-increment: if the stored maximum is 41, the first call returns 42 and leaves the counter
	 * at 42.
	 */
	private synchronized int nextEntryID()
	{
		return ++entryIdCounter;
	}

	/**
	 * The entry ID is taken from the counter before the insert runs, so a failed insert returns
	 * null but the ID is still used up, and the next successful insert skips it.
	 */
	public synchronized AclEntryRecord addRecord(
		int aclId,
		byte principalType,
		String principalName,
		int posPermission,
		int negPermission)
	{
		AclEntryRecord record = new AclEntryRecord(
			nextEntryID(),
			aclId,
			principalType,
			principalName,
			posPermission,
			negPermission);
		String[] colNames = new String[6];
		String[] colValues = new String[6];
		colNames[0] = columns[0].getColName();
		colNames[1] = columns[1].getColName();
		colNames[2] = columns[2].getColName();
		colNames[3] = columns[3].getColName();
		colNames[4] = columns[4].getColName();
		colNames[5] = columns[5].getColName();
		colValues[0] = String.valueOf(record.getEntryID());
		colValues[1] = String.valueOf(aclId);
		colValues[2] = String.valueOf(principalType);
		// Only the principal name is encoded; the numeric values are written with String.valueOf.
		colValues[3] = DBToolkit.encStringForSQL(principalName);
		colValues[4] = String.valueOf(posPermission);
		colValues[5] = String.valueOf(negPermission);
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
	 * Matches on aclID alone, so every entry of that ACL is removed.
	 */
	public synchronized boolean deleteRecord(int aclId)
	{
		StringBuffer where = new StringBuffer("WHERE ");
		where.append(columns[1].getColName());
		where.append("=");
		where.append(aclId);
		return table.delRecord(tableName, where.toString(), true);
	}
	
	/**
	 * Narrows the delete to one principal, identified by both name and type, inside one ACL.
	 */
	public synchronized boolean deleteRecord(int aclId, String principalName, byte principalType)
	{
		StringBuffer where = new StringBuffer("WHERE ");
		where.append(columns[1].getColName());
		where.append("=");
		where.append(aclId);
		where.append(" AND ");
		where.append(columns[3].getColName());
		where.append("=");
		where.append(DBToolkit.encStringForSQL(principalName));
		where.append(" AND ");
		where.append(columns[2].getColName());
		where.append("=");
		where.append(String.valueOf(principalType));
		return table.delRecord(tableName, where.toString(), true);
	}

	/**
	 * Looks up the entry only to learn its ACL, principal name and principal type, then updates by
	 * that triple, so every row sharing the triple is changed, not just this entryID; returns
	 * false when the ID is not found.
	 */
	public synchronized boolean updatePermissions(
		int entryID,
		int negativePermissions)
	{
		AclEntryRecord record = getAclEntryRecordByEntryID(entryID);
		if (record == null)
		{
			return false;
		}
		return updatePermissions(record.getAclID(), record.getPrincipalName(), record.getPrincipalType(), negativePermissions);
	}

	/**
	 * Reads only the first matching row; returns null when no row matches or a SQLException
	 * occurs, and the result set is closed in either case.
	 */
	public synchronized AclEntryRecord getAclEntryRecordByEntryID(int entryID)
	{
		String cols = "*";
		StringBuffer where = new StringBuffer("WHERE ");
		where.append(columns[0].getColName());
		where.append(" = ");
		where.append(entryID);
		ResultSet rs = table.getResultSet(tableName, cols, where.toString(), true);
		AclEntryRecord record = null;
		try
		{
			if (rs.next())
			{
				record = toRecord(rs);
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
		return record;
	}

	/**
	 * Reads columns by name through the shared descriptors, so column order in the result set does
	 * not matter; returns null on SQLException, which the list readers skip.
	 */
	private synchronized AclEntryRecord toRecord(ResultSet rs)
	{
		AclEntryRecord record = new AclEntryRecord();
		ColumnDescImpl[] columns = AclEntryTableImpl.columns;
		try
		{
			record.setAclID(rs.getInt(columns[1].getColName()));
			record.setEntryID(rs.getInt(columns[0].getColName()));
			record.setPosPermissions(rs.getInt(columns[4].getColName()));
			record.setNegPermissions(rs.getInt(columns[5].getColName()));
			record.setPrincipalName(rs.getString(columns[3].getColName()));
			record.setPrincipalType(rs.getByte(columns[2].getColName()));
		}
		catch (SQLException jsq)
		{
			jsq.printStackTrace();
			return null;
		}
		return record;
	}

	/**
	 * Returns an empty Vector when the ACL has no entries but null on SQLException, so callers can
	 * tell the two apart.
	 */
	public synchronized Vector getAclEntryRecords(int aclId)
	{
		String cols = "*";
		StringBuffer where = new StringBuffer("WHERE ");
		where.append(columns[1].getColName());
		where.append(" = ");
		where.append(aclId);
		ResultSet rs = table.getResultSet(tableName, cols, where.toString(), false);
		Vector records = new Vector();
		try
		{
			while (rs.next())
			{
				AclEntryRecord record = toRecord(rs);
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
	
	/**
	 * Loops over all matching rows and keeps the last one, so duplicates of the triple yield the
	 * last row the query returns.
	 */
	public synchronized AclEntryRecord getAclEntryRecord(int aclId, String principalName, byte principalType)
	{
		String cols = "*";
		StringBuffer where = new StringBuffer("WHERE ");
		where.append(columns[1].getColName());
		where.append(" = ");
		where.append(aclId);
		where.append(" AND ");
		where.append(columns[3].getColName());
		where.append(" = ");
		where.append(DBToolkit.encStringForSQL(principalName));
		where.append(" AND ");
		where.append(columns[2].getColName());
		where.append("=");
		where.append(String.valueOf(principalType));
		ResultSet rs = table.getResultSet(tableName, cols, where.toString(), false);
		AclEntryRecord record = null;
		try
		{
			while (rs.next())
			{
				record = toRecord(rs);
			}
		}
		catch (SQLException jsq)
		{
			record = null;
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
		return record;
	}

	/**
	 * Rewrites only the negPermissions column; posPermissions is left as stored.
	 */
	public synchronized boolean updatePermissions(
		int aclId,
		String principalName,
		byte principalType,
		int negativePermissions)
	{
		String[] colNames = new String[1];
		String[] colValues = new String[1];
		colNames[0] = columns[5].getColName();
		colValues[0] = String.valueOf(negativePermissions);
		StringBuffer where = new StringBuffer("WHERE ");
		where.append(columns[1].getColName());
		where.append(" = ");
		where.append(aclId);
		where.append(" AND ");
		where.append(columns[3].getColName());
		where.append(" = ");
		where.append(DBToolkit.encStringForSQL(principalName));
		where.append(" AND ");
		where.append(columns[2].getColName());
		where.append("=");
		where.append(String.valueOf(principalType));
		return table.updRecord(tableName, colNames, colValues, where.toString(), true);
	}

	public synchronized void close()
	{
		// Closes the DataTable this instance was given.
		table.close();
	}

	/**
	 * Matches on the principal without an ACL ID, so the principal is removed from every ACL at
	 * once.
	 */
	public synchronized boolean deleteRecord(String principalName, byte principalType)
	{
		StringBuffer where = new StringBuffer();
		where.append("WHERE ");
		where.append(columns[3].getColName());
		where.append(" = ");
		where.append(DBToolkit.encStringForSQL(principalName));
		where.append(" AND ");
		where.append(columns[2].getColName());
		where.append(" = ");
		where.append(String.valueOf(principalType));
		return table.delRecord(
			tableName,
			where.toString(),
			true);
	}

	/**
	 * Collects the principal's entries across all ACLs, with the same empty-versus-null rule as
	 * the ACL-based lookup.
	 */
	public synchronized Vector getAclEntryRecords(String principalName, byte principalType)
	{
		String cols = "*";
		StringBuffer where = new StringBuffer();
		where.append("WHERE ");
		where.append(columns[3].getColName());
		where.append(" = ");
		where.append(DBToolkit.encStringForSQL(principalName));
		where.append(" AND ");
		where.append(columns[2].getColName());
		where.append(" = ");
		where.append(String.valueOf(principalType));
		ResultSet rs = table.getResultSet(tableName, cols, where.toString(), false);
		Vector records = new Vector();
		try
		{
			while (rs.next())
			{
				AclEntryRecord record = toRecord(rs);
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
	
}
