/*
 * Serves rows held in memory through the JDBC ResultSet interface and describes their columns
 * through ResultSetMetaData, with one object playing both roles. Callers add FieldValue arrays
 * with insertRow(FieldValue[]), then move forward with next(), which starts the cursor on first
 * use and keeps the row it reached as the current row. Getters read the current row by 1-based
 * index, and name-based getters first turn the name into an index through a case-insensitive map
 * built from the Field array. Metadata comes from that same array. Updates, streams, large objects
 * and most cursor moves throw SQLException.
 */
package jet.server.db.core;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;

public class MemResultSet implements ResultSet, ResultSetMetaData {
    /**
     * Each entry is one FieldValue array, kept in insertion order; List.add stores the array
     * reference as given.
     */
    private List rows;
    /**
     * Null until first(), last() or the first next() creates an iterator over rows; close() sets
     * it back to null.
     */
    private Iterator cursor;
    private Field[] columns;
    /**
     * Row last returned by next(); each value getter reads from it, so it must be set by a next()
     * that returned true, and it keeps the final row after next() returns false.
     */
    private FieldValue[] currentRow;
    /**
     * Maps column name to its zero-based position in columns; findColumn adds one to match JDBC
     * numbering.
     */
    private HashMap columnIndex;
    /**
     * True after first() until next() reads a row; isFirst() reports it.
     */
    private boolean first = false;
    
    /**
     * The fields fix the column order: column n in every getter and metadata call is fields[n -
     * 1].
     */
    public MemResultSet(Field[] fields) {
        // A LinkedList keeps insertion order and lets deleteRow remove the current row through the
        // iterator.
        rows = new LinkedList();
        columnIndex = new HashMap();
        columns = fields;
        for(int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            // Keys are the field names upper-cased, as findColumn() upper-cases its argument, so
            // a column is found by name in any case.
            // A repeated name keeps the index of its last occurrence.
            columnIndex.put(field.getName().toUpperCase(), new Integer(i));
        }
    }

    /**
     * Adds a row at the end; getters index the array directly, so it should hold one value per
     * column in field order. Once a cursor exists, adding a row makes the cursor's next advance
     * throw ConcurrentModificationException.
     */
    public void insertRow(FieldValue[] fv) {
        rows.add(fv);
    }
    
    public int getConcurrency() throws SQLException {
        // Reports read-only, matching the update methods, which all throw.
        return ResultSet.CONCUR_READ_ONLY;
    }

    public int getFetchDirection() throws SQLException {
        return ResultSet.FETCH_FORWARD;
    }

    public int getFetchSize() throws SQLException {
        // Fetch size has no effect, as all rows are already in memory; setFetchSize ignores its
        // argument and this reports 0.
        return 0;
    }

    public int getRow() throws SQLException {
        // The row number is not tracked, so this throws.
        throw new SQLException("Not supported");
    }

    public int getType() throws SQLException {
        // Forward-only is reported, yet first() and last() still reposition the cursor within the
        // list.
        return ResultSet.TYPE_FORWARD_ONLY;
    }

    public void afterLast() throws SQLException {
        // Only first(), last() and next() move the cursor; afterLast, beforeFirst, previous,
        // absolute and relative throw.
        throw new SQLException("Not supported");
    }

    public void beforeFirst() throws SQLException {
        throw new SQLException("Not supported");
    }

    public void cancelRowUpdates() throws SQLException {
        throw new SQLException("Not supported");
    }

    public void clearWarnings() throws SQLException {
        // Warnings are not kept; clearWarnings and getWarnings both throw.
        throw new SQLException("Not supported");    
    }

    public void close() throws SQLException {
        // Releases the rows, cursor, name map, columns and current row; isClosed() then reports
        // true because columns is null.
        rows.clear();
        cursor = null;
        columnIndex.clear();
        columns = null;
        currentRow = null;
    }

    public void deleteRow() throws SQLException {
        // Removes the row most recently returned by next() from the list. The Iterator contract
        // allows one removal per next() call and throws IllegalStateException otherwise;
        // currentRow still refers to the removed array.
        cursor.remove();
    }

    public void insertRow() throws SQLException {
        // The no-argument JDBC form throws; rows are added only through insertRow(FieldValue[]).
        throw new SQLException("Not supported");    
    }
    
