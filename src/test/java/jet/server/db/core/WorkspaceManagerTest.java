/*
 * Opens the shipped dbconfig on a temp home. It checks that the default workspace is active, that
 * systables is open with its ID-generator table, and that the script file exists under db/ in the
 * home.
 */
package jet.server.db.core;

import static org.junit.Assert.*;

import java.io.File;

import jet.server.api.db.DBManager;
import jet.server.api.db.Database;

import org.junit.Test;

public class WorkspaceManagerTest {

	@Test
	public void opensShippedConfigOnTempHome() throws Exception {
		File home = DBTestHome.create();
		Database db = DBTestHome.open(home);
		try {
			assertTrue(DBManager.isDefault(DBManager.getDefaultWorkspace()));
			assertTrue(db.isOpened());
			assertTrue(db.tables().contains("TBL_IDGENRATOR_JINFONET"));
			assertTrue(new File(home, "db/systables.script").exists());
		} finally {
			DBTestHome.close(db);
		}
	}
}
