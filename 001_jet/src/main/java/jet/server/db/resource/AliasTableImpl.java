package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.admin.ResourceAlias;
import jet.server.api.db.Database;
import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;
import jet.server.jrc.resource.ResourceAliasImpl;
import jet.server.log.ServiceLogger;

/**
 * Wraps the ALIASES_2 table, where each row ties one alias to a principal identified by name plus
 * a type code. All public methods that touch the table are synchronized, so they run one at a time
 * per instance. SQL failures are logged and show up only as a false, null, zero or empty result.
 */
public class AliasTableImpl extends TableImpl implements Table, AliasTable {
  
  /**
   * The order must match the append calls in the constructor and the value indexes used in
   * addRecord and copyRecords. Index 0 is the ID.
   */
  private static final String[] COLUMNS= {"ID", "PRINCIPAL_NAME", "PRINCIPAL_TYPE", "ALIAS_NAME", "PARENT_NAME", "MAP_RESOURCE", "HIDDEN"};
  
  /** method Action when create table
   *
   * @param db Database
   * @param udt UpdateDetailsTable
   * @return AliasTableImpl
   * @throws InstantiationException
   * @throws SQLException
   *
   */
  public static AliasTableImpl newInstance(Database db, UpdateDetailsTable udt) throws InstantiationException, SQLException {
    return new AliasTableImpl(db, udt);
  }

  /** constructor class AliasTableImpl
   *
   * @param db Database
   * @param udt UpdateDetailsTable
   * @throws InstantiationException
   * @throws SQLException
   *
   */
  private AliasTableImpl(Database db, UpdateDetailsTable udt) throws InstantiationException, SQLException {
    super(db, "ALIASES_2");

    // Columns are appended in COLUMNS order, so fields(n) and values()[n] below refer to
    // COLUMNS[n].
    super.append(new FieldImpl(getName(), COLUMNS[0], JDBCType.INTEGER, 0, 7, 0));
    super.append(new FieldImpl(getName(), COLUMNS[1], JDBCType.VARCHAR, 256, 1, 0));
    super.append(new FieldImpl(getName(), COLUMNS[2], JDBCType.TINYINT, 0, 1, 0));
    super.append(new FieldImpl(getName(), COLUMNS[3], JDBCType.VARCHAR, 256, 1, 0));
    super.append(new FieldImpl(getName(), COLUMNS[4], JDBCType.VARCHAR, 256, 0, 0));
    super.append(new FieldImpl(getName(), COLUMNS[5], JDBCType.VARCHAR, 256, 1, 0));
    super.append(new FieldImpl(getName(), COLUMNS[6], JDBCType.BIT, 0, 1, 0));
    
    // if table does not exist - create it
    if (!db.tables().contains(super.getName()))
      adapter.createTable(this);
    ((DatabaseImpl)db).append(this);

    // check for data in old-style table
    String alias1_name= "ALIASES_1";
    // The migration from the older table runs on every construction while ALIASES_1 still exists.
    // This table must already be created and registered above, because copyRecords inserts into
    // it.
    if (db.tables().contains(alias1_name)) {
      Table alias1_table= db.tables(alias1_name);

      // The copy and clear run only when udt holds no update flag for ALIASES_1. Once the flag is
      // set, later runs go straight to dropping the table, so rows are not copied a second time.
      if (!udt.isUpdating(alias1_name)) {
      // copy all records to new table
      copyRecords(alias1_table);

      // clear old table
      alias1_table.delete("");
      udt.setUpdateDetails(alias1_name, true);
      }

      // A failed drop is logged and does not stop construction. The table is removed from the
      // database's list either way.
      try { adapter.dropTable(alias1_table); }
      catch (SQLException e) { ServiceLogger.logError(3640001, alias1_name, 3); ServiceLogger.logError(e, 3); }
      ((DatabaseImpl)db).remove(alias1_table);
    }
    // seed the id generator with the largest stored id, as copied rows keep theirs
    int maxID = super.queryMaxValue(COLUMNS[0], null, false).intValue();
    adapter.setID(this, fields(COLUMNS[0]), maxID == Integer.MIN_VALUE ? 0 : maxID);
  }
  