    public void moveToCurrentRow() throws SQLException {
        throw new SQLException("Not supported");    
    }

    public void moveToInsertRow() throws SQLException {
        throw new SQLException("Not supported");    
    }

    public void refreshRow() throws SQLException {
        throw new SQLException("Not supported");    
    }

    public void updateRow() throws SQLException {
        throw new SQLException("Not supported");    
    }
    
    public boolean first() throws SQLException {
        // Starts a fresh iterator before the first row without loading it, so currentRow is
        // unchanged until the following next(). It returns true even when there are no rows.
        cursor = rows.listIterator(0);
        first = true;
        return true;
    }

    public boolean isAfterLast() throws SQLException {
        // isAfterLast and isBeforeFirst report false whatever the cursor position, even before the
        // first next().
        return false;
    }

    public boolean isBeforeFirst() throws SQLException {
        return false;
    }
 
    public boolean isFirst() throws SQLException {
        // True only between first(), or next()'s implicit start on an empty list, and the next
        // successful next().
        return first;
    }

    public boolean isLast() throws SQLException {
        // True when no row follows the one last read, e.g. after reading the second of two rows.
        // It needs a cursor, so call it after next(), first() or last().
        return cursor.hasNext() == false;
    }

    public boolean last() throws SQLException {
        // Places the iterator after the final row, so the following next() returns false and
        // isLast() is true; currentRow is left as it was.
        cursor = rows.listIterator(rows.size());
        return true;
    }

    public boolean next() throws SQLException {
       // The first call starts the cursor through first(), so no explicit positioning is needed.
       if(cursor == null)
           first();
       
       if(cursor.hasNext()) {
           // Example with two rows: calls return true with row 1, true with row 2, then false,
           // leaving row 2 current. Clearing first here makes isFirst() false once a row is read.
           currentRow = (FieldValue[])cursor.next();
           this.first = false;
           return true;
       }
       else
           return false;
    }

    public boolean previous() throws SQLException {
        throw new SQLException("Not supported");  
    }

    public boolean rowDeleted() throws SQLException {
        throw new SQLException("Not supported");  
    }

    public boolean rowInserted() throws SQLException {
        throw new SQLException("Not supported");  
    }

    public boolean rowUpdated() throws SQLException {
        throw new SQLException("Not supported");  
    }

    public boolean wasNull() throws SQLException {
        // Returns false without consulting the last value read; callers needing null detection can
        // test getObject() for null.
        return false;
    }

    public byte getByte(int columnIndex) throws SQLException {
        // Indexes are 1-based: getByte(1) reads currentRow[0]. Each typed getter by index follows
        // this pattern through the matching FieldValue method; an index of 0 or above the column
        // count raises ArrayIndexOutOfBoundsException rather than SQLException.
        return currentRow[columnIndex-1].getByte();
    }

    public double getDouble(int columnIndex) throws SQLException {
        return currentRow[columnIndex-1].getDouble();
    }

    public float getFloat(int columnIndex) throws SQLException {
        return currentRow[columnIndex-1].getFloat();
    }

    public int getInt(int columnIndex) throws SQLException {
        return currentRow[columnIndex-1].getInt();
    }

    public long getLong(int columnIndex) throws SQLException {
        return currentRow[columnIndex-1].getLong();
    }

    public short getShort(int columnIndex) throws SQLException {
        return currentRow[columnIndex-1].getShort();
    }

    public void setFetchDirection(int direction) throws SQLException {
       // Only the forward direction that getFetchDirection reports is available, so changing it
       // throws.
       throw new SQLException("Not supported");
    }

    public void setFetchSize(int rows) throws SQLException {
    }

