/*
 * Tests DBManager statistics and history cleanup on a database made by DBTestHome. One test stores
 * three versions through VersionManager, removes one and checks the count and the earliest and
 * latest stored dates. The other lays out history folders, claims one through a version record and
 * one through a row of a custom system table that reports external data, and expects
 * checkIntegrality to delete only the unclaimed folder.
 */
package jet.server.api.db;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.SQLException;
import java.util.Set;

import jet.server.db.core.DBTestHome;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;

import org.junit.Test;

public class DBManagerTest {

	/** A system table whose rows name result folders under the history directory. */
	static final class ResultPathTable extends TableImpl {
		/**
		 * Declares a single PATH column, creates the table only when the database does not list it
		 * yet, and then registers it with the database.
		 */
		ResultPathTable(Database db) throws InstantiationException, SQLException {
			super(db, "RESULTPATHS");
			append(new FieldImpl(getName(), "PATH", JDBCType.VARCHAR, 256, 1, 0));
			if (!db.tables().contains(getName()))
				adapter.createTable(this);
			((DatabaseImpl) db).append(this);
		}

		/**
		 * Reporting external data, with the row's PATH value as its location, is what lets the
		 * cleanup test claim a folder through a table row.
		 */
		public boolean hasExternalData() {
			return true;
		}

		public String getExternalDataPath(FieldValue[] row) {
			return row[0].getString();
		}
	}

	@Test
	public void statResultVersionCountsTheStoredVersions() throws Exception {
		Database db = DBTestHome.open(DBTestHome.create());
		try {
			jet.server.db.VersionManager versions = new jet.server.db.VersionManager(false);
			versions.addVersion("/a.cat", "r.cls", null, "r/r", 2L, new java.util.Date(1000L), "1", false, null, null, 0, null);
			jet.server.db.VersionRecord v = versions.addVersion("/a.cat", "r.cls", null, "r1/r1", 2L, new java.util.Date(5000L), "1", false, null, null, 0, null);
			versions.addVersion("/a.cat", "r.cls", null, "r2/r2", 2L, new java.util.Date(3000L), "1", false, null, null, 0, null);
			// Removing the 5000 ms version leaves 1000 and 3000, so the statistics give a count of
			// 2, a minimum of 1000 and a maximum of 3000.
			versions.removeVersion(v);
			FieldValue[] stat = DBManager.statResultVersion(db);
			assertEquals(2, stat[0].getInt());
			assertEquals(1000L, stat[1].getTimestamp().getTime());
			assertEquals(3000L, stat[2].getTimestamp().getTime());
			// A new VersionManager also sees two versions, so the removal is stored and not only
			// held in memory.
			assertEquals(2, new jet.server.db.VersionManager(false).getVersions().size());
		} finally {
			DBTestHome.close(db);
		}
	}

	@Test
	public void cleanupDeletesOnlyHistoryFoldersNoTableOrVersionClaims() throws Exception {
		File home = DBTestHome.create();
		File claimed = new File(home, "history/cat/r1");
		File unclaimed = new File(home, "history/cat/r2");
		new File(claimed, "x.rst").getParentFile().mkdirs();
		new File(claimed, "x.rst").createNewFile();
		unclaimed.mkdirs();
		new File(unclaimed, "y.rst").createNewFile();
		File version = new File(home, "history/20260101/v_1");
		version.mkdirs();
		Database db = DBTestHome.open(home);
		// Both the history directory and ServerEnv.homePath point into the test home, and the
		// finally block restores them.
		System.setProperty("history_dir", new File(home, "history").getAbsolutePath() + File.separator);
		String homePath = jet.server.ServerEnv.homePath;
		jet.server.ServerEnv.homePath = home.getAbsolutePath() + File.separator;
		try {
			// The relative result path lies under the version folder, which claims that folder
			// through a version record.
			new jet.server.db.VersionManager(false).addVersion("/a.cat", "v.cls", null, "20260101/v_1/v_1", 2L, new java.util.Date(), "1", false, null, null, 0, null);
			((DatabaseImpl) db).close();
			((DatabaseImpl) db).open();
			ResultPathTable table = new ResultPathTable(db);
			FieldValue[] row = table.fields().values();
			// The stored path names a file inside the claimed folder, and that file is enough to
			// keep the folder.
			row[0].setValue(new File(claimed, "x.rst").getAbsolutePath());
			table.insert(row);

			// The returned set holds the absolute paths of the deleted folders.
			Set deleted = DBManager.checkIntegrality("systables");
			assertEquals(1, deleted.size());
			assertTrue(deleted.contains(unclaimed.getAbsolutePath()));
			assertFalse(unclaimed.exists());
			assertTrue(new File(claimed, "x.rst").exists());
			assertTrue(version.exists());
		} finally {
			jet.server.ServerEnv.homePath = homePath;
			System.clearProperty("history_dir");
			DBTestHome.close(db);
		}
	}
}