  /** method Action when add Alias of Record<br>
   *
   * @param principal_name String
   * @param principal_type byte
   * @param alias_name String
   * @param parent_name String
   * @param repository_name String
   * @param hidden boolean
   * @return boolean true or false
   *
   */
  public synchronized boolean addRecord( String principal_name, byte principal_type,
                            String alias_name, String parent_name,
                                         String repository_name, boolean hidden) {
    // Values are filled by COLUMNS index, and the ID comes from nextRecordID rather than from the
    // caller.
    FieldValue[] values= fields().values();
    try { values[0].setValue(new Integer(nextRecordID())); }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); return false; }
    values[1].setValue(principal_name);
    values[2].setValue(new Byte(principal_type));
    values[3].setValue(alias_name);
    values[4].setValue(parent_name);
    values[5].setValue(repository_name);
    values[6].setValue(new Boolean(hidden));

    // Returns false only when the ID lookup or the insert throws, after the error is logged.
    try { super.insert(values); return true; }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); }
    return false;
  }

  /** method Action when get Alias of Database<br>
   *
   * @param principal_name String
   * @param principal_type byte
   * @param alias_name String
   * @return ResourceAlias
   *
   */
  public synchronized ResourceAlias getRecord(String principal_name, byte principal_type, 
                                              String alias_name) {
    Recordset recordset= null;
    // String keys go through adapter.formatValue, while the byte type is appended as a plain
    // number.
    String where= " WHERE " + super.fields(1).getName() + " = " + adapter.formatValue(principal_name) +
                  " AND " + super.fields(2).getName() + " = " + principal_type + 
                  " AND " + super.fields(3).getName() + " = " + adapter.formatValue(alias_name);

    try {
      recordset= super.query(fields().toArray(), where, true);
      // Only the first matching row is returned. Null means either no match or a logged SQL error.
      if (recordset.next())
        return new ResourceAliasImpl( recordset.getString(COLUMNS[1]), recordset.getByte(COLUMNS[2]),
                                        recordset.getString(COLUMNS[3]), recordset.getString(COLUMNS[4]),
                                        recordset.getString(COLUMNS[5]), recordset.getBoolean(COLUMNS[6]));
    }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); }
    finally {
      try { if (recordset != null) recordset.close(); }
      catch(Exception e) { ServiceLogger.logError(e); }
    }
    return null;
  }

  /** method Action when get Alias of Database<br>
   *
   * @param principal_name String
   * @param principal_type byte
   * @return Vector
   *
   */
  public synchronized Vector getAliasesByPrincipal(String principal_name, byte principal_type) {
    Recordset recordset= null;
    Vector result= new Vector();
    String where= " WHERE " + super.fields(1).getName() + " = " + adapter.formatValue(principal_name) +
                  " AND " + super.fields(2).getName() + " = " + principal_type;

    try {
      recordset= super.query(fields().toArray(), where, true);
      while (recordset.next())
        result.addElement( new ResourceAliasImpl( recordset.getString(COLUMNS[1]), recordset.getByte(COLUMNS[2]),
                                        recordset.getString(COLUMNS[3]), recordset.getString(COLUMNS[4]),
                                        recordset.getString(COLUMNS[5]), recordset.getBoolean(COLUMNS[6])));
    }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); }
    finally {
      try { if (recordset != null) recordset.close(); }
      catch(Exception e) { ServiceLogger.logError(e); }
    }
    return result;
  }

  /** method Action when next ID of record<br>
   *
   * @throws SQLException
   * @return int
   *
   */
  protected synchronized int nextRecordID() throws SQLException {
    int id= 1;
    try {id= adapter.getID(this, this.fields(COLUMNS[0])); }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); throw sqle; }
    return id;
  }

  /** method Action when delete Record of Alias<br>
   *
   * @param principal_name String
   * @param principal_type byte
   * @param alias_name String
   * @return boolean true or false
   *
   */
  public synchronized boolean deleteRecord(String principal_name, byte principal_type, 
                                          String alias_name) {
    // With a null alias_name, every alias of the principal is deleted. True means the delete ran,
    // even if no row matched.
    String where= " WHERE " + super.fields(1).getName() + " = " + 
                  adapter.formatValue(principal_name) +
                  " AND " + super.fields(2).getName() + " = " + principal_type;
    if (alias_name != null)
      where+= " AND " + super.fields(3).getName() + "=" + adapter.formatValue(alias_name);

    try { super.delete(where); return true; }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); }
    return false;
  }

  /** method Action when get Count of Alias<br>
   *
   * @param principal_name String
   * @param principal_type byte
   * @return int
   *
   */
  public synchronized int getAliasCount(String principal_name, byte principal_type) {
    int count= 0;
    String where= " WHERE " + super.fields(1).getName() + " = " + adapter.formatValue(principal_name) +
                  " AND " + super.fields(2).getName() + " = " + principal_type;
    // Zero is returned both when nothing matches and when the query fails.
    try { count= super.queryCountValue(super.fields(0).getName(), where, true); }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); }
    return count;
  }

  /** method Action when get Principal Names by type<br>
   *
   * @param principal_type byte
   * @return Vector
   *
   */
  private synchronized Vector getAliasNamesByType(byte principal_type) {
    Recordset recordset= null;
    Vector result= new Vector();
    String where= " WHERE " + super.fields(2).getName() + " = " + principal_type;

    try {
      recordset= super.query(new Field[] { super.fields(1) }, where, true);
      while (recordset.next())
        result.addElement(recordset.getString(COLUMNS[1]));
    }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); }
    finally {
      try { if (recordset != null) recordset.close(); }
      catch(Exception e) { ServiceLogger.logError(e); }
    }
    return result;
  }

  /** method Action when get Alias User is assigned<br>
   *
   * @return Vector
   *
   */
  public Vector getAssignedAliasUsers() {
    // Type code 0 is queried here, 1 in getAssignedAliasRoles and 2 in getAssignedAliasGroups.
    return getAliasNamesByType((byte) 0);
  }

  /** method Action when get Alias Role is assigned<br>
   *
   * @return Vector
   *
   */
  public Vector getAssignedAliasRoles() {
    return getAliasNamesByType((byte) 1);
  }

  /** method Action while get Alias Group is assigned<br>
   *
   * @return Vector
   *
   */
  public Vector getAssignedAliasGroups() {
    return getAliasNamesByType((byte) 2);
  }

  /** method Action if Hidden of subAlias<br>
   *
   * @param principal_name String
   * @param principal_type byte
   * @param subAlias_name String
   * @return boolean true or false
   *
   */
  public synchronized boolean hiddenSubalias( String principal_name, byte principal_type, String subAlias_name) {
    Recordset recordset= null;
    String where= " WHERE " + super.fields(1).getName() + " = " + adapter.formatValue(principal_name) +
                  " AND " + super.fields(2).getName() + " = " + principal_type +
                  " AND " + super.fields(3).getName() + " = " + adapter.formatValue(subAlias_name);

    try {
      recordset= super.query(new Field[] { super.fields(6) }, where, true);
      // False covers a stored false, no matching row, and a logged SQL error.
      if (recordset.next()) return recordset.getBoolean(COLUMNS[6]);
    }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); }
    finally {
      try { if (recordset != null) recordset.close(); }
      catch(Exception e) { ServiceLogger.logError(e); }
    }
    return false;
  }

  /** method Action when get Alias by parentName<br>
   *
   * @param principal_name String
   * @param principal_type byte
   * @param parentAlias_name String
   * @return Vector
   *
   */
  public synchronized Vector getAliasOfPrincipalByParent( String principal_name, byte principal_type, 
                                                         String parentAlias_name) {
    Recordset recordset= null;
    Vector result= new Vector();
    String where= " WHERE " + super.fields(1).getName() + " = " + adapter.formatValue(principal_name) +
                  " AND " + super.fields(2).getName() + " = " + principal_type +
                  " AND " + super.fields(4).getName() + " = " + adapter.formatValue( parentAlias_name);

    try {
      recordset= super.query(fields().toArray(), where, true);
      while (recordset.next())
        result.addElement( new ResourceAliasImpl( recordset.getString(COLUMNS[1]), recordset.getByte(COLUMNS[2]),
                                        recordset.getString(COLUMNS[3]), recordset.getString(COLUMNS[4]),
                                        recordset.getString(COLUMNS[5]), recordset.getBoolean(COLUMNS[6])));
    }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); }
    finally {
      try { if (recordset != null) recordset.close(); }
      catch(Exception e) { ServiceLogger.logError(e); }
    }
    return result;
  }

  /** method Action when update the record<br>
   *
   * @param principal_name String
   * @param principal_type byte
   * @param alias_name String
   * @param parent_name String
   * @param repository_name String
   * @param hidden boolean
   * @return boolean true or false
   *
   */
  public synchronized boolean updateRecord(String principal_name, byte principal_type,
    String alias_name, String parent_name, String repository_name, boolean hidden) {
    // Only MAP_RESOURCE and HIDDEN are written. The row is selected by principal name, type and
    // alias name.
    FieldValue[] values= {  super.fields(5).createFieldValue(),
                            super.fields(6).createFieldValue() };

    values[0].setValue(repository_name);
    values[1].setValue(new Boolean(hidden));

    String where= " WHERE " + super.fields(1).getName() + " = " + adapter.formatValue(principal_name) +
                  " AND " + super.fields(2).getName() + " = " + principal_type +
                  " AND " + super.fields(3).getName() + " = " + adapter.formatValue(alias_name);

    try { super.update(values, where); return true; }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); }
    return false;
  }

  /** method Action when update repositories name<br>
   *
   * @param old_name String
   * @param new_name String
   * @return boolean true or false
   *
   */
  public synchronized boolean updateResource(String old_name, String new_name) {
    // Renames MAP_RESOURCE values in two passes. The first pass collects old-to-new pairs, and the
    // second runs the updates, so the read cursor is already closed before any update starts.
    Recordset records= null;
    Field[] field= { super.fields(5) };
    Properties newParent= new Properties();

    try {
      records= super.query(field, "", true);
      while (records.next()) {
        String alias_parent= records.getString(COLUMNS[5]);
        // Example with old_name "a/b" and new_name "x": "a/b" maps to "x", and "a/b/c" maps to "x"
        // + "/c" = "x/c". Rows sharing a value collapse to one Properties key, so each distinct
        // value gets one update.
        if (alias_parent.equalsIgnoreCase(old_name) || alias_parent.startsWith(old_name + "/")) {
          if (alias_parent.equalsIgnoreCase(old_name))
            newParent.put(old_name, new_name);
          else newParent.put(alias_parent, new_name + alias_parent.substring(old_name.length()));
        }
      }
    }
    catch(SQLException sqle) { ServiceLogger.logError(sqle); return false; }
    finally {
      try { if (records!= null) { records.close(); } }
      catch(Exception e)   { ServiceLogger.logError(e); }
    }

    Enumeration recordSet= newParent.keys();
    FieldValue[] values= { super.fields(5).createFieldValue() };
    String where= "";

    try {
      while (recordSet.hasMoreElements()) {
        String setName = (String)recordSet.nextElement(); 
        String accordNamesTo = (String)(newParent.get(setName));
        values[0].setValue(accordNamesTo);
        super.update(values, " WHERE " + super.fields(5).getName() +" = "+
                      adapter.formatValue(setName));
      }
      // Any exception stops the remaining updates; it is logged and false is returned.
      return true;
    }
    catch(Exception e) { ServiceLogger.logError(e); }
    return false;
  }

  /**
   * Копировать записи из старой таблицы - дополнительная функция для обновления
   * @param st
   * @throws SQLException
   */
  private void copyRecords(Table st) throws SQLException {
    // Copies each row field by field by column name and keeps the row's original ID. Any
    // SQLException propagates to the constructor before the old table is cleared or flagged.
    Recordset rs= st.query(st.fields().toArray(), null, false);
    while(rs.next()) {
      FieldValue[] fieldValues= super.fields().values();
      fieldValues[0].setValue(rs.fields("ID").getValue());
      fieldValues[1].setValue(rs.fields("PRINCIPAL_NAME").getValue());
      fieldValues[2].setValue(rs.fields("PRINCIPAL_TYPE").getValue());
      fieldValues[3].setValue(rs.fields("ALIAS_NAME").getValue());
      fieldValues[4].setValue(rs.fields("PARENT_NAME").getValue());
      fieldValues[5].setValue(rs.fields("MAP_RESOURCE").getValue());
      fieldValues[6].setValue(rs.fields("HIDDEN").getValue());

      super.insert(fieldValues);
    }

    rs.close();
  }
}