    public void updateNull(int columnIndex) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public boolean absolute(int row) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        return currentRow[columnIndex-1].getBoolean();
    }

    public boolean relative(int rows) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        // Conversion, if any, to bytes is done by FieldValue.getBytes().
        return currentRow[columnIndex-1].getBytes();
    }

    public void updateByte(int arg0, byte arg1) throws SQLException {
        // Every update method, by index or by name, throws, as the set is read-only.
        throw new SQLException("Not supported");  
    }

    public void updateDouble(int arg0, double arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateFloat(int arg0, float arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateInt(int arg0, int arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateLong(int arg0, long arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateShort(int arg0, short arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateBoolean(int arg0, boolean arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateBytes(int arg0, byte[] arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        // Values are not offered as streams; the stream and reader getters by index and by name
        // throw.
        throw new SQLException("Not supported");  
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Object getObject(int columnIndex) throws SQLException {
        // Returns the object from FieldValue.getValue() with no conversion here.
        return currentRow[columnIndex-1].getValue();
    }

    public void updateObject(int arg0, Object arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateObject(int arg0, Object arg1, int arg2) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public String getCursorName() throws SQLException {
        throw new SQLException("Not supported");  
    }

    public String getString(int columnIndex) throws SQLException {
        return currentRow[columnIndex-1].getString();
    }

    public void updateString(int arg0, String arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public byte getByte(String columnName) throws SQLException {
        // Each name-based getter resolves the name with findColumn and then calls the index form,
        // so it shares that form's index and current-row rules.
        return getByte(findColumn(columnName));
    }

    public double getDouble(String columnName) throws SQLException {
        return getDouble(findColumn(columnName));
    }

    public float getFloat(String columnName) throws SQLException {
        return getFloat(findColumn(columnName));
    }

    public int findColumn(String columnName) throws SQLException {
        // Upper-cases the name, looks up its zero-based position and adds one; e.g. with columns
        // ID and NAME, findColumn("name") returns 2. An unknown name finds no entry, and calling
        // intValue() on it throws NullPointerException, not SQLException.
        return ((Integer)columnIndex.get(columnName.toUpperCase())).intValue() + 1;
    }

    public int getInt(String columnName) throws SQLException {
        return getInt(findColumn(columnName));
    }

    public long getLong(String columnName) throws SQLException {
        return getLong(findColumn(columnName));
    }

    public short getShort(String columnName) throws SQLException {
        return getShort(findColumn(columnName));
    }

    public void updateNull(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public boolean getBoolean(String columnName) throws SQLException {
        return getBoolean(findColumn(columnName));
    }

    public byte[] getBytes(String columnName) throws SQLException {
        return getBytes(findColumn(columnName));
    }

    public void updateByte(String arg0, byte arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateDouble(String arg0, double arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateFloat(String arg0, float arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateInt(String arg0, int arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateLong(String arg0, long arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateShort(String arg0, short arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateBoolean(String arg0, boolean arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateBytes(String arg0, byte[] arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        // BigDecimal values are not read; both overloads by index and by name throw.
        throw new SQLException("Not supported");  
    }

    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public URL getURL(int columnIndex) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Array getArray(int columnIndex) throws SQLException {
        // Array, Blob, Clob and Ref values are not supported, by index or by name.
        throw new SQLException("Not supported");  
    }

    public void updateArray(int arg0, Array arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Blob getBlob(int columnIndex) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateBlob(int arg0, Blob arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Clob getClob(int columnIndex) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateClob(int arg0, Clob arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Date getDate(int columnIndex) throws SQLException {
        // Date, time and timestamp getters by index delegate to FieldValue; their Calendar
        // overloads throw instead.
        return currentRow[columnIndex-1].getDate();
    }

    public void updateDate(int arg0, Date arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Ref getRef(int columnIndex) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateRef(int arg0, Ref arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        // The same object serves as its metadata, reading the same columns array as the getters.
        return this;
    }

    public SQLWarning getWarnings() throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Statement getStatement() throws SQLException {
        // No Statement is held by this class, so this throws.
        throw new SQLException("Not supported");  
    }

    public Time getTime(int columnIndex) throws SQLException {
        return currentRow[columnIndex-1].getTime();
    }

    public void updateTime(int arg0, Time arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException {
        return currentRow[columnIndex-1].getTimestamp();
    }

    public void updateTimestamp(int arg0, java.sql.Timestamp arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public InputStream getAsciiStream(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public InputStream getBinaryStream(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public InputStream getUnicodeStream(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateAsciiStream(String arg0, InputStream arg1, int arg2) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateBinaryStream(String arg0, InputStream arg1, int arg2) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Reader getCharacterStream(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateCharacterStream(String arg0, Reader arg1, int arg2) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Object getObject(String columnName) throws SQLException {
        return getObject(findColumn(columnName));
    }

    public void updateObject(String arg0, Object arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateObject(String arg0, Object arg1, int arg2) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Object getObject(int columnIndex, Map map) throws SQLException {
        // Type maps are not applied; this throws, and so does the by-name overload, which forwards
        // here.
        throw new SQLException("Not supported");  
    }

    public String getString(String columnName) throws SQLException {
        return getString(findColumn(columnName));
    }

    public void updateString(String arg0, String arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public BigDecimal getBigDecimal(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateBigDecimal(String arg0, BigDecimal arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public URL getURL(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Array getArray(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateArray(String arg0, Array arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Blob getBlob(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateBlob(String arg0, Blob arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Clob getClob(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateClob(String arg0, Clob arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Date getDate(String columnName) throws SQLException {
        return getDate(findColumn(columnName));
    }

    public void updateDate(String arg0, Date arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Date getDate(int arg0, Calendar arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Ref getRef(String columnName) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public void updateRef(String arg0, Ref arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Time getTime(String columnName) throws SQLException {
        return getTime(findColumn(columnName));
    }

    public void updateTime(String arg0, Time arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Time getTime(int arg0, Calendar arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public java.sql.Timestamp getTimestamp(String columnName) throws SQLException {
        return getTimestamp(findColumn(columnName));
    }

    public void updateTimestamp(String arg0, java.sql.Timestamp arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public java.sql.Timestamp getTimestamp(int arg0, Calendar arg1) throws SQLException {
        throw new SQLException("Not supported");  
    }

    public Object getObject(String columnName, Map map) throws SQLException {
        // Resolves the name, then forwards to the index overload, which throws SQLException.
        return getObject(findColumn(columnName), map);
    }

    public Date getDate(String columnName, Calendar cal) throws SQLException {
        // Like the other Calendar overloads by name, this resolves the column and reaches an index
        // overload that throws.
        return getDate(findColumn(columnName), cal);
    }

    public Time getTime(String columnName, Calendar cal) throws SQLException {
        return getTime(findColumn(columnName), cal);
    }

    public java.sql.Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
        return getTimestamp(findColumn(columnName), cal);
    }

    public int getColumnCount() throws SQLException {
        // Counts every field passed to the constructor, including any whose name repeats an
        // earlier one.
        return columns.length;
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        // Uses the length of the display name, not the width of the data; e.g. a display name
        // "Amount" gives 6.
        return columns[column - 1].getDispName().length();
    }

    public int getColumnType(int column) throws SQLException {
        // Reports the numeric type code from the field's JDBCType, whose typeName() supplies
        // getColumnTypeName.
        return columns[column - 1].getJDBCType().dataType();
    }

    public int getPrecision(int column) throws SQLException {
         // Reports the field's declared size, while getScale() is fixed at 0 whatever the type.
         return columns[column - 1].getSize();
    }

    public int getScale(int column) throws SQLException {
        return 0;
    }

    public int isNullable(int column) throws SQLException {
        // Returns the JDBC unknown constant rather than deriving nullability from the field.
        return ResultSetMetaData.columnNullableUnknown;
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        return false;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        return false;
    }

    public boolean isCurrency(int column) throws SQLException {
        return false;
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        return false;
    }

    public boolean isReadOnly(int column) throws SQLException {
        // Each column reports read-only and not writable, in line with the update methods that
        // throw.
        return true;
    }

    public boolean isSearchable(int column) throws SQLException {
        return false;
    }

    public boolean isSigned(int column) throws SQLException {
        // Reported false for each column, whatever its JDBC type.
        return false;
    }

    public boolean isWritable(int column) throws SQLException {
        return false;
    }

    public String getCatalogName(int column) throws SQLException {
        // Catalog, schema and table names are not kept and come back as null, as does
        // getColumnClassName.
        return null;
    }

    public String getColumnClassName(int column) throws SQLException {
        return null;
    }

    public String getColumnLabel(int column) throws SQLException {
        // The label comes from the display name, while getColumnName returns the field name, so
        // the two can differ.
        return columns[column - 1].getDispName();
    }

    public String getColumnName(int column) throws SQLException {
        return columns[column - 1].getName();
    }

    public String getColumnTypeName(int column) throws SQLException {
        return columns[column - 1].getJDBCType().typeName();
    }

    public String getSchemaName(int column) throws SQLException {
        return null;
    }

    public String getTableName(int column) throws SQLException {
        return null;
    }

    // JDBC 4 members
    public <T> T getObject(int a0, Class<T> a1) throws SQLException {
        // Fetches the value by index and casts it with Class.cast; a value of another type raises
        // ClassCastException rather than SQLException, and a null value comes back as null.
        return a1.cast(getObject(a0));
    }

    public <T> T getObject(String a0, Class<T> a1) throws SQLException {
        return a1.cast(getObject(a0));
    }

    public boolean isClosed() throws SQLException {
        // Closed is judged only by columns being null, which happens only in close().
        return columns == null;
    }

    public int getHoldability() throws SQLException {
        return ResultSet.HOLD_CURSORS_OVER_COMMIT;
    }

    public void updateAsciiStream(String a0, java.io.InputStream a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateAsciiStream(int a0, java.io.InputStream a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateAsciiStream(String a0, java.io.InputStream a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateAsciiStream(int a0, java.io.InputStream a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateBinaryStream(int a0, java.io.InputStream a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateBinaryStream(int a0, java.io.InputStream a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateBinaryStream(String a0, java.io.InputStream a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateBinaryStream(String a0, java.io.InputStream a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateCharacterStream(String a0, java.io.Reader a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateCharacterStream(String a0, java.io.Reader a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateCharacterStream(int a0, java.io.Reader a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateCharacterStream(int a0, java.io.Reader a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateBlob(String a0, java.io.InputStream a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateBlob(int a0, java.io.InputStream a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateBlob(String a0, java.io.InputStream a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateBlob(int a0, java.io.InputStream a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateClob(int a0, java.io.Reader a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateClob(String a0, java.io.Reader a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateClob(int a0, java.io.Reader a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateClob(String a0, java.io.Reader a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public java.sql.RowId getRowId(int a0) throws SQLException {
        // Row ids, SQLXML and NClob values are not supported, by index or by name.
        throw new SQLException("Not supported");
    }

    public java.sql.RowId getRowId(String a0) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateRowId(String a0, java.sql.RowId a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateRowId(int a0, java.sql.RowId a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNString(int a0, String a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNString(String a0, String a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNClob(int a0, java.io.Reader a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNClob(String a0, java.io.Reader a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNClob(int a0, java.sql.NClob a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNClob(String a0, java.io.Reader a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNClob(String a0, java.sql.NClob a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNClob(int a0, java.io.Reader a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public java.sql.NClob getNClob(int a0) throws SQLException {
        throw new SQLException("Not supported");
    }

    public java.sql.NClob getNClob(String a0) throws SQLException {
        throw new SQLException("Not supported");
    }

    public java.sql.SQLXML getSQLXML(String a0) throws SQLException {
        throw new SQLException("Not supported");
    }

    public java.sql.SQLXML getSQLXML(int a0) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateSQLXML(String a0, java.sql.SQLXML a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateSQLXML(int a0, java.sql.SQLXML a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public String getNString(String a0) throws SQLException {
        // National-character strings are read like ordinary strings through getString.
        return getString(a0);
    }

    public String getNString(int a0) throws SQLException {
        return getString(a0);
    }

    public java.io.Reader getNCharacterStream(int a0) throws SQLException {
        // National-character readers throw like the other reader getters.
        throw new SQLException("Not supported");
    }

    public java.io.Reader getNCharacterStream(String a0) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNCharacterStream(int a0, java.io.Reader a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNCharacterStream(String a0, java.io.Reader a1) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNCharacterStream(String a0, java.io.Reader a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void updateNCharacterStream(int a0, java.io.Reader a1, long a2) throws SQLException {
        throw new SQLException("Not supported");
    }

    public <T> T unwrap(Class<T> a0) throws SQLException {
        // Unwraps only to a type this object already is, such as ResultSet, ResultSetMetaData or
        // MemResultSet, returning this object itself.
        if (a0.isInstance(this))
            return a0.cast(this);
        throw new SQLException("Not a wrapper for " + a0.getName());
    }

    public boolean isWrapperFor(Class<?> a0) throws SQLException {
        // Agrees with unwrap: true exactly for the types this object is an instance of.
        return a0.isInstance(this);
    }
}
