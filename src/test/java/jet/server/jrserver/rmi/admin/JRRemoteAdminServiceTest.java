/*
 * Exercises the admin and configuration services through the RMI stubs that a client gets. Setup
 * turns on RMI and the admin RMI service in the server properties and initializes the RMI objects.
 * It then restarts the shared HTTP server and looks up the remote admin service on the local RMI
 * port. Each test sets values through a stub and checks them on disk, reloading the server
 * properties with freshServerProps or reading the mail config, as well as through the stub's
 * getters. The last test registers its own pool manager wrapper to check that a connection handed
 * back over RMI resolves to the original local object.
 */
package jet.server.jrserver.rmi.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.RptServer;
import jet.server.api.admin.ConnectionInformation;
import jet.server.api.admin.ConnectionPoolManager;
import jet.server.api.http.HttpUtil;
import jet.server.api.rmi.RemoteReportServerToolkit;
import jet.server.api.rmi.admin.RemoteAdminService;
import jet.server.api.rmi.admin.RemoteConnectionInformation;
import jet.server.api.rmi.admin.RemoteConnectionPoolManager;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationAdhocUpload;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationCache;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationCluster;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationMail;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationService;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.schedule.SchdTools;

/**
 * The admin and config services as an RMI client reaches them through RemoteRptServer.getAdminService(),
 * on a server started behind the licence with RMI and the admin RMI service enabled.
 */
