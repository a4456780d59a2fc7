/*
 * Tests three admin services against the running server: the cluster service's predefined server
 * list, adding and deleting resource tree nodes, and listing and closing engine database
 * connections through the pool manager. Each test calls ServerFixture.check before it touches the
 * server.
 */
package jet.server.jrserver.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;

import jet.bean.JREngine;
import jet.server.ServerEnv;
import jet.server.api.admin.ConnectionInformation;
import jet.server.api.admin.ConnectionPoolManager;
import jet.server.ServerFixture;
import jet.server.api.admin.ResourceAdminService;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpUtil;
import jet.server.jrc.PredefinedServerList;
import jet.server.jrc.resource.ResourceImpl;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.UserDataToolkit;

import org.junit.Test;

public class JRAdminServicesTest {

	@Test
	public void predefinedServersAreSavedToTheServerList() throws Exception {
		ServerFixture.check();
		File bin = new File(ServerFixture.home, "bin");
		// ServerEnv's static serverList is swapped by reflection for a list kept in
		// bin/server.list, and it is set back to null in finally.
		Field f = ServerEnv.class.getDeclaredField("serverList");
		f.setAccessible(true);
		f.set(null, new PredefinedServerList(bin.getPath(), "server.list"));
		try {
			JRClusterAdminService cluster = new JRClusterAdminService(HttpUtil.getHttpRptServer().getAdminService().getConfigService().getConfigurationMail());
			assertNull(cluster.addPredefinedServer("s2", "defaultRealm", "127.0.0.1:1199", "admin"));
			// A second add under the same name is refused with this message and leaves the stored
			// port at 1199.
			assertEquals("Duplicate server name", cluster.addPredefinedServer("s2", "defaultRealm", "127.0.0.1:1200", "admin"));
			// A fresh list read from the same file shows the add was written out.
			PredefinedServerList read = new PredefinedServerList(bin.getPath(), "server.list");
			assertEquals(1, read.getServerList().length);
			assertEquals("1199", read.getServerList()[0].getPort());
			// Both add and remove return null on success.
			assertNull(cluster.removePredefinedServer("s2", "defaultRealm"));
			assertEquals(0, new PredefinedServerList(bin.getPath(), "server.list").getServerList().length);
		} finally {
			f.set(null, null);
		}
	}

	@Test
	public void resourceNodesAreAddedAndDeleted() throws Exception {
		ServerFixture.check();
		ResourceAdminService service = HttpUtil.getHttpRptServer().getAdminService().getResourceAdminService();
		ResourceTreeManagerImpl tree = UserDataToolkit.getResourceManager("defaultRealm");
		// The copy's jrs.report points at the real file behind the sample report.
		String real = ((ResourceImpl) tree.getNodeByPath("/SampleReports/RegionSales.cls")).getRealDir();
		Hashtable info = new Hashtable();
		info.put("jrs.report", real);
		info.put("jrs.node_desc", "copy");
		// addNode returns the path of the new node, and the description comes from jrs.node_desc.
		assertEquals("/admintest/Copy.cls", service.addNode("defaultRealm", "/admintest/Copy.cls", (byte) 2, info));
		assertEquals("copy", tree.getNodeByPath("/admintest/Copy.cls").getDescription());
		// Deleting the node removes it but leaves its parent folder /admintest in place.
		service.deleteNode("defaultRealm", "/admintest/Copy.cls");
		try {
			tree.getNodeByPath("/admintest/Copy.cls");
			fail();
		} catch (UnknownResource e) {
		}
		assertNotNull(tree.getNodeByPath("/admintest"));
	}

	@Test
	public void engineConnectionsAreListedAndDisconnected() throws Exception {
		ServerFixture.check();
		ConnectionPoolManager pool = HttpUtil.getHttpRptServer().getAdminService().getConnectionPoolManager();
		JREngine engine = new JREngine("admin", null, null, false);
		java.sql.Connection con = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:pooltest", "SA", "");
		// The test expects the connection to appear in the pool's list once the engine holds it.
		engine.setConnection(con);
		ConnectionInformation mine = null;
		ConnectionInformation[] all = pool.getConnections();
		// Picks the entry by its URL; mine stays null if no entry matched.
		for (int i = 0; i < all.length; i++)
			if (all[i].getUrl().equals("jdbc:hsqldb:mem:pooltest"))
				mine = all[i];
		assertEquals("SA", mine.getUser());
		// Disconnecting through the pool closes the JDBC connection itself; after the engine
		// exits, the list is one entry shorter than before.
		pool.disconnect(mine);
		assertTrue(con.isClosed());
		engine.exit();
		assertEquals(all.length - 1, pool.getConnections().length);
	}
}
