// Stand-in for the engine's cursor over system-table rows.
package jet.connect.jdbms;

import java.util.Vector;

import jet.connect.DbValue;

public class JResultSet {
	private final Vector rows;
	private int current = -1;

	/**
	 * @param rows the rows, each a DbValue[]
	 */
	public JResultSet(Vector rows) {
		this.rows = rows;
	}

	/**
	 * Moves to the next row: its index, or -1 past the last row.
	 */
	public int nextRecord() {
		if (current + 1 >= rows.size())
			return -1;
		return ++current;
	}

	public DbValue[] getValueArray() {
		return (DbValue[]) rows.elementAt(current);
	}
}