public class JRRemoteAdminServiceTest {
	/**
	 * Set once in start and shared by every test.
	 */
	private static RemoteAdminService admin;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		// Both flags are set before the shutdown and start below, so the restarted server comes up
		// with them.
		ServerEnv.getServerProps().setProperty("server.rmiserver.enable", true);
		ServerEnv.getServerProps().setProperty("server.rmiadminservice.enable", true);
		RemoteObjectFactory.init(ServerEnv.getActiveRMIPort(), ServerEnv.homePath);
		RptServer server = HttpUtil.getHttpRptServer();
		server.shutdown();
		server.start();
		admin = RemoteReportServerToolkit.getRemoteRptServer("localhost", String.valueOf(ServerEnv.getActiveRMIPort()))
				.getAdminService();
	}

	/**
	 * Reads the server properties file anew from disk, so the assertions see what was saved rather
	 * than what is held in memory.
	 */
	private static ExProperties freshServerProps() throws Exception {
		ExProperties p = new ExProperties();
		p.load(ServerEnv.getServPropName());
		return p;
	}

	@Test
	public void mailServerAndCatalogCacheSizeReachTheFiles() throws Exception {
		RemoteConfigurationMail mail = admin.getConfigService().getConfigurationMail();
		mail.setMailServer("127.0.0.1");
		// No save call is made for the mail section, yet the mail config already holds the new
		// server. The cache section below needs saveProperties before its file shows the change.
		assertEquals("127.0.0.1", SchdTools.loadMailConfig().getProperty("smtp.server"));
		assertEquals("127.0.0.1", mail.getMailServer());

		RemoteConfigurationCache cache = admin.getConfigService().getConfigurationCache();
		cache.setMaxCacheCatalogSize(25);
		cache.saveProperties();
		assertEquals(25, freshServerProps().getProperty("performance.catpoolsize", 0));
		assertEquals(25, cache.getMaxCacheCatalogSize());
	}

	@Test
	public void cubeAuthorizationReloadsTheCachedCatalogs() throws Exception {
		RemoteConfigurationCache cache = admin.getConfigService().getConfigurationCache();
		Vector cats = new Vector();
		cats.add("/SampleReports/SampleReports.cat");
		// The names cached after this call are captured, so the next check can confirm that
		// updateCubeAuthorization reloads the same set of catalogs.
		assertTrue(cache.setCachedCatalogs(cats));
		Vector cached = ServerEnv.enginePerform.getCachedCatNames();
		assertTrue(admin.getCatalogInfoManager().updateCubeAuthorization("Sales"));
		assertEquals(cached, ServerEnv.enginePerform.getCachedCatNames());
		// An empty cube name is rejected with false.
		assertFalse(admin.getCatalogInfoManager().updateCubeAuthorization(""));
	}

	@Test
	public void sectionsSavingServerPropertiesKeepEachOthersChanges() throws Exception {
		RemoteConfigurationCache cache = admin.getConfigService().getConfigurationCache();
		cache.setMaxCacheReportSize(33);
		cache.saveProperties();
		RemoteConfigurationCluster cluster = admin.getConfigService().getConfigurationCluster();
		// Writing the cluster directory back unchanged makes the cluster section save the server
		// properties too. The report pool size of 33, saved earlier by the cache section, must
		// survive that save.
		cluster.setShareRealmDirectory(cluster.getShareRealmDirectory());
		assertEquals(33, freshServerProps().getProperty("performance.rptpoolsize", 0));
	}

	@Test
	public void rejectedSettingsStayUnchanged() throws Exception {
		RemoteConfigurationService service = admin.getConfigService().getConfigurationService();
		int port = service.getPort();
		// 70000 is above the highest TCP port, 65535. setPort returns false, and neither the file
		// nor the getter moves from the old port.
		assertFalse(service.setPort(70000));
		assertEquals(port, freshServerProps().getProperty("httpserver.port", 0));
		assertEquals(port, service.getPort());

		RemoteConfigurationMail mail = admin.getConfigService().getConfigurationMail();
		mail.setMailServer("127.0.0.1");
		// A null mail server leaves the earlier value in the mail config.
		mail.setMailServer(null);
		assertEquals("127.0.0.1", SchdTools.loadMailConfig().getProperty("smtp.server"));
	}

	@Test
	public void adhocUploadTypesThroughItsRmiStub() throws Exception {
		RemoteConfigurationAdhocUpload upload = admin.getConfigService().getConfigurationAdhocUpload();
		upload.setUploadEnable("csv", true);
		upload.setUploadUpperSize(2048);
		ExProperties p = freshServerProps();
		assertTrue(p.getProperty("adhoc.upload.enable.csv", false));
		assertEquals(2048, p.getProperty("adhoc.upload.upper_size", 0));
		// Only csv was enabled, so it is expected to be the sole enabled type.
		assertArrayEquals(new String[] { "csv" }, upload.getUploadEnableFileTypes());
	}

	@Test
	public void noClusterAdminServiceOnAServerOutsideACluster() throws Exception {
		// Outside a cluster, both the local admin service and its remote stub return null.
		assertNull(HttpUtil.getHttpRptServer().getAdminService().getClusterAdminService());
		assertNull(admin.getClusterAdminService());
	}

	/**
	 * Fixed answers for a pooled connection. Only getUser is read back through the stub.
	 */
	static class Connection implements ConnectionInformation {
		public int getAttempt() { return 0; }
		public int getExpire() { return 0; }
		public int getIdleExpire() { return 0; }
		public int getIdleTime() { return 0; }
		public int getInterval() { return 0; }
		public int getLockNumber() { return 0; }
		public int getMaxCount() { return 0; }
		public int getShare() { return 0; }
		public int getStartTime() { return 0; }
		public String getUrl() { return "jdbc:hsqldb:mem:a"; }
		public String getUser() { return "sa"; }
	}

	@Test
	public void disconnectTakesTheStubTheClientHolds() throws Exception {
		// Two distinct instances, so assertSame can tell which one disconnect received.
		final Connection[] pool = { new Connection(), new Connection() };
		final ConnectionInformation[] closed = new ConnectionInformation[1];
		ConnectionPoolManager local = new ConnectionPoolManager() {
			public ConnectionInformation[] getConnections() {
				return pool;
			}

			public void disconnect(ConnectionInformation information) {
				closed[0] = information;
			}
		};
		// Wrapping the local manager in JRRemoteConnectionPoolManager and registering it under a
		// test name makes it reachable by RMI lookup like the server's own objects.
		RemoteObjectFactory.register("PoolTest", new JRRemoteConnectionPoolManager(local));
		try {
			RemoteConnectionPoolManager remote = (RemoteConnectionPoolManager) RemoteObjectFactory
					.getRemoteObject("localhost", ServerEnv.getActiveRMIPort(), "PoolTest");
			RemoteConnectionInformation[] infos = remote.getConnections();
			assertEquals("sa", infos[1].getUser());
			// The stub for the second connection is passed back over RMI. It must arrive at the
			// local manager as pool[1] itself, not as an equal copy.
			remote.disconnect(infos[1]);
			assertSame(pool[1], closed[0]);
		} finally {
			// Unregistered in finally, so the name is not left bound when an assertion fails.
			RemoteObjectFactory.unregister("PoolTest");
		}
	}
}
