/*
 * Tests the node table on a temp systables database. One test adds, renames and relinks a node and
 * reads the changed columns back. The other adds 40 nodes, reopens the database, adds 3 more and
 * checks that all 43 IDs differ. The ids helper reads every row and fails on the first repeated
 * ID.
 */
package jet.server.db.resource;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import jet.server.api.db.Database;
import jet.server.api.db.Recordset;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DBTestHome;

import org.junit.Test;

public class NodeTableImplTest {

	private static NodeTableImpl nodes(Database db) throws Exception {
		return NodeTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db));
	}

	private static Set ids(NodeTableImpl table) throws Exception {
		Set ids = new HashSet();
		// Querying all fields with no WHERE clause reads every row, and assertTrue on Set.add
		// fails as soon as an ID repeats.
		Recordset rs = table.query(table.fields().toArray(), null, false);
		while (rs.next())
			assertTrue(ids.add(Integer.valueOf(rs.getInt("ID"))));
		rs.close();
		return ids;
	}

	@Test
	public void recordAddedUpdatedAndReadBack() throws Exception {
		File home = DBTestHome.create();
		Database db = DBTestHome.open(home);
		try {
			NodeTableImpl table = nodes(db);
			// ACL ID 7 is used by no other row here, so the map from ACL ID to node ID finds this
			// node. The apostrophe in the description checks that quoted text survives.
			assertTrue(table.addRecord("reports", "admin", new Date(1000L), 0, (byte) 1, 7, "it's a folder", true, "cat1", false));
			int id = ((Integer) table.getAllNodeIDWithAclID().get(Integer.valueOf(7))).intValue();
			assertTrue(table.updateName(id, "renamed"));
			assertTrue(table.updateLinkedCatalogProps(id, true, "cat2", false));

			Recordset rs = table.query(table.fields().toArray(), "WHERE ID=" + id, false);
			assertTrue(rs.next());
			assertEquals("renamed", rs.getString("NAME"));
			assertEquals("admin", rs.getString("CREATORNAME"));
			// CREATETIME holds the Date's milliseconds, 1000 here.
			assertEquals(1000L, rs.getLong("CREATETIME"));
			assertEquals(1, rs.getByte("NODETYPE"));
			assertEquals("it's a folder", rs.getString("DESCRIPTION"));
			assertTrue(rs.getBoolean("ENABLELINKEDCAT"));
			assertFalse(rs.next());
			rs.close();
			// Only the relinked node refers to cat2, so exactly one ID comes back.
			assertEquals(1, table.getAllNodeIDsByLinkCatalog("cat2").size());
		} finally {
			DBTestHome.close(db);
		}
	}

	@Test
	public void idsStayUniqueAcrossReopen() throws Exception {
		File home = DBTestHome.create();
		Database db = DBTestHome.open(home);
		NodeTableImpl table = nodes(db);
		for (int i = 0; i < 40; i++)
			assertTrue(table.addRecord("n" + i, "admin", new Date(), 0, (byte) 0, i, null, false, null, false));
		// Closing and reopening between the 40 inserts and the 3 makes the ID generator resume
		// from what was stored.
		DBTestHome.close(db);

		db = DBTestHome.open(home);
		try {
			table = nodes(db);
			for (int i = 0; i < 3; i++)
				assertTrue(table.addRecord("m" + i, "admin", new Date(), 0, (byte) 0, 100 + i, null, false, null, false));
			// 43 distinct IDs means the 3 new nodes reused none of the first 40.
			assertEquals(43, ids(table).size());
		} finally {
			DBTestHome.close(db);
		}
	}
}
