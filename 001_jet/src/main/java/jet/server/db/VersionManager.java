/*
 * Keeps every result version twice: as a row of the result version table in the active workspace's
 * "systables" database, and as a VersionRecord in versionTable.records, which the constructor
 * loads once. Additions and removals write the row at once. Edits to an existing record go through
 * VersionTable.changed, which marks the record dirty and commits right away by deleting and
 * reinserting its row. All reads and writes of the record list synchronize on versionTable, so
 * lookups see the same list that the writes change.
 */
package jet.server.db;

import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.api.db.FieldValue;
import jet.server.api.db.Recordset;
import jet.server.db.core.WorkspaceManager;
import jet.server.db.version.DynamicResultVersionTableImpl;
import jet.server.db.version.ResultVersionTableImpl;
import jet.server.log.ServiceLogger;

/**
 * The version records, kept in the result version table of the active workspace's systables
 * database; versionTable holds them in memory too.
 */
public class VersionManager {
	/** The version table: rows added, changed and removed at once. */
	public static class VersionTable {
		/**
		 * Records in load or insertion order. VersionRecord does not override equals, so contains
		 * and removeElement match by identity.
		 */
		Vector records = new Vector();
		/**
		 * Records whose row must be rewritten. A record that was removed from records in the
		 * meantime is dropped from this set without a write.
		 */
		Set dirty = new HashSet();
		ResultVersionTableImpl table;
		boolean committed = true;
		/**
		 * Time of the last in-memory change (an add, a remove or a changed call), not of the last
		 * commit.
		 */
		long lastModify = System.currentTimeMillis();

		void load() throws SQLException {
			// Columns are read by position, so the order 0 to 13 here must match row() and the
			// table's field order.
			Recordset rs = table.query(table.fields().toArray(), null, false);
			try {
				while (rs.next()) {
					VersionRecord v = new VersionRecord();
					v.versionId = rs.getInt(0);
					v.reportFile = rs.getString(1);
					v.catFile = rs.getString(2);
					v.resultFile = rs.getString(3);
					v.resultFormats = rs.getLong(4);
					v.generateTime = new Date(rs.getLong(5));
					// Expiration is nullable; the NULL check comes first so that such a row keeps
					// a null Date.
					v.expirationTime = rs.getValue(6) == null ? null : new Date(rs.getLong(6));
					v.autoDelete = rs.fields(7).getBoolean();
					v.launchType = rs.getString(8);
					v.taskId = rs.getString(9);
					v.description = rs.getString(10);
					v.desc = rs.getString(11);
					v.paramFile = rs.getString(12);
					v.genTimeZone = rs.getInt(13);
					records.addElement(v);
				}
			} finally {
				rs.close();
			}
		}

		/** The row of a record; a null id takes the next one of the ID generator. */
		FieldValue[] row(VersionRecord v, boolean withId) {
			// Fills the table's value array in the same positional order that load() reads.
			FieldValue[] fv = table.fields().values();
			fv[0].setValue(withId ? new Integer(v.versionId) : null);
			fv[1].setValue(v.reportFile);
			fv[2].setValue(v.catFile);
			fv[3].setValue(v.resultFile);
			fv[4].setValue(new Long(v.resultFormats));
			fv[5].setValue(new Long(v.generateTime.getTime()));
			fv[6].setValue(v.expirationTime == null ? null : new Long(v.expirationTime.getTime()));
			fv[7].setValue(Boolean.valueOf(v.autoDelete));
			fv[8].setValue(v.launchType);
			fv[9].setValue(v.taskId);
			fv[10].setValue(v.description);
			fv[11].setValue(v.desc);
			fv[12].setValue(v.paramFile);
			fv[13].setValue(new Integer(v.genTimeZone));
			return fv;
		}

		FieldValue[] key(VersionRecord v) {
			// A one-value key on field 0, the version id, used to delete exactly this record's
			// row.
			FieldValue id = table.fields(0).createFieldValue();
			id.setValue(new Integer(v.versionId));
			return new FieldValue[] { id };
		}

		/** Writes a record whose values were changed; one that fails is written again on commit. */
		synchronized void changed(VersionRecord v) {
			dirty.add(v);
			committed = false;
			lastModify = System.currentTimeMillis();
			// close() commits at once, so the write happens within this call and the dirty set
			// normally holds only this record.
			close();
		}

		public synchronized void commit() throws SQLException {
			for (Iterator i = dirty.iterator(); i.hasNext();) {
				VersionRecord v = (VersionRecord) i.next();
				if (records.contains(v)) {
					// Rewrites the full row as a delete followed by an insert, with the record's
					// existing id.
					table.delete(key(v));
					table.insert(row(v, true));
				}
				// The record leaves the dirty set only after its write succeeded. An exception
				// leaves this record and later ones dirty, with committed still false.
				i.remove();
			}
			committed = true;
		}

