package jet.server.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import jet.Env;
import jet.server.log.ServiceLogger;

/**
 * The version records, kept in the table I (history/versions.dat of the report home).
 */
public class VersionManager {
	/** The version table: records in memory, written to its file on commit. */
	public static class VersionTable {
		Vector records = new Vector();
		int lastId = 0;
		boolean committed = true;
		long lastModify = System.currentTimeMillis();

		File getFile() {
			return new File(Env.homePath + "history", "versions.dat");
		}

		void load() {
			File f = getFile();
			if (!f.exists())
				return;
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
				try {
					lastId = in.readInt();
					records = (Vector) in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
		}

		void changed() {
			committed = false;
			lastModify = System.currentTimeMillis();
		}

		public synchronized void commit() throws IOException {
			File f = getFile();
			f.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			try {
				out.writeInt(lastId);
				out.writeObject(new Vector(records));
			} finally {
				out.close();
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
			} catch (IOException e) {
				ServiceLogger.logError(e);
			}
		}
	}

	public VersionTable I = new VersionTable();

	/** clearAllExpiration: the loaded versions keep no expiration (their delete tasks are gone). */
	public VersionManager(boolean clearAllExpiration) {
		I.load();
		if (clearAllExpiration)
			for (int i = 0; i < I.records.size(); i++) {
				VersionRecord v = (VersionRecord) I.records.elementAt(i);
				v.autoDelete = false;
				v.expirationTime = null;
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
		synchronized (I) {
			v.versionId = ++I.lastId;
			I.records.addElement(v);
			I.changed();
		}
		return v;
	}

	public void removeVersion(VersionRecord v) throws SQLException {
		synchronized (I) {
			if (I.records.removeElement(v))
				I.changed();
		}
	}

	public VersionRecord getVersion(int id) {
		synchronized (I) {
			for (int i = 0; i < I.records.size(); i++)
				if (((VersionRecord) I.records.elementAt(i)).versionId == id)
					return (VersionRecord) I.records.elementAt(i);
		}
		return null;
	}

	/** The versions matching every given value; null (or -1 for the id) matches any. */
	public Vector getVersions(String catFile, String reportFile, String paramFile, Date afterThisTime,
			String launchType, int minVersionId, String description) {
		Vector ret = new Vector();
		synchronized (I) {
			for (int i = 0; i < I.records.size(); i++) {
				VersionRecord v = (VersionRecord) I.records.elementAt(i);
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
		synchronized (I) {
			return new Vector(I.records);
		}
	}
}
