/*
 * Manages one database of a workspace: it opens the database through a shared Connector, keeps its
 * table objects in a name-keyed collection, and moves data in and out of compressed volumes.
 * open() must run before the tables or the ID generator are used; close() drops the table objects
 * but keeps the connector. backup and restore copy the embedded HSQLDB files found from the url,
 * while cutdownTable and importsTable move the rows of one table out to a file and back. Each
 * volume carries a summary entry written by putSummary and read by AbstractTransferHelp.
 */
package jet.server.db.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jet.server.api.db.Database;
import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.api.db.Tables;
import jet.server.api.db.Workspace;
import jet.server.db.Connector;
import jet.server.db.transfer.AbstractTransferHelp;
import jet.server.db.version.ResultVersionTableImpl;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One database of a workspace. open() connects, lists the tables already in the database and
 * opens the ID generator; the table classes then create their tables through it.
 */
public class DatabaseImpl extends AbstractDBObject implements Database {

	/** Entry of a table volume (cutdownTable) that holds the column names and the rows. */
	private static final String TABLE_ENTRY = "table.dat";

	private Workspace workspace;
	private TablesImpl tables = new TablesImpl();
	private Connector connector;
	private IDGeneratorImpl idGenerator;
	private AbstractTransferHelp transferHelp;
	private boolean opened;

	public DatabaseImpl() {
	}

	public DatabaseImpl(Workspace workspace, String name) {
		super(name);
		this.workspace = workspace;
	}

	/**
	 * Reads the name attribute and the property children (name and value attributes).
	 */
	protected void buildFrom(Element element) {
		setName(element.getAttribute("name"));
		NodeList list = element.getElementsByTagName("property");
		for (int i = 0; i < list.getLength(); i++) {
			Element p = (Element) list.item(i);
			setProperty(p.getAttribute("name"), p.getAttribute("value"));
		}
	}

	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public boolean isOpened() {
		return opened;
	}

	public synchronized void open() throws SQLException {
		if (opened)
			return;
		// The connector is shared with every database object that has the same driver, url and
		// user.
		connector = ConnectorManager.getInstance().getConnector(getProperties());
		Connection con = connector.getConnection(10000L);
		String schema = getProperty("schema");
		tables.setSchema(schema);
		try {
			DatabaseMetaData md = con.getMetaData();
			// A configured schema that is missing from the database is created; the name is quoted
			// so its case is kept.
			if (schema != null && schema.length() > 0) {
				ResultSet rs = md.getSchemas(null, schema);
				boolean found = rs.next();
				rs.close();
				if (!found)
					execute("CREATE SCHEMA \"" + schema + "\" AUTHORIZATION DBA");
			}
			// Each existing base table of the schema becomes a plain TableImpl built from column
			// metadata.
			ResultSet rs = md.getTables(null, schema, null, new String[] { "TABLE" });
			while (rs.next())
				tables.append(loadTable(md, rs.getString("TABLE_NAME")));
			rs.close();
		} catch (InstantiationException e) {
			throw new SQLException(e.getMessage());
		} finally {
			con.close();
		}
		try {
			// The ID generator is created only after the tables are listed and the connection is
			// closed.
			idGenerator = new IDGeneratorImpl(this);
		} catch (InstantiationException e) {
			throw new SQLException(e.getMessage());
		}
		idGenerator.open();
		// Set only at the end, so an open() that threw leaves the database unopened and can be
		// retried.
		opened = true;
	}

	private TableImpl loadTable(DatabaseMetaData md, String name) throws SQLException, InstantiationException {
		TableImpl table = new TableImpl(this, name);
		ResultSet rs = md.getColumns(null, getProperty("schema"), name, null);
		while (rs.next()) {
			// Only nullability comes from the metadata; keys and uniques do not, so the loaded
			// fields carry at most the NotNull flag.
			int flags = rs.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls ? Field.NotNull : 0;
			table.append(new FieldImpl(table.getName(), rs.getString("COLUMN_NAME"), JDBCType.getJDBCType(rs.getInt("DATA_TYPE")), rs.getInt("COLUMN_SIZE"), flags, 0));
		}
		rs.close();
		return table;
	}

	public synchronized void close() {
		// Table objects are closed and dropped; the connector stays registered in
		// ConnectorManager.
		for (Iterator i = tables.iterator(); i.hasNext();)
			((TableImpl) i.next()).close();
		tables.clear();
		idGenerator = null;
		opened = false;
	}

	public Connector getConnector() {
		return connector;
	}

	public IDGenerator getIDGenerator() {
		return idGenerator;
	}

	public void setTransferHelp(AbstractTransferHelp transferHelp) {
		this.transferHelp = transferHelp;
	}

	public Tables tables() {
		return tables;
	}

	public Table tables(int index) {
		return (Table) tables.get(index);
	}

