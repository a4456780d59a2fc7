/*
 * Writes three rows into a legacy ALIASES_1 table with raw SQL, then closes and reopens the
 * database. It checks that building the alias table leaves ALIASES_1 gone and keeps its rows
 * readable. It also checks that a new alias gets an ID after them, so the count becomes four.
 */
package jet.server.db.resource;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DBTestHome;
import jet.server.db.core.DatabaseImpl;

import org.junit.Test;

public class AliasTableImplTest {

	@Test
	public void legacyAliasesMigrateAndNewIdsFollowThem() throws Exception {
		File home = DBTestHome.create();
		Database db = DBTestHome.open(home);
		Connection con = ((DatabaseImpl) db).getConnector().getConnection(0);
		Statement st = con.createStatement();
		// The raw connection bypasses the alias table, so the rows sit in the old layout, as data
		// left from earlier would.
		st.execute("CREATE TABLE ALIASES_1 (ID INTEGER, PRINCIPAL_NAME VARCHAR(256), PRINCIPAL_TYPE TINYINT, ALIAS_NAME VARCHAR(256), PARENT_NAME VARCHAR(256), MAP_RESOURCE VARCHAR(256), HIDDEN BIT)");
		for (int i = 1; i <= 3; i++)
			st.execute("INSERT INTO ALIASES_1 VALUES (" + i + ", 'u', 0, 'a" + i + "', NULL, '/r" + i + "', FALSE)");
		st.close();
		con.close();
		// The database is closed and opened again, so the alias table is first built on a database
		// that already holds ALIASES_1.
		DBTestHome.close(db);

		db = DBTestHome.open(home);
		try {
			AliasTableImpl aliases = AliasTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db));
			assertFalse(db.tables().contains("ALIASES_1"));
			assertEquals("/r2", aliases.getRecord("u", (byte) 0, "a2").resourcePath());
			// IDs 1 to 3 are already taken. Adding a4 must not collide with them, and a count of
			// four shows every row survived.
			assertTrue(aliases.addRecord("u", (byte) 0, "a4", null, "/r4", false));
			assertEquals(4, aliases.getAliasCount("u", (byte) 0));
		} finally {
			DBTestHome.close(db);
		}
	}
}
