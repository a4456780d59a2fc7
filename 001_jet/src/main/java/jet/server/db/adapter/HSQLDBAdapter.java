/*
 * Turns the table model's calls into HSQLDB SQL text and runs it over JDBC. Each public operation
 * takes a connection from the connector, executes, and closes the connection in a finally block,
 * so no connection outlives one call. select copies every row into memory before returning.
 * Inserts fill null identity values from the IDGenerator given to setIDGenerator. where()
 * normalizes the caller's condition text, and formatValue builds literals for such conditions.
 */
package jet.server.db.adapter;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.api.db.Unique;
import jet.server.db.Connector;
import jet.server.db.core.IDGenerator;
import jet.server.db.core.RecordsetImpl;

/**
 * The HSQLDB dialect. Each call takes a connection from the connector and closes it; identity
 * values come from the database's IDGenerator, not from the database.
 */
public class HSQLDBAdapter implements DBAdapter {

	/**
	 * Indexed by Field.getCalculating(). A value of 0, or any value outside 1..5, selects the
	 * plain column; 1 to 5 wrap the column, e.g. calc 2 on AMOUNT gives SUM(AMOUNT).
	 */
	private static final String[] AGGREGATES = { null, "COUNT", "SUM", "AVG", "MAX", "MIN" };

	private Connector connector;
	private IDGenerator generator;

	public HSQLDBAdapter(Connector connector) {
		this.connector = connector;
	}

	public void setIDGenerator(IDGenerator generator) {
		this.generator = generator;
	}

	public Recordset select(Field[] fields, Table[] tables, String where, boolean forUpdate, int cursorType) throws SQLException {
		StringBuffer sql = new StringBuffer("SELECT ");
		for (int i = 0; i < fields.length; i++) {
			if (i > 0)
				sql.append(", ");
			int calc = fields[i].getCalculating();
			if (calc > 0 && calc < AGGREGATES.length)
				sql.append(AGGREGATES[calc]).append('(').append(fields[i].getName()).append(')');
			else
				sql.append(fields[i].getName());
		}
		sql.append(" FROM ");
		for (int i = 0; i < tables.length; i++)
			sql.append(i > 0 ? ", " : "").append(tables[i].getName());
		sql.append(where(where));
		Connection con = connector.getConnection(0);
		try {
			Statement st = con.createStatement();
			ResultSet rs = st.executeQuery(sql.toString());
			// All rows are copied before the connection closes, so the returned Recordset does not
			// depend on it; a large result is held fully in memory.
			List rows = new ArrayList();
			while (rs.next()) {
				Object[] row = new Object[fields.length];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getObject(i + 1);
				rows.add(row);
			}
			rs.close();
			st.close();
			return new RecordsetImpl(fields, rows);
		} finally {
			con.close();
		}
	}

	public int insert(Table table, FieldValue[] values) throws SQLException {
		// The one-row case delegates to the list form, so both share the identity handling.
		List rows = new ArrayList();
		rows.add(values);
		return insert(table, rows);
	}

	public int insert(Table table, List rows) throws SQLException {
		int count = 0;
		Connection con = connector.getConnection(0);
		try {
			for (Iterator it = rows.iterator(); it.hasNext();) {
				FieldValue[] values = (FieldValue[]) it.next();
				StringBuffer sql = new StringBuffer("INSERT INTO ").append(table.getName()).append(" (");
				StringBuffer marks = new StringBuffer();
				for (int i = 0; i < values.length; i++) {
					// A null identity value is filled in place with the generator's next id, so
					// the caller's FieldValue holds the id that was used. Without a generator, the
					// NULL is sent as it is.
					if (values[i].getValue() == null && values[i].isIdentity() && generator != null)
						values[i].setValue(new Integer(generator.getID(table, table.fields(values[i].getName()))));
					sql.append(i > 0 ? ", " : "").append(values[i].getName());
					marks.append(i > 0 ? ", ?" : "?");
				}
				sql.append(") VALUES (").append(marks).append(')');
				// Each row gets its own statement because rows may name different columns; all
				// rows share one connection.
				PreparedStatement ps = con.prepareStatement(sql.toString());
				setParameters(ps, values);
				// The count adds up the update counts. If a row fails, the rows before it have
				// already been executed.
				count += ps.executeUpdate();
				ps.close();
			}
		} finally {
			con.close();
		}
		return count;
	}

