package jet.server.jrc.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import jet.cs.jacl.JPermissionImpl;
import jet.server.jrc.resource.ResourceImpl;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.ServerFixture;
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
		assertTrue(UserDataToolkit.getResourceManager("defaultRealm").checkPermission("/", "admin", (java.security.acl.Permission) (Object) JPermissionImpl.GRANT));
		UserDataToolkit.reloadAllResourceTree();
		ResourceTreeManagerImpl tree = UserDataToolkit.getResourceManager("defaultRealm");
		assertTrue(tree.getPathInfo("admin", "/SampleReports/RegionSales.cls").isReport());
		assertTrue(new File(((ResourceImpl) tree.getNodeByPath("/SampleReports/RegionSales.cls")).getRealDir()).isFile());
	}
}
