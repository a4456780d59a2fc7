/*
 * Maps a table of named dynamic nodes, each row holding root, path, type, flags, ACL id,
 * description, version limit and linked-category settings. When it is built, it creates the table
 * if needed, copies rows out of an older table, and loads every NAME into the in-memory names
 * list. Writes go to the database first. Only after a write succeeds does it update names and any
 * cached record, so the two stay in step with committed rows. Reads check names before anything
 * else, then the cache, and only then query the table.
 */
package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;
import jet.server.log.ServiceLogger;

public class DynamicNodeTableImpl extends TableImpl implements Table, DynamicNodeTable
{

	/**
	 * Column order matters. The constructor appends fields in this order, so index i here is also
	 * field index i and value index i elsewhere: 0 is NAME, 6 is ACLID, 8 is MAXVERSIONAMOUNT, 7
	 * is DESCRIPTION, and 9 to 11 are the linked-category columns.
	 */
	private static final String COLUMN_NAMES[] = { "NAME", "ROOT", "REALPATH", "NODETYPE", "ENABLEARCHIVEPOLICY", "DELETED", "ACLID", "DESCRIPTION", "MAXVERSIONAMOUNT", "ENABLELINKEDCAT", "LINKEDCAT", "USEINHERITED" };
	
	/**
	 * Names of every row known to exist. Lookups use it as a gate: a name missing here returns
	 * null, -1 or false without touching the database.
	 */
	private Vector names = null;
	/**
	 * Records loaded by getRecord. The update methods patch entries in place, and deleteRecord and
	 * deleteAll drop them.
	 */
	private DynamicNodeCache cache;

	/**
	 * Every exception from construction, including the declared ones, is caught and logged here
	 * and null is returned, so callers must check for null rather than rely on the throws clause.
	 */
	public static DynamicNodeTableImpl newInstance(Database database, UpdateDetailsTable updateDetailsTable)
			throws InstantiationException, SQLException
	{
		try
		{
			return new DynamicNodeTableImpl(database, updateDetailsTable);
		}
		catch (Exception e)
		{
			ServiceLogger.logError(1640001, "DYNAMICNODE_2", 1);
			ServiceLogger.logError(e, 1);
			return null;
		}
	}

	private DynamicNodeTableImpl(Database database, UpdateDetailsTable updateDetailsTable)
			throws InstantiationException, SQLException
	{
		super(database, "DYNAMICNODE_2");// 版本二
		// Fields must be appended before the create-table check below, because the table is
		// created from the fields already appended.
		super.append(new FieldImpl(getName(), COLUMN_NAMES[0], JDBCType.VARCHAR, 128, 1, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[1], JDBCType.VARCHAR, 128, 1, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[2], JDBCType.VARCHAR, 256, 1, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[3], JDBCType.TINYINT, 0, 1, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[4], JDBCType.BIT, 0, 1, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[5], JDBCType.BIT, 0, 1, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[6], JDBCType.INTEGER, 0, 0, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[7], JDBCType.VARCHAR, 256, 0, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[8], JDBCType.INTEGER, 0, 0, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[9], JDBCType.BIT, 0, 0, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[10], JDBCType.VARCHAR, 256, 0, 0));
		super.append(new FieldImpl(getName(), COLUMN_NAMES[11], JDBCType.BIT, 0, 0, 0));

		// The table is registered with the database before the migration runs. Its rows are read
		// into names only after the migration, so copied rows are included.
		if (!database.tables().contains(super.getName()))
			adapter.createTable(this);
		((DatabaseImpl) database).append(this);

		migrateOldTable(database, updateDetailsTable, "DYNAMICNODE_1");// 版本一

		// If getAllRecords fails, it logs the error and returns the rows read so far, so names can
		// start out with fewer entries than the table.
		names = new Vector();
		Vector vector = this.getAllRecords();
		for (int i = 0; i < vector.size(); i++)
		{
			DynamicNodeRecord temp = (DynamicNodeRecord) vector.get(i);
			names.add(temp.getName());
		}
		// The cache starts empty. Records enter it only on demand, through getRecord.
		cache = new DynamicNodeCache();
	}

