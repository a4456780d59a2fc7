/*
 * Walks a list of Object[] rows with a cursor. next() advances and wraps each cell in a FieldValue
 * made by the matching Field. The getters read that current row by position or by case-insensitive
 * field name. After close() drops the rows, next() returns false.
 */
package jet.server.db.core;

import java.util.List;

import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.Recordset;

/**
 * Rows of a query held in memory; each row is read through values of the queried fields.
 */
public class RecordsetImpl implements Recordset {

	private Field[] fields;
	private List rows;
	/**
	 * Starts before the first row, so the first next() reads row 0.
	 */
	private int index = -1;
	private FieldValue[] current;

	public RecordsetImpl(Field[] fields, List rows) {
		this.fields = fields;
		this.rows = rows;
	}

	public boolean next() {
		// With two rows, calls move index from -1 to 0 and from 0 to 1; the third call sees 1+1 >=
		// 2 and returns false.
		if (rows == null || index + 1 >= rows.size())
			return false;
		Object[] row = (Object[]) rows.get(++index);
		// Each row gets a new array, so an array returned by fields() earlier still holds the
		// previous row.
		current = new FieldValue[fields.length];
		for (int i = 0; i < fields.length; i++) {
			current[i] = fields[i].createFieldValue();
			// row[i] pairs with fields[i] by position, so each row needs at least fields.length
			// cells.
			current[i].setValue(row[i]);
		}
		return true;
	}

	public void close() {
		rows = null;
		current = null;
	}

	public FieldValue[] fields() {
		return current;
	}

	public FieldValue fields(int index) {
		return current[index];
	}

	public FieldValue fields(String name) {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().equalsIgnoreCase(name))
				return current[i];
		}
		// Returns null when no field name matches, ignoring case.
		return null;
	}

	public Object getValue(int index) {
		return fields(index).getValue();
	}

	public int getInt(int index) {
		return fields(index).getInt();
	}

	public int getInt(String name) {
		return fields(name).getInt();
	}

	public long getLong(int index) {
		return fields(index).getLong();
	}

	public long getLong(String name) {
		return fields(name).getLong();
	}

	public String getString(int index) {
		return fields(index).getString();
	}

	public String getString(String name) {
		return fields(name).getString();
	}

	public byte getByte(String name) {
		return fields(name).getByte();
	}

	public boolean getBoolean(String name) {
		return fields(name).getBoolean();
	}
}
