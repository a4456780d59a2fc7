package jet.server.db.adapter;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.db.core.IDGenerator;

/**
 * SQL dialect of one database product: builds and runs the statements of the table objects.
 * A search condition is SQL text, with or without a leading WHERE; null or blank means all rows.
 */
public interface DBAdapter {

	public void setIDGenerator(IDGenerator generator);

	/**
	 * Fields with a calculation (Field.getCalculating) are selected as that aggregate.
	 * The last two arguments of the callers are accepted and not used.
	 */
	public Recordset select(Field[] fields, Table[] tables, String where, boolean forUpdate, int cursorType) throws SQLException;

	public int insert(Table table, FieldValue[] values) throws SQLException;

	/** Inserts each FieldValue[] of the list. */
	public int insert(Table table, List rows) throws SQLException;

	public int update(Table table, FieldValue[] values, String where) throws SQLException;

	public int delete(Table table, String where) throws SQLException;

	public void createTable(Table table) throws SQLException;

	public void dropTable(Table table) throws SQLException;

	public int getID(Table table, Field field) throws SQLException;

	public void setID(Table table, Field field, int id) throws SQLException;

	/** SQL literals, for search conditions the callers build. */
	public String formatValue(String value);

	public String formatValue(boolean value);

	public String formatValue(Date value);

	public String formatValue(Time value);

	public String formatValue(Timestamp value);
}
