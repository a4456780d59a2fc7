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
		ResultPathTable(Database db) throws InstantiationException, SQLException {
			super(db, "RESULTPATHS");
			append(new FieldImpl(getName(), "PATH", JDBCType.VARCHAR, 256, 1, 0));
			if (!db.tables().contains(getName()))
				adapter.createTable(this);
			((DatabaseImpl) db).append(this);
		}

		public boolean hasExternalData() {
			return true;
		}

		public String getExternalDataPath(FieldValue[] row) {
			return row[0].getString();
		}
	}

	@Test
	public void cleanupDeletesOnlyUnclaimedHistoryFolders() throws Exception {
		File home = DBTestHome.create();
		File claimed = new File(home, "history/cat/r1");
		File unclaimed = new File(home, "history/cat/r2");
		new File(claimed, "x.rst").getParentFile().mkdirs();
		new File(claimed, "x.rst").createNewFile();
		unclaimed.mkdirs();
		new File(unclaimed, "y.rst").createNewFile();
		Database db = DBTestHome.open(home);
		System.setProperty("history_dir", new File(home, "history").getAbsolutePath() + File.separator);
		try {
			ResultPathTable table = new ResultPathTable(db);
			FieldValue[] row = table.fields().values();
			row[0].setValue(new File(claimed, "x.rst").getAbsolutePath());
			table.insert(row);

			Set deleted = DBManager.checkIntegrality("systables");
			assertEquals(1, deleted.size());
			assertTrue(deleted.contains(unclaimed.getAbsolutePath()));
			assertFalse(unclaimed.exists());
			assertTrue(new File(claimed, "x.rst").exists());
		} finally {
			System.clearProperty("history_dir");
			DBTestHome.close(db);
		}
	}
}
