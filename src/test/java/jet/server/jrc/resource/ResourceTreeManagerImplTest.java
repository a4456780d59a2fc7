/*
 * Tests ResourceTreeManagerImpl and resource aliases over a fresh in-memory HSQLDB realm for each
 * test. setUp builds the realm with an admin user boss and a plain user guest, and publishes
 * /sales/q1.cls. The tests then check listing, permission checks and folder creation against the
 * permissions set on folders, and the rules JRResourceAliasManager applies to aliases.
 */
package jet.server.jrc.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;
import java.util.Vector;

import jet.cs.jacl.JPermissionImpl;
import jet.server.api.PathInfo;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.WorkspaceImpl;
import jet.server.db.resource.AliasTableImpl;
import jet.server.db.resource.NodeTableImpl;
import jet.server.jrc.admin.JRResourceAliasManager;
import jet.server.jrc.security.Realm;
import jet.server.jrc.security.UserDataToolkit;

import org.junit.Before;
import org.junit.Test;

public class ResourceTreeManagerImplTest
{
	private static int count;
	private String name;
	private ResourceTreeManagerImpl tree;

	@Before
	public void setUp() throws Exception
	{
		// The static counter gives each test its own realm name and its own in-memory database, so
		// tests share no rows.
		name = "tree" + (++count);
		DatabaseImpl db = new DatabaseImpl(new WorkspaceImpl(name), "systables");
		db.setProperty("driver", "org.hsqldb.jdbcDriver");
		db.setProperty("url", "jdbc:hsqldb:mem:" + name);
		db.setProperty("user", "SA");
		db.setProperty("password", "");
		db.open();
		NodeTableImpl nodes = NodeTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db));
		// The tree comes from buildRealm, seeded with the node records already in the table; the
		// alias table is set on it afterwards.
		tree = UserDataToolkit.buildRealm(name, db.getConnector().getConnection(10000L), nodes, ResourceTreeManagerImpl.loadRecords(nodes), null);
		tree.setAliasTable(AliasTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db)));
		Realm realm = Realm.get(name);
		assertNull(realm.addNewUser("boss", "pw", "", "", "", true));
		// boss gets the admin role and guest gets none, which the tests rely on.
		assertNull(realm.addSubUserToRole(Realm.ADMIN_ROLE, "boss"));
		assertNull(realm.addNewUser("guest", "pw", "", "", "", true));
		tree.addFolder("boss", "/", "sales", "");
		tree.addResource("boss", "/sales", "q1.cls", (byte) 2, "/data/q1.cls", "");
	}

	@Test
	public void publishListAndDeny() throws Exception
	{
		Vector listed = tree.getSubNodes("boss", "/sales");
		assertEquals(1, listed.size());
		assertEquals("/sales/q1.cls", ((PathInfo) listed.get(0)).getPath());
		// The resource added in setUp is listed as a report.
		assertEquals(true, ((PathInfo) listed.get(0)).isReport());

		try
		{
			// With no permissions set on /sales, guest may not list it and gets
			// NoPrivilegeException.
			tree.getSubNodes("guest", "/sales");
			fail("guest may not list /sales");
		}
		catch (NoPrivilegeException expected)
		{
		}
		// The double cast passes JPermissionImpl.READ as a java.security.acl.Permission.
		assertFalse(tree.checkPermission("/sales/q1.cls", "guest", (java.security.acl.Permission) (Object) JPermissionImpl.READ));

		Hashtable[] perms = new Hashtable[] { new Hashtable(), new Hashtable(), new Hashtable() };
		// In these tests index 1 of the permission array holds role grants and index 0 holds user
		// grants. Here the everyone role gets read plus visible on /sales.
		perms[1].put(Realm.EVERYONE_ROLE, Integer.valueOf(JPermissionImpl.READ.getMask() | JPermissionImpl.VISIBLE.getMask()));
		tree.setPermissions("boss", "/sales", perms);
		tree.addFolder("boss", "/sales", "private", "");
		Hashtable[] own = new Hashtable[] { new Hashtable(), new Hashtable(), new Hashtable() };
		own[0].put("boss", Integer.valueOf(JPermissionImpl.READ.getMask()));
		// The private folder gets only a user grant for boss, so guest, who reaches /sales only
		// through the everyone role, gets no read there.
		tree.setPermissions("boss", "/sales/private", own);
		// Reloading rebuilds the tree from storage, so the checks below see what was stored.
		tree.reload();
		// guest now sees one node under /sales, although both q1.cls and private lie there,
		// because private is not granted to guest.
		assertEquals(1, tree.getSubNodes("guest", "/sales").size());
		assertFalse(tree.checkPermission("/sales/private", "guest", (java.security.acl.Permission) (Object) JPermissionImpl.READ));
		try
		{
			// Read and visible do not include write, so guest still may not add a folder.
			tree.addFolder("guest", "/sales", "mine", "");
			fail("guest may not write /sales");
		}
		catch (NoPrivilegeException expected)
		{
		}
	}

	@Test
	public void aliasOfUser() throws Exception
	{
		JRResourceAliasManager aliases = new JRResourceAliasManager();
		// An alias named mysales in the root that points at folder /sales is accepted and returns
		// null. Aiming the same name at the report file, or naming the alias /, returns a refusal
		// message.
		assertNull(aliases.setAliasForUser(name, "guest", "/", "mysales", "/sales", false));
		assertNotNull(aliases.setAliasForUser(name, "guest", "/", "mysales", "/sales/q1.cls", false));
		assertNotNull(aliases.setAliasForUser(name, "guest", "/", "/", "/sales/q1.cls", false));
		assertTrue(aliases.hasAliasOfUser(name, "guest", "mysales"));
		assertEquals(1, aliases.getAliasesOfUser(name, "guest", "/").size());
		// allAssignedUsers of the target folder lists guest because of the alias.
		assertTrue(aliases.allAssignedUsers(name, "/sales").contains("guest"));
		aliases.deleteAliasOfUser(name, "guest", "/", "mysales");
		assertFalse(aliases.hasAliasOfUser(name, "guest", "mysales"));
	}
}