	public int update(Table table, FieldValue[] values, String where) throws SQLException {
		StringBuffer sql = new StringBuffer("UPDATE ").append(table.getName()).append(" SET ");
		for (int i = 0; i < values.length; i++)
			sql.append(i > 0 ? ", " : "").append(values[i].getName()).append("=?");
		// A null or blank condition gives no WHERE, so the update (and likewise the delete below)
		// applies to every row.
		sql.append(where(where));
		Connection con = connector.getConnection(0);
		try {
			PreparedStatement ps = con.prepareStatement(sql.toString());
			setParameters(ps, values);
			int n = ps.executeUpdate();
			ps.close();
			return n;
		} finally {
			con.close();
		}
	}

	public int delete(Table table, String where) throws SQLException {
		return execute("DELETE FROM " + table.getName() + where(where));
	}

	public void createTable(Table table) throws SQLException {
		// A CACHED table is kept on disk rather than held fully in memory.
		StringBuffer sql = new StringBuffer("CREATE CACHED TABLE ").append(table.getName()).append(" (");
		Field[] fields = table.fields().toArray();
		StringBuffer keys = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			sql.append(i > 0 ? ", " : "").append(f.getName()).append(' ').append(f.getJDBCType().typeName());
			// A size is written only for variable-size types with a positive size, e.g. NAME with
			// size 40 gives NAME <type>(40).
			if (f.getJDBCType().isVariationalSize() && f.getSize() > 0)
				sql.append('(').append(f.getSize()).append(')');
			if (f.isNotNull() || f.isPrimaryKey())
				sql.append(" NOT NULL");
			// Primary-key columns skip the inline UNIQUE, since the table-level PRIMARY KEY clause
			// covers them.
			if (f.isUnique() && !f.isPrimaryKey())
				sql.append(" UNIQUE");
			if (f.isPrimaryKey())
				keys.append(keys.length() > 0 ? ", " : "").append(f.getName());
		}
		// All primary-key fields go into one clause, e.g. PRIMARY KEY (A, B) for a composite key.
		if (keys.length() > 0)
			sql.append(", PRIMARY KEY (").append(keys).append(')');
		for (Iterator it = table.uniques().iterator(); it.hasNext();) {
			Field[] uf = ((Unique) it.next()).fields().toArray();
			sql.append(", UNIQUE (");
			for (int i = 0; i < uf.length; i++)
				sql.append(i > 0 ? ", " : "").append(uf[i].getName());
			sql.append(')');
		}
		execute(sql.append(')').toString());
	}

	public void dropTable(Table table) throws SQLException {
		execute("DROP TABLE " + table.getName());
	}

	public int getID(Table table, Field field) throws SQLException {
		// Needs setIDGenerator to have been called first.
		return generator.getID(table, field);
	}

	public void setID(Table table, Field field, int id) throws SQLException {
		generator.setID(table, field, id);
	}

	public String formatValue(String value) {
		if (value == null)
			return "NULL";
		StringBuffer buf = new StringBuffer("'");
		// Each single quote is doubled, so it's becomes 'it''s'; all other characters pass
		// unchanged.
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			buf.append(c);
			if (c == '\'')
				buf.append(c);
		}
		return buf.append('\'').toString();
	}

	public String formatValue(boolean value) {
		return value ? "TRUE" : "FALSE";
	}

	public String formatValue(Date value) {
		// java.sql Date, Time and Timestamp print in the JDBC escape format, which the typed
		// literal accepts.
		return value == null ? "NULL" : "DATE '" + value + "'";
	}

	public String formatValue(Time value) {
		return value == null ? "NULL" : "TIME '" + value + "'";
	}

	public String formatValue(Timestamp value) {
		return value == null ? "NULL" : "TIMESTAMP '" + value + "'";
	}

	/**
	 * The caller's condition with a leading WHERE of any case, or none for a blank one.
	 */
	private static String where(String where) {
		if (where == null || where.trim().length() == 0)
			return "";
		String w = where.trim();
		// WHERE counts only as a whole word: "where id=3" is kept as " where id=3", while
		// "wherever=1" becomes " WHERE wherever=1".
		if (w.length() >= 5 && w.substring(0, 5).equalsIgnoreCase("WHERE") && (w.length() == 5 || Character.isWhitespace(w.charAt(5))))
			return " " + w;
		return " WHERE " + w;
	}

	private static void setParameters(PreparedStatement ps, FieldValue[] values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i].getValue();
			if (v == null)
				ps.setNull(i + 1, values[i].getJDBCType().dataType());
			else
				ps.setObject(i + 1, v, values[i].getJDBCType().dataType());
		}
	}

	/**
	 * Runs a statement without parameters and returns its update count, which is 0 for DDL.
	 */
	private int execute(String sql) throws SQLException {
		Connection con = connector.getConnection(0);
		try {
			Statement st = con.createStatement();
			int n = st.executeUpdate(sql);
			st.close();
			return n;
		} finally {
			con.close();
		}
	}
}