	private void migrateOldTable(Database database, UpdateDetailsTable updateDetailsTable, String oldTableName)
			throws SQLException
	{
		// Rows are copied only when the old table is not yet flagged, so a restart does not copy
		// them a second time. The old table is dropped either way unless copying fails, and a
		// failed drop is only logged.
		boolean isUpdating = updateDetailsTable.isUpdating(oldTableName);
		// When the old table does not exist, nothing happens, whatever the flag says.
		if (database.tables().contains(oldTableName))
		{
			Table oldTable = database.tables(oldTableName);
			if (!isUpdating)
			{
				copyRecords(oldTable);
				// The old table's rows are deleted before the flag is set. If the process stops
				// between these steps, a later start copies nothing again, because the rows are
				// already gone.
				oldTable.delete("");
				updateDetailsTable.setUpdateDetails(oldTableName, true);
			}
			((DatabaseImpl) database).remove(oldTable);
			try
			{
				adapter.dropTable(oldTable);
			}
			catch (SQLException e)
			{
				ServiceLogger.logError(3640001, oldTableName, 3);
				ServiceLogger.logError(e, 3);
			}
		}
	}

	/**
	 * Each row is inserted with the field values exactly as read from the old table. A query or
	 * insert error is logged and rethrown, so the caller does not clear the old table or set the
	 * flag.
	 */
	private void copyRecords(Table table) throws SQLException
	{
		Recordset recordset = null;
		try
		{
			// Every field of the old table is selected and passed to insert positionally, so this
			// relies on the old table's field order matching this table's.
			recordset = table.query(table.fields().toArray(), null, false);
			while (recordset.next())
				super.insert(recordset.fields());

		}
		catch (SQLException error)
		{
			ServiceLogger.logError(error);
			throw error;
		}
		finally
		{
			try
			{
				if (recordset != null)
					recordset.close();
				recordset = null;
			}
			catch (Exception er)
			{
				ServiceLogger.logError(er);
			}
		}
	}

	/**
	 * Values are set into the table's own field-value array by index, following the column order
	 * above. The cache is not touched, so a later getRecord loads the new row from the database.
	 */
	public synchronized boolean addRecord(String name, String root, String realPath, byte type,
			boolean enableArchivePolicy, boolean deleted, int aclID, String description, int maxVersionAmount,
			boolean enableLinkedCategory, String linkedCategory, boolean useInheritedSetting)
	{
		FieldValue fieldValue[] = super.fields().values();
		
		fieldValue[0].setValue(name);
		fieldValue[1].setValue(root);
		fieldValue[2].setValue(realPath);
		fieldValue[3].setValue(new Byte(type));
		fieldValue[4].setValue(new Boolean(enableArchivePolicy));
		fieldValue[5].setValue(new Boolean(deleted));
		fieldValue[6].setValue(new Integer(aclID));
		fieldValue[7].setValue(description);
		fieldValue[8].setValue(new Integer(maxVersionAmount));
		fieldValue[9].setValue(new Boolean(enableLinkedCategory));
		fieldValue[10].setValue(linkedCategory);
		fieldValue[11].setValue(new Boolean(useInheritedSetting));
		
		try
		{
			// If the insert fails, names is left unchanged and false is returned.
			super.insert(fieldValue);
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return false;
		}

		// The contains check stops a name already known from being listed twice.
		if (!names.contains(name))
			names.add(name);
		return true;
	}

	/**
	 * Three steps: a name not in names gives null at once; otherwise the cached record is
	 * returned; failing that, the row is loaded and passed to the cache only if the load found it.
	 */
	public synchronized Object getRecord(String name)
	{
		if (names.contains(name))
		{
			Object result;
			result = cache.getRecord(name);

			if (result == null)
			{
				result = loadRecord(name);
				if (result != null)
					cache.I(result);
			}

			return result;
		}

		return null;
	}

