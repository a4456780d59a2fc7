/*
 * Exercises the systables database opened on a fresh temp home: backup and restore, cutting rows
 * into a zip and importing them back, concurrent ID generation, value conversion on a field,
 * driver connection probing, and opening under a schema. Each database test creates its own home,
 * opens it, and closes it in a finally block. That resets the connector manager and the reporthome
 * property for the next test.
 */
package jet.server.db.core;

import static org.junit.Assert.*;

import java.io.File;

import jet.server.api.db.DBManager;
import jet.server.api.db.Database;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.db.UpdateDetailsTable;

import org.junit.Test;

public class DatabaseImplTest {

	@Test
	public void backupIsRestoredOverLaterChanges() throws Exception {
		File home = DBTestHome.create();
		Database db = DBTestHome.open(home);
		try {
			UpdateDetailsTable details = UpdateDetailsTable.newInstance(db);
			details.setUpdateDetails("NODES_1", true);
			File zip = new File(home, "systables.zip");
			assertTrue(DBManager.backup(db, zip.getPath()));
			assertEquals("0", DBManager.getVolumeSummary(zip.getPath()).getProperty("status"));

			details.setUpdateDetails("NODES_1", false);
			details.setUpdateDetails("NODES_2", true);
			// After the backup, NODES_1 was turned off and NODES_2 on. Restoring must undo both
			// changes, so the checks below see the state as it was backed up.
			db.restore(zip.getPath());
			assertTrue(details.isUpdating("NODES_1"));
			assertFalse(details.isUpdating("NODES_2"));
		} finally {
			DBTestHome.close(db);
		}
	}

	@Test
	public void cutdownRowsAreImportedBack() throws Exception {
		File home = DBTestHome.create();
		Database db = DBTestHome.open(home);
		try {
			jet.server.db.resource.NodeTableImpl nodes = jet.server.db.resource.NodeTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db));
			nodes.addRecord("a", "admin", new java.util.Date(), 0, (byte) 0, 1, null, false, null, false);
			nodes.addRecord("b", "admin", new java.util.Date(), 0, (byte) 0, 1, null, false, null, false);
			File zip = new File(home, "nodes.zip");
			// Cutting with WHERE NAME='a' writes the one matching row into the zip and removes it
			// from the table. That leaves 1 of the 2 rows, and the zip's summary counts 1 record.
			assertTrue(DBManager.cutdownTable(nodes, zip.getPath(), "WHERE NAME='a'"));
			assertEquals(1, nodes.queryCountValue("ID", null, false));
			assertEquals("1", DBManager.getVolumeSummary(zip.getPath()).getProperty("records"));
			// Importing puts 'a' back, so the table again holds 2 rows. A zip that doesn't exist
			// makes the import return false.
			assertTrue(DBManager.importsTable(nodes, zip.getPath()));
			assertEquals(1, nodes.queryCountValue("ID", "WHERE NAME='a'", false));
			assertEquals(2, nodes.queryCountValue("ID", null, false));
			assertFalse(DBManager.importsTable(nodes, new File(home, "none.zip").getPath()));
		} finally {
			DBTestHome.close(db);
		}
	}

	/** Threads asking at once for the first IDs of an identity each get their own. */
	@Test
	public void firstIDsAskedForAtOnceAreAllDifferent() throws Exception {
		File home = DBTestHome.create();
		Database db = DBTestHome.open(home);
		try {
			final jet.server.db.resource.NodeTableImpl nodes = jet.server.db.resource.NodeTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db));
			final IDGeneratorImpl generator = (IDGeneratorImpl) ((DatabaseImpl) db).getIDGenerator();
			// Deleting the identity first sends the generator down its first-ID path, which is
			// where concurrent callers race.
			generator.deleteIdentity(nodes, null);
			final java.util.Set ids = java.util.Collections.synchronizedSet(new java.util.HashSet());
			// The latch holds all eight threads until countDown, so their getID calls start
			// together.
			final java.util.concurrent.CountDownLatch start = new java.util.concurrent.CountDownLatch(1);
			Thread[] threads = new Thread[8];
			for (int i = 0; i < threads.length; i++) {
				threads[i] = new Thread() {
					public void run() {
						try {
							start.await();
							ids.add(Integer.valueOf(generator.getID(nodes, nodes.fields("id"))));
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				};
				threads[i].start();
			}
			start.countDown();
			for (int i = 0; i < threads.length; i++)
				threads[i].join();
			// The synchronized set grows only for distinct IDs, so a size of 8 means no two
			// threads got the same ID.
			assertEquals(threads.length, ids.size());
		} finally {
			DBTestHome.close(db);
		}
	}

	/** A number set on a character field is kept as its text. */
	@Test
	public void numberOnACharacterFieldIsKeptAsText() throws Exception {
		// A VARCHAR field of length 8. Setting Integer 42 on it must read back as the text "42".
		FieldValue v = new FieldImpl("T", "NAME", JDBCType.VARCHAR, 8, 1, 0).createFieldValue();
		v.setValue(new Integer(42));
		assertEquals("42", v.getString());
	}

	@Test
	public void connectionTestFailsForUnknownDriver() throws Exception {
		java.util.Properties p = new java.util.Properties();
		p.setProperty("driver", "no.such.Driver");
		p.setProperty("url", "jdbc:none:x");
		// An unknown driver class makes the probe return false. The first supported driver with an
		// in-memory HSQLDB URL and user sa must connect.
		assertFalse(DBManager.testConnecting(p));
		p.setProperty("driver", DBManager.getAllSupportDrivers()[0]);
		p.setProperty("url", "jdbc:hsqldb:mem:probe");
		p.setProperty("user", "sa");
		assertTrue(DBManager.testConnecting(p));
	}
	@Test
	public void schemaIsCreatedAndBareNamesFindItsTables() throws Exception {
		File home = DBTestHome.create();
		Database db = DBTestHome.open(home);
		((DatabaseImpl) db).close();
		db.setProperty("schema", "rpt");
		((DatabaseImpl) db).open();
		try {
			jet.server.db.resource.NodeTableImpl nodes = jet.server.db.resource.NodeTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db));
			// The table's full name is the quoted schema plus NODES_3, while tables() lists it by
			// its bare name.
			assertEquals("\"rpt\".NODES_3", nodes.getName());
			assertTrue(db.tables().contains("NODES_3"));
			assertTrue(nodes.addRecord("a", "admin", new java.util.Date(), 0, (byte) 0, 1, null, false, null, false));
			((DatabaseImpl) db).close();
			((DatabaseImpl) db).open();
			// After a second close and reopen, the table and its one row are still found by the
			// bare name.
			assertTrue(db.tables().contains("NODES_3"));
			assertEquals(1, db.tables("NODES_3").queryCountValue("ID", null, false));
		} finally {
			DBTestHome.close(db);
		}
	}
}
