/*
 * Tests Realm over a fresh in-memory HSQLDB database for each test. Permissions granted to a role
 * must reach a user through group membership. User, group and role relations must be stored, so
 * that a second Realm over the same database sees them. A role's type must be kept when the role
 * is copied through RoleProviderDBImpl, and the built-in administrators role must not be
 * removable.
 */
package jet.server.jrc.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.jacl.JPermissionImpl;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.jrc.resource.NodeImpl;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.custom.db.SecurityDBEnv;
import jet.server.jrc.security.custom.db.role.RoleProviderDBImpl;

import org.junit.Before;
import org.junit.Test;

public class RealmTest
{
	private static int count;
	private String url;
	private Realm realm;

	@Before
	public void setUp() throws Exception
	{
		// The counter gives each test a new database URL and realm name, so no rows carry over
		// between tests.
		url = "jdbc:hsqldb:mem:realmtest" + (++count);
		// The realm is built with a null node table and no node records, so its resource tree
		// starts empty.
		UserDataToolkit.buildRealm("r" + count, DriverManager.getConnection(url, "SA", ""), null, new Vector(), null);
		realm = Realm.get("r" + count);
		assertNull(realm.addNewUser("boss", "pw", "", "", "", true));
		assertNull(realm.addSubUserToRole(Realm.ADMIN_ROLE, "boss"));
	}

	@Test
	public void roleGrantsThroughGroup() throws Exception
	{
		assertNull(realm.addNewUser("ann", "secret", "", "", "", true));
		assertNull(realm.getGroupManager().addNewGroup("sales", "", 0));
		assertNull(realm.getRoleManager().addNewRole("readers", "", 0));
		assertNull(realm.addUserToGroup("sales", "ann"));
		assertNull(realm.getRoleManager().addGroupIntoRole("readers", "sales"));

		ResourceTreeManagerImpl tree = UserDataToolkit.getResourceManager(realm.getName());
		NodeImpl folder = tree.addFolder("boss", "/", "reports", "");
		Hashtable[] perms = new Hashtable[] { new Hashtable(), new Hashtable(), new Hashtable() };
		// The readers role gets read and visible on /reports but not write, and ann holds that
		// role only through the group sales.
		perms[1].put("readers", Integer.valueOf(JPermissionImpl.READ.getMask() | JPermissionImpl.VISIBLE.getMask()));
		tree.setPermissions("boss", "/reports", perms);

		// ann passes the read check through sales and readers, and fails the write check.
		assertTrue(realm.checkPermission(folder, "ann", (java.security.acl.Permission) (Object) JPermissionImpl.READ));
		assertFalse(realm.checkPermission(folder, "ann", (java.security.acl.Permission) (Object) JPermissionImpl.WRITE));
		assertTrue(realm.isValidUser("ann", "secret"));
		assertFalse(realm.isValidUser("ann", "wrong"));
	}

	@Test
	public void relationsOutliveTheCache() throws Exception
	{
		assertNull(realm.addNewUser("ann", "secret", "", "", "", true));
		assertNull(realm.getGroupManager().addNewGroup("sales", "", 0));
		assertNull(realm.getRoleManager().addNewRole("readers", "", 1));
		assertNull(realm.addUserToGroup("sales", "ann"));
		assertNull(realm.getRoleManager().addGroupIntoRole("readers", "sales"));

		// A second Realm, under a different name but over the same database URL, starts without
		// the first realm's cache, so what it reports must come from stored rows. Its UI
		// controller answers true for every edit.
		Realm again = new Realm("again" + count, DriverManager.getConnection(url, "SA", ""), new SecurityWebUIController()
		{
			public boolean isEditing(int actionCode)
			{
				return true;
			}
		});
		assertTrue(again.getAllUserNamesByReferedRole("readers").contains("ann"));
		// The role type 1 given at creation is read back from storage.
		assertEquals(1, ((RoleImpl) again.getRole("readers")).getType());
		assertNull(again.getRoleManager().removeGroupFromRole("readers", "sales"));
		// Removing the group from the role through the second realm cuts ann off from readers.
		assertFalse(again.getAllUserNamesByReferedRole("readers").contains("ann"));
	}

	@Test
	public void roleTypeSurvivesCopy() throws Exception
	{
		assertNull(realm.getRoleManager().addNewRole("typed", "", 1));
		RoleProviderDBImpl provider = new RoleProviderDBImpl();
		// The properties of the role typed, renamed to copy, are added as a new role, and the copy
		// must keep type 1 in the role table.
		Properties props = provider.getRoleProperties(realm.getName(), "typed");
		props.setProperty("role_name", "copy");
		provider.addRole(realm.getName(), props);
		assertEquals(1, SecurityDBEnv.getSecurityDBBasic(realm.getName()).getRoleTable().getRole("copy").getType());
	}

	@Test
	public void builtInAdministratorsRoleStays() throws Exception
	{
		// Removing the administrators role returns a message rather than null, and afterwards both
		// the role and boss's admin status remain.
		assertNotNull(realm.getRoleManager().removeRole(Realm.ADMIN_ROLE));
		assertNotNull(realm.getRole(Realm.ADMIN_ROLE));
		assertTrue(realm.isAdminUser("boss"));
	}
}
