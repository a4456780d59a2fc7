/*
 * Adapts a search request to java.sql.ResultSet so that callers can read its hits as rows. The
 * constructor opens its own connection, copies the from date, to date and provider id from the
 * report parameters into the request, and executes it. Each next() then moves the request on by
 * one hit and copies its eight fields into an Object array, turning the two licensing dates into
 * Timestamps. Getters by index or label read that array and record wasNull, and getMetaData
 * describes the same eight columns. Of the value getters, only getObject, getString, getDate and
 * getTimestamp without a Calendar or Class return data. All other navigation and every update
 * method throw SQLFeatureNotSupportedException.
 */
package com.ericsson.jreport.ds;

import com.ericsson.jreport.util.ElasticSearchConnection;
import com.ericsson.jreport.util.MissingContentRequest;
import com.ericsson.jreport.util.Parameters;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

import javax.sql.rowset.RowSetMetaDataImpl;

/**
 * Read-only, forward-only result set over a MissingContentRequest: one row per hit, pages
 * fetched on demand by next(). Columns are the fields of RowData; dates are TIMESTAMP.
 */
public class MissingContentRS implements ResultSet
{
    /**
     * The position of a name here is its column index minus one, and it must match the order in
     * which next() fills the row array: index 4 is licensingStartDate, stored in row[3].
     * getMetaData reports a column as TIMESTAMP when its name starts with "licensing", so these
     * names also decide the reported types.
     */
    private static final String[] COLUMNS = { "titleId", "assetName", "assetId", "licensingStartDate",
        "licensingEndDate", "titleBrief", "providerId", "providerName" };

    /**
     * Built by the constructor and released by close(), or by the constructor itself when
     * execute() throws a RuntimeException.
     */
    private final ElasticSearchConnection connection; // kept here, the request holds it only weakly
    private final MissingContentRequest request;
    /**
     * Values of the current hit in COLUMNS order. It is null before the first next() and after
     * next() returns false, and getObject treats null as no current row.
     */
    private Object[] row;
    /**
     * Set by every successful getObject, and so by getString, getTimestamp, getDate and the label
     * overloads that go through it, so that it always describes the last column read.
     */
    private boolean wasNull;
    /**
     * Once true, next() throws and close() does nothing.
     */
    private boolean closed;

    /**
     * Connects with the default configuration file and runs the search.
     *
     * @param params report parameters
     * @throws Exception if the connection or the search fails
     */
    public MissingContentRS(Parameters params) throws Exception {
        // The connection is created first because the request is built on it.
        connection = new ElasticSearchConnection(null);
        request = new MissingContentRequest(connection);
        request.setFromDate(params.getFromDate());
        request.setToDate(params.getToDate());
        request.setProviderId(params.getProviderId());
        // The search runs here, before any next() call, so a failing search ends construction
        // instead of showing up later as an empty result.
        try {
            request.execute();
        } catch (RuntimeException e) {
            // A RuntimeException leaves the caller with no result set to close, so the connection
            // is closed here before rethrowing.
            connection.close();
            throw e;
        }
    }

    public boolean next() throws SQLException {
        // Checked first so that nothing is read from the request after its connection is closed.
        if (closed) {
            throw new SQLException("Result set is closed");
        }
        // When the request has no more hits the row becomes null, so later getters throw "No
        // current row". Otherwise the request's getters are read in COLUMNS order, and the two
        // licensing dates at positions 4 and 5 go through timestamp(). For example, a hit with no
        // end date gives row[4] null, so getTimestamp(5) returns null and wasNull() is true.
        row = !request.next() ? null : new Object[] { request.getTitleId(), request.getAssetName(), request.getAssetId(),
            timestamp(request.getLicensingStartDate()), timestamp(request.getLicensingEndDate()), request.getTitleBrief(),
            request.getProviderId(), request.getProviderName() };
        return row != null;
    }