	public Table tables(String tableName) {
		return (Table) tables.get(tableName);
	}

	public void append(Table table) {
		tables.append(table);
	}

	public void remove(Table table) {
		tables.remove(table.getName());
	}

	/**
	 * Removes from the map every history folder that a row of a table with external data points
	 * into (or that holds such a folder).
	 */
	public void checkIntegrality(Map unusedHistDirs) throws SQLException {
		// The result versions, read from the database as a plain table, claim their folders too.
		if (tables.contains(ResultVersionTableImpl.RESULTTABLE) && !(tables(ResultVersionTableImpl.RESULTTABLE) instanceof ResultVersionTableImpl)) {
			try {
				new ResultVersionTableImpl(this);
			} catch (InstantiationException e) {
				throw new SQLException(e.getMessage());
			}
		}
		for (Iterator i = tables.iterator(); i.hasNext();) {
			Table table = (Table) i.next();
			if (!table.hasExternalData())
				continue;
			// All columns are read, so getExternalDataPath can use any of them.
			Recordset rs = table.query(table.fields().toArray(), null, false);
			try {
				while (rs.next()) {
					String path = table.getExternalDataPath(rs.fields());
					if (path == null)
						continue;
					String used = new File(path).getAbsolutePath();
					for (Iterator k = unusedHistDirs.keySet().iterator(); k.hasNext();) {
						String dir = (String) k.next();
						// A folder stays in the map only if it neither contains nor lies inside
						// the used path. Example: a used /h/a/b removes /h/a and /h/a/b/c but not
						// /h/ab, because the separator is appended before the prefix test.
						if (used.equals(dir) || used.startsWith(dir + File.separator) || dir.startsWith(used + File.separator))
							k.remove();
					}
				}
			} finally {
				rs.close();
			}
		}
	}

	/** Writes the summary entry of a volume: the given settings with status 0, the database and the time. */
	private void putSummary(ZipOutputStream out, Properties summary) throws IOException {
		summary.setProperty("status", "0");
		summary.setProperty("database", String.valueOf(getName()));
		summary.setProperty("time", String.valueOf(System.currentTimeMillis()));
		out.putNextEntry(new ZipEntry(AbstractTransferHelp.SUMMARY_ENTRY));
		// store() writes the properties without closing the stream, so later entries can still
		// follow.
		summary.store(out, null);
	}

