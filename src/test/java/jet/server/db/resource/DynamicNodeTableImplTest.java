/*
 * Adds a dynamic node, deletes all rows, and adds the same path again with different values. The
 * reads after the re-add must return the new real path and ACL ID, so nothing kept from the first
 * record may outlive deleteAll.
 */
package jet.server.db.resource;

import static org.junit.Assert.*;

import java.io.File;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DBTestHome;

import org.junit.Test;

public class DynamicNodeTableImplTest {

	@Test
	public void nodeReAddedAfterDeleteAllReadsNewValues() throws Exception {
		File home = DBTestHome.create();
		Database db = DBTestHome.open(home);
		try {
			DynamicNodeTableImpl table = DynamicNodeTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db));
			// Among the arguments are real path /data/a, ACL ID 3 and max version amount 5. The
			// re-add below uses /data/b, 4 and 6.
			assertTrue(table.addRecord("/dyn/a", "/dyn", "/data/a", (byte) 1, false, false, 3, null, 5, false, null, true));
			assertEquals("/data/a", ((DynamicNodeRecord) table.getRecord("/dyn/a")).getrealPath());
			assertEquals(5, table.getMaxVersionAmount("/dyn/a"));

			assertTrue(table.deleteAll());
			assertNull(table.getRecord("/dyn/a"));
			assertTrue(table.addRecord("/dyn/a", "/dyn", "/data/b", (byte) 1, false, false, 4, null, 6, false, null, true));
			assertEquals("/data/b", ((DynamicNodeRecord) table.getRecord("/dyn/a")).getrealPath());
			assertEquals(4, table.getAclID("/dyn/a"));
		} finally {
			DBTestHome.close(db);
		}
	}
}