		public boolean isCommitted() {
			return committed;
		}

		public long getLastModify() {
			return lastModify;
		}

		/** Writes what is not committed yet. */
		public void close() {
			try {
				if (!committed)
					commit();
			} catch (SQLException e) {
				ServiceLogger.logError(e);
			}
		}
	}

	public VersionTable versionTable = new VersionTable();

	/** clearAllExpiration: the loaded versions keep no expiration (their delete tasks are gone). */
	public VersionManager(boolean clearAllExpiration) throws RemoteException {
		try {
			Database db = WorkspaceManager.getInstance().getActiveWorkspace().databases("systables");
			// The table object must be set before load(), which queries through it.
			versionTable.table = new ResultVersionTableImpl(db);
			new DynamicResultVersionTableImpl(db);
			versionTable.load();
		} catch (Exception e) {
			// Any failure while opening the tables is wrapped, so remote callers see a
			// ServerException.
			throw new ServerException("Result version table", e);
		}
		if (clearAllExpiration)
			for (int i = 0; i < versionTable.records.size(); i++) {
				VersionRecord v = (VersionRecord) versionTable.records.elementAt(i);
				v.autoDelete = false;
				v.expirationTime = null;
				versionTable.changed(v);
			}
	}

	public VersionRecord addVersion(String catFile, String reportFile, String paramFile, String resultFile,
			long fileExtSignature, Date genTime, String launchType, boolean autoDelete, Date expirationTime,
			String description, int genTimeZone, String desc) throws SQLException {
		VersionRecord v = new VersionRecord();
		v.catFile = catFile;
		v.reportFile = reportFile;
		v.paramFile = paramFile;
		v.resultFile = resultFile;
		v.resultFormats = fileExtSignature;
		v.generateTime = genTime;
		v.launchType = launchType;
		v.autoDelete = autoDelete;
		v.expirationTime = expirationTime;
		v.description = description;
		v.genTimeZone = genTimeZone;
		v.desc = desc;
		synchronized (versionTable) {
			// row(v, false) leaves the id null so that the insert assigns one. The id is then read
			// back from the same FieldValue, which relies on the insert writing the generated
			// value into it.
			FieldValue[] row = versionTable.row(v, false);
			versionTable.table.insert(row);
			v.versionId = row[0].getInt();
			// The record joins the list only after the insert succeeded, so a failed insert leaves
			// memory unchanged.
			versionTable.records.addElement(v);
			versionTable.lastModify = System.currentTimeMillis();
		}
		return v;
	}

	public void removeVersion(VersionRecord v) throws SQLException {
		synchronized (versionTable) {
			// A record that is not in the list (already removed, or never added) causes no delete.
			if (versionTable.records.removeElement(v)) {
				versionTable.table.delete(versionTable.key(v));
				versionTable.lastModify = System.currentTimeMillis();
			}
		}
	}

	public VersionRecord getVersion(int id) {
		synchronized (versionTable) {
			// Linear search by id; it returns the first match, or null if none matches.
			for (int i = 0; i < versionTable.records.size(); i++)
				if (((VersionRecord) versionTable.records.elementAt(i)).versionId == id)
					return (VersionRecord) versionTable.records.elementAt(i);
		}
		return null;
	}

	/** The versions matching every given value; null (or -1 for the id) matches any. */
	public Vector getVersions(String catFile, String reportFile, String paramFile, Date afterThisTime,
			String launchType, int minVersionId, String description) {
		Vector ret = new Vector();
		synchronized (versionTable) {
			for (int i = 0; i < versionTable.records.size(); i++) {
				VersionRecord v = (VersionRecord) versionTable.records.elementAt(i);
				// Example: with catFile "a.cat", minVersionId -1 and every other argument null,
				// each version of that catalog matches. afterThisTime is strict, so a version
				// generated exactly at that time is left out.
				if ((catFile == null || catFile.equals(v.catFile)) && (reportFile == null || reportFile.equals(v.reportFile))
						&& (paramFile == null || paramFile.equals(v.paramFile))
						&& (afterThisTime == null || v.generateTime.after(afterThisTime))
						&& (launchType == null || launchType.equals(v.launchType)) && v.versionId >= minVersionId
						&& (description == null || description.equals(v.description)))
					ret.addElement(v);
			}
		}
		return ret;
	}

	public Vector getVersions() {
		synchronized (versionTable) {
			// Returns a copy of the list, so callers can iterate it without the lock; the records
			// inside are the same shared objects.
			return new Vector(versionTable.records);
		}
	}
}
