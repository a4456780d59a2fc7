/*
 * Builds an in-memory realm named adapter with an admin user, a plain user and a sales folder,
 * then uses SecurityAdapterImpl to change the admin's password and to check one command permission
 * on that folder for each user.
 */
package jet.server.jrc.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.rmi.server.UnicastRemoteObject;
import java.sql.DriverManager;
import java.util.Vector;

import jet.server.jrc.resource.ResourceTreeManagerImpl;

import org.junit.Test;

public class SecurityAdapterImplTest
{
	@Test
	public void changePasswordAndCommandPermission() throws Exception
	{
		// A fresh in-memory HSQLDB database gives this realm tables of its own, and the tree
		// returned here is where the folder checked below is added.
		ResourceTreeManagerImpl tree = UserDataToolkit.buildRealm("adapter", DriverManager.getConnection("jdbc:hsqldb:mem:adaptertest", "SA", ""), null, new Vector(), null);
		Realm realm = Realm.get("adapter");
		assertNull(realm.addNewUser("boss", "old", "", "", "", true));
		assertNull(realm.addSubUserToRole(Realm.ADMIN_ROLE, "boss"));
		assertNull(realm.addNewUser("guest", "pw", "", "", "", true));
		// boss, now in the admin role, creates /sales; guest is given nothing on it, and the
		// permission checks below compare the two users on that folder.
		tree.addFolder("boss", "/", "sales", "");
		SecurityAdapterImpl adapter = new SecurityAdapterImpl();
		try
		{
			assertNull(adapter.changePassword("adapter", "boss", "old", "new", "adapter"));
			assertTrue(realm.isValidUser("boss", "new"));
			assertFalse(realm.isValidUser("boss", "old"));

			assertTrue(adapter.isPermissionOk("adapter", "boss", "/sales", 0, "jrs.get_cat_rpts"));
			assertFalse(adapter.isPermissionOk("adapter", "guest", "/sales", 0, "jrs.get_cat_rpts"));
		}
		finally
		{
			// Unexported with force set, inside finally, so the adapter's RMI export ends even
			// when an assertion fails.
			UnicastRemoteObject.unexportObject(adapter, true);
		}
	}
}
