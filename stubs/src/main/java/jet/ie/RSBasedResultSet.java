// Stand-in for the data engine's result set over the data a saved result stores: the rows of a
// source result set, all of them or only those at the given indexes (0-based, in that order).
package jet.ie;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.MemResultSet;

public class RSBasedResultSet extends MemResultSet {
	public RSBasedResultSet(ResultSet source) throws DSException {
		this(source, null, fields(source));
	}

	public RSBasedResultSet(ResultSet source, int[] rows) throws DSException {
		this(source, rows, fields(source));
	}

	private RSBasedResultSet(ResultSet source, int[] rows, Field[] fields) throws DSException {
		super(fields);
		Vector all = new Vector();
		try {
			while (source.next()) {
				FieldValue[] row = new FieldValue[fields.length];
				for (int i = 0; i < fields.length; i++) {
					row[i] = fields[i].createFieldValue();
					row[i].setValue(source.getObject(i + 1));
				}
				all.add(row);
			}
		} catch (SQLException e) {
			throw new DSException(e.toString());
		}
		for (int i = 0; i < (rows == null ? all.size() : rows.length); i++) {
			int r = rows == null ? i : rows[i];
			if (r < 0 || r >= all.size())
				throw new DSException("no record " + r);
			insertRow((FieldValue[]) all.get(r));
		}
	}

	private static Field[] fields(ResultSet source) throws DSException {
		if (source == null)
			throw new DSException("no stored data");
		try {
			ResultSetMetaData md = source.getMetaData();
			Field[] fields = new Field[md.getColumnCount()];
			for (int i = 0; i < fields.length; i++) {
				JDBCType type = JDBCType.getJDBCType(md.getColumnType(i + 1));
				fields[i] = new FieldImpl(md.getColumnName(i + 1), type == null ? JDBCType.getJDBCType(Types.VARCHAR) : type, 0, 0);
			}
			return fields;
		} catch (SQLException e) {
			throw new DSException(e.toString());
		}
	}
}