	public boolean backup(String targetFile) throws SQLException, IOException {
		// Resolving the files first makes a non-embedded url fail before any target file is
		// created.
		File[] files = databaseFiles();
		// CHECKPOINT makes HSQLDB write its current state to the files before they are copied.
		execute("CHECKPOINT");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(targetFile));
		try {
			// The summary is the first entry. Status 0 and the absence of a table property mark a
			// whole-database backup, which restore checks.
			putSummary(out, new Properties());
			for (int i = 0; i < files.length; i++) {
				// The .lck lock file and subfolders are skipped.
				if (!files[i].isFile() || files[i].getName().endsWith(".lck"))
					continue;
				out.putNextEntry(new ZipEntry(files[i].getName()));
				// copy closes each file's input stream; the zip stays open for the next entry.
				copy(new FileInputStream(files[i]), out);
			}
		} finally {
			out.close();
		}
		return true;
	}

	/**
	 * Replaces the database files with those of a backup; an open database is shut down first and
	 * its ID generator reloaded after, while the table objects stay in use.
	 */
	public synchronized boolean restore(String zipFile) throws SQLException, IOException {
		File[] files = databaseFiles();
		// databaseFiles returns at least one file, so files[0] always yields the folder.
		File dir = files[0].getParentFile();
		ZipFile zip = new ZipFile(zipFile);
		try {
			Properties summary = AbstractTransferHelp.getVolumeSummary(zip);
			// A table volume written by cutdownTable has a table property and is refused.
			if (!"0".equals(summary.getProperty("status")) || summary.getProperty("table") != null)
				throw new IOException("Not a database backup: " + zipFile);
			if (connector != null)
				connector.destroy();
			for (int i = 0; i < files.length; i++)
				files[i].delete();
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				// Entries in subfolders are skipped, so files are written only directly into the
				// database folder.
				if (entry.getName().equals(AbstractTransferHelp.SUMMARY_ENTRY) || entry.getName().indexOf('/') >= 0)
					continue;
				OutputStream out = new FileOutputStream(new File(dir, entry.getName()));
				try {
					copy(zip.getInputStream(entry), out);
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
		if (idGenerator != null)
			idGenerator.open();
		return true;
	}

	/**
	 * Writes the rows matching the search condition (SQL, null for all) into a compressed file,
	 * then deletes them from the table.
	 */
	public synchronized boolean cutdownTable(Table cutdownTable, String cutdownFile, String searchCondition) throws SQLException, IOException {
		Field[] fields = cutdownTable.fields().toArray();
		String[] names = new String[fields.length];
		for (int i = 0; i < fields.length; i++)
			names[i] = fields[i].getName();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(cutdownFile));
		int count = 0;
		try {
			// The entry holds one serialized stream: the column-name array, then each row as an
			// Object[], then a null end marker. importsTable reads them in the same order.
			zip.putNextEntry(new ZipEntry(TABLE_ENTRY));
			ObjectOutputStream out = new ObjectOutputStream(zip);
			out.writeObject(names);
			// The same search condition is used for this query and for the final delete.
			Recordset rs = cutdownTable.query(fields, searchCondition, false);
			try {
				while (rs.next()) {
					Object[] row = new Object[fields.length];
					for (int i = 0; i < row.length; i++)
						row[i] = rs.getValue(i);
					out.writeObject(row);
					count++;
				}
			} finally {
				rs.close();
			}
			out.writeObject(null);
			out.flush();
			Properties summary = new Properties();
			summary.setProperty("table", cutdownTable.getName());
			summary.setProperty("records", String.valueOf(count));
			// The summary follows the table entry and records the table name and the row count.
			putSummary(zip, summary);
		} finally {
			zip.close();
		}
		// Rows are deleted only after the volume file was written and closed without an exception.
		cutdownTable.delete(searchCondition);
		return true;
	}

	/**
	 * Inserts the rows of a file written by cutdownTable into the table, column by column name.
	 */
	public synchronized boolean importsTable(Table importTable, String importFile) throws SQLException, IOException {
		ZipFile zip = new ZipFile(importFile);
		try {
			ZipEntry entry = zip.getEntry(TABLE_ENTRY);
			if (entry == null)
				throw new IOException("Not a table volume: " + importFile);
			ObjectInputStream in = new ObjectInputStream(zip.getInputStream(entry));
			// Only the column names and the value classes that cutdownTable writes are read.
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.math.*;java.util.Date;java.sql.*;!*"));
			String[] names = (String[]) in.readObject();
			for (Object[] row; (row = (Object[]) in.readObject()) != null;) {
				List values = new ArrayList();
				for (int i = 0; i < names.length; i++) {
					// Values are matched to the target table by column name, not by position; a
					// saved column that the table no longer has is dropped from every row.
					Field f = importTable.fields(names[i]);
					if (f == null)
						continue;
					FieldValue v = f.createFieldValue();
					v.setValue(row[i]);
					values.add(v);
				}
				// Each row is inserted on its own, so a failure stops the import with the earlier
				// rows already in the table.
				importTable.insert((FieldValue[]) values.toArray(new FieldValue[values.size()]));
			}
		} catch (ClassNotFoundException e) {
			// A class that cannot be found here is reported as an IOException.
			throw new IOException(e.toString());
		} finally {
			zip.close();
		}
		return true;
	}

	/**
	 * The files of an embedded HSQLDB file database (url jdbc:hsqldb:[file:]path).
	 */
	private File[] databaseFiles() throws SQLException {
		String url = getProperty("url");
		// Server (hsql, http) and in-memory urls have no local files, so they are refused.
		if (url == null || !url.startsWith("jdbc:hsqldb:") || url.startsWith("jdbc:hsqldb:hsql") || url.startsWith("jdbc:hsqldb:http") || url.startsWith("jdbc:hsqldb:mem:"))
			throw new SQLException("Not an embedded file database: " + url);
		// Example: jdbc:hsqldb:file:${reporthome}/db/sys;shutdown=true gives ${reporthome}/db/sys
		// once the prefix, the file: part and the settings after ; are removed.
		String path = url.substring("jdbc:hsqldb:".length());
		if (path.startsWith("file:"))
			path = path.substring(5);
		int semi = path.indexOf(';');
		if (semi >= 0)
			path = path.substring(0, semi);
		String home = System.getProperty("reporthome");
		// ${reporthome} is replaced by the reporthome system property when that property is set.
		if (home != null)
			path = path.replace("${reporthome}", home);
		File base = new File(path);
		final String prefix = base.getName() + ".";
		File dir = base.getAbsoluteFile().getParentFile();
		// Every file named with the base name and a dot, such as sys.script or sys.properties,
		// belongs to the database.
		File[] files = dir.listFiles((d, n) -> n.startsWith(prefix));
		if (files == null || files.length == 0)
			return new File[] { new File(dir, prefix + "script") };
		return files;
	}

	private void execute(String sql) throws SQLException {
		// The connector is made on demand, so backup and restore work on a database that was never
		// opened.
		if (connector == null)
			connector = ConnectorManager.getInstance().getConnector(getProperties());
		Connection con = connector.getConnection(10000L);
		try {
			Statement st = con.createStatement();
			st.execute(sql);
			st.close();
		} finally {
			con.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			// Reads until read returns -1; only the input stream is closed.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			in.close();
		}
	}
}
