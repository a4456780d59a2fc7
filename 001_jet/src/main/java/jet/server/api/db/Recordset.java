package jet.server.api.db;

import java.sql.SQLException;

/**
 * Rows returned by a query; columns are addressed by 0-based index or by field name.
 */
public interface Recordset {

	public boolean next() throws SQLException;

	public void close() throws SQLException;

	public FieldValue[] fields();

	public FieldValue fields(int index);

	public FieldValue fields(String name);

	public Object getValue(int index);

	public int getInt(int index);

	public int getInt(String name);

	public long getLong(int index);

	public long getLong(String name);

	public String getString(int index);

	public String getString(String name);

	public byte getByte(String name);

	public boolean getBoolean(String name);
}
