// Stand-in for the data engine's block of rows of one data set, read from a result set or from
// the stream form that getStream() writes (column names, then the rows, each value as text).
package jet.dataengine.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataBlock {
	private final String name;
	private String[] columns;
	private final List rows = new ArrayList();

	public DataBlock(ResultSet rs, String name) throws DSException {
		this.name = name;
		try {
			ResultSetMetaData md = rs.getMetaData();
			columns = new String[md.getColumnCount()];
			for (int i = 0; i < columns.length; i++)
				columns[i] = md.getColumnLabel(i + 1);
			while (rs.next()) {
				String[] row = new String[columns.length];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getString(i + 1);
				rows.add(row);
			}
			rs.close();
		} catch (SQLException e) {
			throw new DSException(name + ": " + e.getMessage());
		}
	}

	public DataBlock(DataInputStream in, String name) throws IOException {
		this.name = name;
		columns = new String[in.readInt()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = in.readUTF();
		for (int n = in.readInt(); n > 0; n--) {
			String[] row = new String[columns.length];
			for (int i = 0; i < row.length; i++)
				row[i] = in.readBoolean() ? in.readUTF() : null;
			rows.add(row);
		}
	}

	private DataBlock(String name, String[] columns) {
		this.name = name;
		this.columns = columns;
	}

	/** The rows whose column (case ignored) holds value; all rows when the block has no such column. */
	public DataBlock select(String column, String value) {
		DataBlock b = new DataBlock(name, columns);
		int c = 0;
		while (c < columns.length && !columns[c].equalsIgnoreCase(column))
			c++;
		for (int r = 0; r < rows.size(); r++) {
			String[] row = (String[]) rows.get(r);
			if (c == columns.length || (value == null ? row[c] == null : value.equals(row[c])))
				b.rows.add(row);
		}
		return b;
	}

	/** The distinct values of a column (case ignored), in row order. */
	public List values(String column) {
		List v = new ArrayList();
		for (int c = 0; c < columns.length; c++)
			if (columns[c].equalsIgnoreCase(column))
				for (int r = 0; r < rows.size(); r++)
					if (!v.contains(((String[]) rows.get(r))[c]))
						v.add(((String[]) rows.get(r))[c]);
		return v;
	}

	public InputStream getStream() throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		out.writeInt(columns.length);
		for (int i = 0; i < columns.length; i++)
			out.writeUTF(columns[i]);
		out.writeInt(rows.size());
		for (int r = 0; r < rows.size(); r++) {
			String[] row = (String[]) rows.get(r);
			for (int i = 0; i < row.length; i++) {
				out.writeBoolean(row[i] != null);
				if (row[i] != null)
					out.writeUTF(row[i]);
			}
		}
		out.flush();
		return new ByteArrayInputStream(buf.toByteArray());
	}

	/** name[[v1, v2], ...] */
	public String toString() {
		StringBuffer sb = new StringBuffer(name).append('[');
		for (int r = 0; r < rows.size(); r++)
			sb.append(r > 0 ? ", " : "").append(Arrays.asList((String[]) rows.get(r)));
		return sb.append(']').toString();
	}

	public String[] getColumns() {
		return columns;
	}

	/** The rows, each a String[] of the column values. */
	public List getRows() {
		return rows;
	}

	/** The name of the data set the block holds. */
	public String getDataSetName() {
		return name;
	}
}