    private static Timestamp timestamp(java.util.Date date) {
        // A null date stays null; any other date becomes a Timestamp for the same millisecond
        // value.
        return date == null ? null : new Timestamp(date.getTime());
    }

    /**
     * Closes the connection, once.
     */
    public void close() {
        // The guard turns repeat calls into no-ops, so connection.close() runs at most once. The
        // flag is set before closing, so it stays set even if connection.close() throws.
        if (!closed) {
            closed = true;
            connection.close();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public Object getObject(int columnIndex) throws SQLException {
        // Valid indices are 1 to 8. With no current row, the "No current row" message is chosen
        // even when the index is also out of range, and getObject(0) on a row throws "Invalid
        // column index 0".
        if (row == null || columnIndex < 1 || columnIndex > COLUMNS.length) {
            throw new SQLException(row == null ? "No current row" : "Invalid column index " + columnIndex);
        }
        // wasNull is updated only after the checks pass, so a call that throws leaves the previous
        // value.
        wasNull = row[columnIndex - 1] == null;
        return row[columnIndex - 1];
    }

    public boolean wasNull() {
        return wasNull;
    }

    public String getString(int columnIndex) throws SQLException {
        Object value = getObject(columnIndex);
        // Strings come back as they are, and a Timestamp comes back in Timestamp.toString() form,
        // "yyyy-mm-dd hh:mm:ss.fffffffff".
        return value == null ? null : value.toString();
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        Object value = getObject(columnIndex);
        // A null value passes through as null, but a string column throws; getTimestamp(1) on
        // titleId gives "Column 1 is not a date".
        if (value != null && !(value instanceof Timestamp)) {
            throw new SQLException("Column " + columnIndex + " is not a date");
        }
        return (Timestamp) value;
    }

    public Date getDate(int columnIndex) throws SQLException {
        Timestamp value = getTimestamp(columnIndex);
        // The java.sql.Date is built from the Timestamp's millisecond value, so it carries the
        // same instant and the time of day is not cut off.
        return value == null ? null : new Date(value.getTime());
    }

    public int findColumn(String columnLabel) throws SQLException {
        // A linear, case-insensitive search of the eight names that returns the first match plus
        // one, so "ASSETID" gives 3. A null label never matches and ends in "No column null".
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equalsIgnoreCase(columnLabel)) {
                return i + 1;
            }
        }
        throw new SQLException("No column " + columnLabel);
    }