	/**
	 * Queries by NAME and builds a record from the first matching row only. It returns null when
	 * no row matches or the query fails.
	 */
	private Object loadRecord(String name)
	{
		Object result = null;
		Recordset dRecordset = null;

		// where
		StringBuffer whereBlots = new StringBuffer();
		// For name "docs" the clause is " WHERE NAME = " followed by the adapter's formatted
		// literal for "docs".
		whereBlots.append(" WHERE ").append(super.fields(0).getName()).append(" = ")
				.append(adapter.formatValue(name));

		try
		{
			dRecordset = super.query(fields().toArray(), whereBlots.toString(), true);

			while (dRecordset.next())
			{
				result = new DynamicNodeRecord(dRecordset.getString(COLUMN_NAMES[0]),
						dRecordset.getString(COLUMN_NAMES[1]), dRecordset.getString(COLUMN_NAMES[2]),
						dRecordset.getByte(COLUMN_NAMES[3]), dRecordset.getBoolean(COLUMN_NAMES[4]),
						dRecordset.getBoolean(COLUMN_NAMES[5]), dRecordset.getInt(COLUMN_NAMES[6]),
						dRecordset.getString(COLUMN_NAMES[7]), dRecordset.getInt(COLUMN_NAMES[8]),
						dRecordset.getBoolean(COLUMN_NAMES[9]), dRecordset.getString(COLUMN_NAMES[10]),
						dRecordset.getBoolean(COLUMN_NAMES[11]));
				// The break keeps only the first row, even if several rows share the name.
				break;
			}
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			result = null;
		}
		finally
		{
			try
			{
				if (dRecordset != null)
					dRecordset.close();
				dRecordset = null;
			}
			catch (Exception er)
			{
				ServiceLogger.logError(er);
			}
		}
		return result;
	}

	/**
	 * Updates only ACLID for rows whose NAME matches. On failure, false is returned and the cache
	 * is left as it was.
	 */
	public synchronized boolean updateAcl(String name, int acl)
	{
		FieldValue fieldValue[] = new FieldValue[1];
		fieldValue[0] = super.fields(6).createFieldValue();
		fieldValue[0].setValue(new Integer(acl));
		StringBuffer whereBlots = new StringBuffer();
		whereBlots.append("WHERE ").append(super.fields(0).getName()).append("=").append(adapter.formatValue(name));
		try
		{
			super.update(fieldValue, whereBlots.toString());
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return false;
		}

		// A record that is not cached needs no patch, because a later load reads the updated row.
		Object record = cache.getRecord(name);
		if (record != null)
			((DynamicNodeRecord) record).setAclID(acl);

		return true;
	}

	/**
	 * Works like updateAcl, but writes MAXVERSIONAMOUNT (field 8).
	 */
	public synchronized boolean updateMaxVersionAmount(String name, int maxVersionAmount)
	{
		FieldValue fieldValue[] = new FieldValue[1];
		fieldValue[0] = super.fields(8).createFieldValue();
		fieldValue[0].setValue(new Integer(maxVersionAmount));
		StringBuffer whereBlots = new StringBuffer();
		whereBlots.append("WHERE ").append(super.fields(0).getName()).append("=").append(adapter.formatValue(name));
		try
		{
			super.update(fieldValue, whereBlots.toString());
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return false;
		}

		Object record = cache.getRecord(name);
		if (record != null)
			((DynamicNodeRecord) record).setMaxVersionAmount(maxVersionAmount);

		return true;
	}

