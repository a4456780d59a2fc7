/*
 * Checks the realm and resource tree that server start-up builds, and a realm seeded from a
 * properties file. The first test relies on ServerFixture.check having started the server, then
 * reads the default realm's security service, user data and resource manager through
 * UserDataToolkit. The second opens its own in-memory system tables and seeds a user whose role
 * list begins with an unknown role, to show that the admin role after it is still linked.
 */
package jet.server.jrc.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jet.cs.jacl.JPermissionImpl;
import jet.server.jrc.resource.ResourceImpl;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.ServerFixture;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.WorkspaceImpl;
import jet.server.db.resource.NodeTableImpl;
import jet.server.intf.security.SecurityService;

import org.junit.Test;

public class UserDataToolkitTest
{
	@Test
	public void startBuildsRealmAndTree() throws Exception
	{
		ServerFixture.check();
		SecurityService realm = UserDataToolkit.getSecurityService("defaultRealm");
		assertTrue(realm.isValidUser("admin", "admin"));
		assertFalse(realm.isValidUser("admin", "wrong"));
		assertTrue(realm.isAdminUser("admin"));
		assertNotNull(UserDataToolkit.getSecurityData().getUser("admin"));
		// The double cast lets JPermissionImpl.GRANT be passed where checkPermission takes a
		// java.security.acl.Permission.
		assertTrue(UserDataToolkit.getResourceManager("defaultRealm").checkPermission("/", "admin", (java.security.acl.Permission) (Object) JPermissionImpl.GRANT));
		// After every tree is reloaded, the sample report must still resolve as a report and its
		// node must point at a real file on disk.
		UserDataToolkit.reloadAllResourceTree();
		ResourceTreeManagerImpl tree = UserDataToolkit.getResourceManager("defaultRealm");
		assertTrue(tree.getPathInfo("admin", "/SampleReports/RegionSales.cls").isReport());
		assertTrue(new File(((ResourceImpl) tree.getNodeByPath("/SampleReports/RegionSales.cls")).getRealDir()).isFile());
	}

	@Test
	public void seedLinksTheRolesAfterAMissingOne() throws Exception
	{
		DatabaseImpl db = new DatabaseImpl(new WorkspaceImpl("seeded"), "systables");
		db.setProperty("driver", "org.hsqldb.jdbcDriver");
		db.setProperty("url", "jdbc:hsqldb:mem:seeded");
		db.setProperty("user", "SA");
		db.setProperty("password", "");
		db.open();
		NodeTableImpl nodes = NodeTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db));
		File seed = File.createTempFile("realm", ".properties");
		seed.deleteOnExit();
		// Written in ISO-8859-1, the encoding java.util.Properties uses for files; the role list
		// names a role that does not exist before the admin role.
		Files.write(seed.toPath(), ("user.u=pw\nroles.u=nosuchrole," + Realm.ADMIN_ROLE + "\n").getBytes("ISO-8859-1"));
		// loadRecords reads the node rows already stored, and the seed file's path is passed last
		// so the new realm takes its users and roles from it.
		UserDataToolkit.buildRealm("seeded", db.getConnector().getConnection(10000L), nodes, ResourceTreeManagerImpl.loadRecords(nodes), seed.getPath());
		assertTrue(UserDataToolkit.getSecurityService("seeded").isAdminUser("u"));
	}
}