    /**
     * Each label overload resolves the column first, so an unknown label throws before the current
     * row is checked.
     */
    public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
    public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
    public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
    public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }

    public ResultSetMetaData getMetaData() throws SQLException {
        // A new metadata object is built on every call, from COLUMNS alone, without touching the
        // current row or the connection.
        RowSetMetaDataImpl metaData = new RowSetMetaDataImpl();
        metaData.setColumnCount(COLUMNS.length);
        for (int i = 1; i <= COLUMNS.length; i++) {
            // Only licensingStartDate and licensingEndDate match this prefix and become TIMESTAMP;
            // the other six are VARCHAR.
            boolean date = COLUMNS[i - 1].startsWith("licensing");
            metaData.setColumnName(i, COLUMNS[i - 1]);
            metaData.setColumnLabel(i, COLUMNS[i - 1]);
            metaData.setColumnType(i, date ? Types.TIMESTAMP : Types.VARCHAR);
            metaData.setColumnTypeName(i, date ? "TIMESTAMP" : "VARCHAR");
            // Every column is declared nullable, because next() stores whatever the request
            // returns, null included.
            metaData.setNullable(i, ResultSetMetaData.columnNullable);
        }
        return metaData;
    }

    /**
     * These constants match the behaviour: next() is the only way to move, and no value can be
     * changed.
     */
    public int getType() { return TYPE_FORWARD_ONLY; }
    public int getConcurrency() { return CONCUR_READ_ONLY; }
    public int getFetchDirection() { return FETCH_FORWARD; }
    /**
     * No warnings are kept, so getWarnings returns null and clearWarnings has nothing to clear.
     */
    public SQLWarning getWarnings() { return null; }
    public void clearWarnings() { }
    /**
     * Returns null because the constructor runs the search directly and no Statement exists.
     */
    public Statement getStatement() { return null; }

    /**
     * Returns the exception instead of throwing it, so each caller writes "throw unsupported()"
     * and the compiler accepts methods that must return a value. A new exception is made for each
     * call.
     */
    private static SQLException unsupported() {
        return new SQLFeatureNotSupportedException("Read-only, forward-only result set");
    }

    // Not supported by this read-only, forward-only result set.
    public boolean absolute(int row) throws SQLException { throw unsupported(); }
    public void afterLast() throws SQLException { throw unsupported(); }
    public void beforeFirst() throws SQLException { throw unsupported(); }
    public void cancelRowUpdates() throws SQLException { throw unsupported(); }
    public void deleteRow() throws SQLException { throw unsupported(); }
    /**
     * Moving back to the first row would need the hits already read, which next() does not keep.
     */
    public boolean first() throws SQLException { throw unsupported(); }
    public Array getArray(String columnLabel) throws SQLException { throw unsupported(); }
    public Array getArray(int columnIndex) throws SQLException { throw unsupported(); }
    public InputStream getAsciiStream(String columnLabel) throws SQLException { throw unsupported(); }
    public InputStream getAsciiStream(int columnIndex) throws SQLException { throw unsupported(); }
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException { throw unsupported(); }
    public BigDecimal getBigDecimal(String columnLabel, int x1) throws SQLException { throw unsupported(); }
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException { throw unsupported(); }
    public BigDecimal getBigDecimal(int columnIndex, int x1) throws SQLException { throw unsupported(); }
    public InputStream getBinaryStream(String columnLabel) throws SQLException { throw unsupported(); }
    public InputStream getBinaryStream(int columnIndex) throws SQLException { throw unsupported(); }
    public Blob getBlob(String columnLabel) throws SQLException { throw unsupported(); }
    public Blob getBlob(int columnIndex) throws SQLException { throw unsupported(); }
    public boolean getBoolean(String columnLabel) throws SQLException { throw unsupported(); }
    public boolean getBoolean(int columnIndex) throws SQLException { throw unsupported(); }
    public byte getByte(String columnLabel) throws SQLException { throw unsupported(); }
    public byte getByte(int columnIndex) throws SQLException { throw unsupported(); }
    public byte[] getBytes(String columnLabel) throws SQLException { throw unsupported(); }
    public byte[] getBytes(int columnIndex) throws SQLException { throw unsupported(); }
    public Reader getCharacterStream(String columnLabel) throws SQLException { throw unsupported(); }
    public Reader getCharacterStream(int columnIndex) throws SQLException { throw unsupported(); }
    public Clob getClob(String columnLabel) throws SQLException { throw unsupported(); }
    public Clob getClob(int columnIndex) throws SQLException { throw unsupported(); }
    public String getCursorName() throws SQLException { throw unsupported(); }
    /**
     * The Calendar variants throw even though getDate and getTimestamp without a Calendar work.
     */
    public Date getDate(String columnLabel, Calendar x1) throws SQLException { throw unsupported(); }
    public Date getDate(int columnIndex, Calendar x1) throws SQLException { throw unsupported(); }
    public double getDouble(String columnLabel) throws SQLException { throw unsupported(); }
    public double getDouble(int columnIndex) throws SQLException { throw unsupported(); }
    /**
     * Fetch size cannot be read or set, even though next() gets hits one at a time from the
     * request.
     */
    public int getFetchSize() throws SQLException { throw unsupported(); }
    public float getFloat(String columnLabel) throws SQLException { throw unsupported(); }
    public float getFloat(int columnIndex) throws SQLException { throw unsupported(); }
    public int getHoldability() throws SQLException { throw unsupported(); }
    public int getInt(String columnLabel) throws SQLException { throw unsupported(); }
    /**
     * The numeric getters throw for every column, because the columns hold only strings and
     * Timestamps.
     */
    public int getInt(int columnIndex) throws SQLException { throw unsupported(); }
    public long getLong(String columnLabel) throws SQLException { throw unsupported(); }
    public long getLong(int columnIndex) throws SQLException { throw unsupported(); }
    public Reader getNCharacterStream(String columnLabel) throws SQLException { throw unsupported(); }
    public Reader getNCharacterStream(int columnIndex) throws SQLException { throw unsupported(); }
    public NClob getNClob(String columnLabel) throws SQLException { throw unsupported(); }
    public NClob getNClob(int columnIndex) throws SQLException { throw unsupported(); }
    public String getNString(String columnLabel) throws SQLException { throw unsupported(); }
    public String getNString(int columnIndex) throws SQLException { throw unsupported(); }
    public <T> T getObject(String columnLabel, Class<T> x1) throws SQLException { throw unsupported(); }
    public Object getObject(String columnLabel, Map<String, Class<?>> x1) throws SQLException { throw unsupported(); }
    /**
     * The type-converting getObject overloads throw; only the single-argument getObject returns
     * the value.
     */
    public <T> T getObject(int columnIndex, Class<T> x1) throws SQLException { throw unsupported(); }
    public Object getObject(int columnIndex, Map<String, Class<?>> x1) throws SQLException { throw unsupported(); }
    public Ref getRef(String columnLabel) throws SQLException { throw unsupported(); }
    public Ref getRef(int columnIndex) throws SQLException { throw unsupported(); }
    /**
     * No row counter is kept, so the position cannot be reported.
     */
    public int getRow() throws SQLException { throw unsupported(); }
    public RowId getRowId(String columnLabel) throws SQLException { throw unsupported(); }
    public RowId getRowId(int columnIndex) throws SQLException { throw unsupported(); }
    public SQLXML getSQLXML(String columnLabel) throws SQLException { throw unsupported(); }
    public SQLXML getSQLXML(int columnIndex) throws SQLException { throw unsupported(); }
    public short getShort(String columnLabel) throws SQLException { throw unsupported(); }
    public short getShort(int columnIndex) throws SQLException { throw unsupported(); }
    public Time getTime(String columnLabel) throws SQLException { throw unsupported(); }
    public Time getTime(String columnLabel, Calendar x1) throws SQLException { throw unsupported(); }
    public Time getTime(int columnIndex) throws SQLException { throw unsupported(); }
    public Time getTime(int columnIndex, Calendar x1) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(String columnLabel, Calendar x1) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(int columnIndex, Calendar x1) throws SQLException { throw unsupported(); }
    public URL getURL(String columnLabel) throws SQLException { throw unsupported(); }
    public URL getURL(int columnIndex) throws SQLException { throw unsupported(); }
    public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw unsupported(); }
    public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw unsupported(); }
    public void insertRow() throws SQLException { throw unsupported(); }
    /**
     * Position queries throw. A caller finds the end by next() returning false.
     */
    public boolean isAfterLast() throws SQLException { throw unsupported(); }
    public boolean isBeforeFirst() throws SQLException { throw unsupported(); }
    public boolean isFirst() throws SQLException { throw unsupported(); }
    public boolean isLast() throws SQLException { throw unsupported(); }
    public boolean last() throws SQLException { throw unsupported(); }
    public void moveToCurrentRow() throws SQLException { throw unsupported(); }
    public void moveToInsertRow() throws SQLException { throw unsupported(); }
    public boolean previous() throws SQLException { throw unsupported(); }
    public void refreshRow() throws SQLException { throw unsupported(); }
    public boolean relative(int rows) throws SQLException { throw unsupported(); }
    public boolean rowDeleted() throws SQLException { throw unsupported(); }
    public boolean rowInserted() throws SQLException { throw unsupported(); }
    public boolean rowUpdated() throws SQLException { throw unsupported(); }
    /**
     * Throws even when given FETCH_FORWARD, the value that getFetchDirection reports.
     */
    public void setFetchDirection(int direction) throws SQLException { throw unsupported(); }
    public void setFetchSize(int rows) throws SQLException { throw unsupported(); }
    /**
     * Each update method from here on throws, because the row array is rebuilt from the request on
     * every next().
     */
    public void updateArray(String columnLabel, Array x1) throws SQLException { throw unsupported(); }
    public void updateArray(int columnIndex, Array x1) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(String columnLabel, InputStream x1) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(String columnLabel, InputStream x1, int x2) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(String columnLabel, InputStream x1, long x2) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(int columnIndex, InputStream x1) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(int columnIndex, InputStream x1, int x2) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(int columnIndex, InputStream x1, long x2) throws SQLException { throw unsupported(); }
    public void updateBigDecimal(String columnLabel, BigDecimal x1) throws SQLException { throw unsupported(); }
    public void updateBigDecimal(int columnIndex, BigDecimal x1) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(String columnLabel, InputStream x1) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(String columnLabel, InputStream x1, int x2) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(String columnLabel, InputStream x1, long x2) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(int columnIndex, InputStream x1) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(int columnIndex, InputStream x1, int x2) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(int columnIndex, InputStream x1, long x2) throws SQLException { throw unsupported(); }
    public void updateBlob(String columnLabel, Blob x1) throws SQLException { throw unsupported(); }
    public void updateBlob(String columnLabel, InputStream x1) throws SQLException { throw unsupported(); }
    public void updateBlob(String columnLabel, InputStream x1, long x2) throws SQLException { throw unsupported(); }
    public void updateBlob(int columnIndex, Blob x1) throws SQLException { throw unsupported(); }
    public void updateBlob(int columnIndex, InputStream x1) throws SQLException { throw unsupported(); }
    public void updateBlob(int columnIndex, InputStream x1, long x2) throws SQLException { throw unsupported(); }
    public void updateBoolean(String columnLabel, boolean x1) throws SQLException { throw unsupported(); }
    public void updateBoolean(int columnIndex, boolean x1) throws SQLException { throw unsupported(); }
    public void updateByte(String columnLabel, byte x1) throws SQLException { throw unsupported(); }
    public void updateByte(int columnIndex, byte x1) throws SQLException { throw unsupported(); }
    public void updateBytes(String columnLabel, byte[] x1) throws SQLException { throw unsupported(); }
    public void updateBytes(int columnIndex, byte[] x1) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(String columnLabel, Reader x1) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(String columnLabel, Reader x1, int x2) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(String columnLabel, Reader x1, long x2) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(int columnIndex, Reader x1) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(int columnIndex, Reader x1, int x2) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(int columnIndex, Reader x1, long x2) throws SQLException { throw unsupported(); }
    public void updateClob(String columnLabel, Clob x1) throws SQLException { throw unsupported(); }
    public void updateClob(String columnLabel, Reader x1) throws SQLException { throw unsupported(); }
    public void updateClob(String columnLabel, Reader x1, long x2) throws SQLException { throw unsupported(); }
    public void updateClob(int columnIndex, Clob x1) throws SQLException { throw unsupported(); }
    public void updateClob(int columnIndex, Reader x1) throws SQLException { throw unsupported(); }
    public void updateClob(int columnIndex, Reader x1, long x2) throws SQLException { throw unsupported(); }
    public void updateDate(String columnLabel, Date x1) throws SQLException { throw unsupported(); }
    public void updateDate(int columnIndex, Date x1) throws SQLException { throw unsupported(); }
    public void updateDouble(String columnLabel, double x1) throws SQLException { throw unsupported(); }
    public void updateDouble(int columnIndex, double x1) throws SQLException { throw unsupported(); }
    public void updateFloat(String columnLabel, float x1) throws SQLException { throw unsupported(); }
    public void updateFloat(int columnIndex, float x1) throws SQLException { throw unsupported(); }
    public void updateInt(String columnLabel, int x1) throws SQLException { throw unsupported(); }
    public void updateInt(int columnIndex, int x1) throws SQLException { throw unsupported(); }
    public void updateLong(String columnLabel, long x1) throws SQLException { throw unsupported(); }
    public void updateLong(int columnIndex, long x1) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(String columnLabel, Reader x1) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(String columnLabel, Reader x1, long x2) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(int columnIndex, Reader x1) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(int columnIndex, Reader x1, long x2) throws SQLException { throw unsupported(); }
    public void updateNClob(String columnLabel, NClob x1) throws SQLException { throw unsupported(); }
    public void updateNClob(String columnLabel, Reader x1) throws SQLException { throw unsupported(); }
    public void updateNClob(String columnLabel, Reader x1, long x2) throws SQLException { throw unsupported(); }
    public void updateNClob(int columnIndex, NClob x1) throws SQLException { throw unsupported(); }
    public void updateNClob(int columnIndex, Reader x1) throws SQLException { throw unsupported(); }
    public void updateNClob(int columnIndex, Reader x1, long x2) throws SQLException { throw unsupported(); }
    public void updateNString(String columnLabel, String x1) throws SQLException { throw unsupported(); }
    public void updateNString(int columnIndex, String x1) throws SQLException { throw unsupported(); }
    public void updateNull(String columnLabel) throws SQLException { throw unsupported(); }
    public void updateNull(int columnIndex) throws SQLException { throw unsupported(); }
    public void updateObject(String columnLabel, Object x1) throws SQLException { throw unsupported(); }
    public void updateObject(String columnLabel, Object x1, int x2) throws SQLException { throw unsupported(); }
    public void updateObject(int columnIndex, Object x1) throws SQLException { throw unsupported(); }
    public void updateObject(int columnIndex, Object x1, int x2) throws SQLException { throw unsupported(); }
    public void updateRef(String columnLabel, Ref x1) throws SQLException { throw unsupported(); }
    public void updateRef(int columnIndex, Ref x1) throws SQLException { throw unsupported(); }
    /**
     * Writing rows back is not possible, since the rows come from search results and not from a
     * table.
     */
    public void updateRow() throws SQLException { throw unsupported(); }
    public void updateRowId(String columnLabel, RowId x1) throws SQLException { throw unsupported(); }
    public void updateRowId(int columnIndex, RowId x1) throws SQLException { throw unsupported(); }
    public void updateSQLXML(String columnLabel, SQLXML x1) throws SQLException { throw unsupported(); }
    public void updateSQLXML(int columnIndex, SQLXML x1) throws SQLException { throw unsupported(); }
    public void updateShort(String columnLabel, short x1) throws SQLException { throw unsupported(); }
    public void updateShort(int columnIndex, short x1) throws SQLException { throw unsupported(); }
    public void updateString(String columnLabel, String x1) throws SQLException { throw unsupported(); }
    public void updateString(int columnIndex, String x1) throws SQLException { throw unsupported(); }
    public void updateTime(String columnLabel, Time x1) throws SQLException { throw unsupported(); }
    public void updateTime(int columnIndex, Time x1) throws SQLException { throw unsupported(); }
    public void updateTimestamp(String columnLabel, Timestamp x1) throws SQLException { throw unsupported(); }
    public void updateTimestamp(int columnIndex, Timestamp x1) throws SQLException { throw unsupported(); }
    /**
     * Throws instead of returning false, so callers cannot probe for wrapped interfaces.
     */
    public boolean isWrapperFor(Class<?> x) throws SQLException { throw unsupported(); }
    /**
     * Nothing can be unwrapped; callers must use this class directly.
     */
    public <T> T unwrap(Class<T> x) throws SQLException { throw unsupported(); }
}