	public synchronized boolean updateDescriptionAndLinkedCatProp(String name, String description,
			boolean enableLinkedCategory, String linkedCategory, boolean useInheritedSetting)
	{
		// The four values are written together in one update call: description, then the three
		// linked-category fields 9 to 11.
		FieldValue fieldValue[] = new FieldValue[4];
		fieldValue[0] = super.fields(7).createFieldValue();
		fieldValue[0].setValue(description);

		fieldValue[1] = super.fields(9).createFieldValue();
		fieldValue[2] = super.fields(10).createFieldValue();
		fieldValue[3] = super.fields(11).createFieldValue();
		fieldValue[1].setValue(new Boolean(enableLinkedCategory));
		fieldValue[2].setValue(linkedCategory);
		fieldValue[3].setValue(new Boolean(useInheritedSetting));

		StringBuffer whereBlots = new StringBuffer();
		whereBlots.append("WHERE ").append(super.fields(0).getName()).append("=").append(adapter.formatValue(name));

		try
		{
			super.update(fieldValue, whereBlots.toString());
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return false;
		}

		// The cached record is patched only after the database update succeeds. This keeps the
		// cache from showing values that were never stored.
		Object record = cache.getRecord(name);

		if (record != null)
		{
			((DynamicNodeRecord) record).setDescription(description);
			((DynamicNodeRecord) record).setLinkedCatalogProps(enableLinkedCategory, linkedCategory,
					useInheritedSetting);
		}

		return true;
	}
	
	/**
	 * Writes only DESCRIPTION (field 7), keeping the same rule of updating the cache only on
	 * success.
	 */
	public synchronized boolean updateDescription(String name, String description)
	{
		FieldValue fieldValue[] = new FieldValue[1];
		fieldValue[0] = super.fields(7).createFieldValue();
		fieldValue[0].setValue(description);

		StringBuffer whereBlots = new StringBuffer();
		whereBlots.append("WHERE ").append(super.fields(0).getName()).append("=").append(adapter.formatValue(name));

		try
		{
			super.update(fieldValue, whereBlots.toString());
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return false;
		}

		Object record = cache.getRecord(name);

		if (record != null)
		{
			((DynamicNodeRecord) record).setDescription(description);
		}

		return true;
	}
	
	/**
	 * Writes only the three linked-category fields, in the order 9, 10, 11, matching the order of
	 * the values.
	 */
	public synchronized boolean updateLinkedCatalogProps(String name, boolean enableLinkedCategory, String linkedCategory,
			boolean useInheritedSetting)
	{
		FieldValue fieldValue[] = new FieldValue[3];

		fieldValue[0] = super.fields(9).createFieldValue();
		fieldValue[1] = super.fields(10).createFieldValue();
		fieldValue[2] = super.fields(11).createFieldValue();
		fieldValue[0].setValue(new Boolean(enableLinkedCategory));
		fieldValue[1].setValue(linkedCategory);
		fieldValue[2].setValue(new Boolean(useInheritedSetting));

		StringBuffer whereBlots = new StringBuffer();
		whereBlots.append("WHERE ").append(super.fields(0).getName()).append("=").append(adapter.formatValue(name));

		try
		{
			super.update(fieldValue, whereBlots.toString());
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return false;
		}

		Object record = cache.getRecord(name);

		if (record != null)
		{
			((DynamicNodeRecord) record).setLinkedCatalogProps(enableLinkedCategory, linkedCategory,
					useInheritedSetting);
		}

		return true;
	}
	

	/**
	 * Cache and names are cleared only after the row delete succeeds. On failure, later lookups
	 * still treat the name as existing.
	 */
	public synchronized boolean deleteRecord(String name)
	{
		StringBuffer whereBlots = new StringBuffer();
		whereBlots.append("WHERE ").append(super.fields(0).getName()).append("=").append(adapter.formatValue(name));

		try
		{
			super.delete(whereBlots.toString());
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return false;
		}

		cache.removeRecord(name);
		names.remove(name);
		return true;
	}

	/**
	 * Returns false both on error and when the table was already empty. names is cleared only when
	 * the delete succeeds, and the cache with it.
	 */
	public synchronized boolean deleteAll()
	{
		try
		{
			// Once the delete succeeds, the previous cache object is replaced outright instead of
			// being emptied entry by entry.
			int result = super.delete("");
			names.clear();
			cache = new DynamicNodeCache();
			return result > 0;
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * Returns -1 when the name is not in names, when no row matches, or when the query fails.
	 * Otherwise it returns the cached value or the first row's ACLID.
	 */
	public int getAclID(String name)
	{
		if (!names.contains(name))
			return -1;

		Object dyn = cache.getRecord(name);

		if (dyn != null)
			return ((DynamicNodeRecord) dyn).getAclID();

		StringBuffer whereBlots = new StringBuffer();
		whereBlots.append(" WHERE ").append(super.fields(0).getName()).append(" = ")
				.append(adapter.formatValue(name));

		Recordset recordset = null;
		try
		{
			recordset = super.query(fields().toArray(), whereBlots.toString(), true);

			// Returns on the first row. The finally block still closes the recordset before the
			// value reaches the caller.
			while (recordset.next())
				return recordset.getInt(COLUMN_NAMES[6]);
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
		}
		finally
		{
			try
			{
				if (recordset != null)
					recordset.close();
				recordset = null;
			}
			catch (Exception er)
			{
				ServiceLogger.logError(er);
			}
		}
		return -1;
	}
	
	/**
	 * Follows the same lookup order and -1 rules as getAclID, but reads MAXVERSIONAMOUNT.
	 */
	public int getMaxVersionAmount(String name)
	{
		if (!names.contains(name))
			return -1;

		Object dyn = cache.getRecord(name);

		if (dyn != null)
		{
			return ((DynamicNodeRecord) dyn).getMaxVersionAmount();
		}
		StringBuffer whereBlots = new StringBuffer();
		whereBlots.append(" WHERE ").append(super.fields(0).getName()).append(" = ")
				.append(adapter.formatValue(name));

		Recordset recordset = null;
		try
		{
			recordset = super.query(fields().toArray(), whereBlots.toString(), true);

			while (recordset.next())
				return recordset.getInt(COLUMN_NAMES[8]);
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
		}
		finally
		{
			try
			{
				if (recordset != null)
					recordset.close();
				recordset = null;
			}
			catch (Exception er)
			{
				ServiceLogger.logError(er);
			}
		}
		return -1;
	}

	/**
	 * Being in names is not enough: the row is also checked by querying the database. A query
	 * error counts as not existing.
	 */
	public boolean isNodeExists(String name)
	{
		if (!names.contains(name))
		{
			return false;
		}

		StringBuffer whereBlots = new StringBuffer();
		whereBlots.append(" WHERE ").append(super.fields(0).getName()).append(" = ")
				.append(adapter.formatValue(name));

		Recordset recordset = null;
		try
		{
			recordset = super.query(fields().toArray(), whereBlots.toString(), true);
			while (recordset.next()) 
				return true;			
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
		}
		finally
		{
			try
			{
				if (recordset != null)
					recordset.close();
				recordset = null;
			}
			catch (Exception er)
			{
				ServiceLogger.logError(er);
			}
		}
		return false;
	}

	/**
	 * Builds a fresh record for every row and does not use the cache. On a query error, it returns
	 * the records read before the failure, and it returns an empty vector when the table has no
	 * rows.
	 */
	public Vector getAllRecords()
	{
		Vector vector = new Vector();

		Recordset recordset = null;
		try
		{
			recordset = super.query(fields().toArray(), null, true);
			while (recordset.next())
			{
				vector.addElement(new DynamicNodeRecord(recordset.getString(COLUMN_NAMES[0]),
						recordset.getString(COLUMN_NAMES[1]), recordset.getString(COLUMN_NAMES[2]),
						recordset.getByte(COLUMN_NAMES[3]), recordset.getBoolean(COLUMN_NAMES[4]),
						recordset.getBoolean(COLUMN_NAMES[5]), recordset.getInt(COLUMN_NAMES[6]),
						recordset.getString(COLUMN_NAMES[7]), recordset.getInt(COLUMN_NAMES[8]),
						recordset.getBoolean(COLUMN_NAMES[9]), recordset.getString(COLUMN_NAMES[10]),
						recordset.getBoolean(COLUMN_NAMES[11])));
			}
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
		}
		finally
		{
			try
			{
				if (recordset != null)
					recordset.close();
				recordset = null;
			}
			catch (Exception er)
			{
				ServiceLogger.logError(er);
			}
		}
		return vector;
	}
}
