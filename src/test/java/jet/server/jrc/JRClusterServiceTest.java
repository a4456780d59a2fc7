package jet.server.jrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jet.Env;
import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.cluster.ReportMember;
import jet.server.event.publisher.PublishService;
import jet.server.intf.jrs.MemberManager;
import jet.server.jrserver.JRRptServer;
import jet.server.rmi.RemoteObjectFactory;

/**
 * A backup server's cluster service on a loopback registry, its admin gone (the admin and a member
 * as two servers: JRClusterTwoServersTest).
 */
public class JRClusterServiceTest {
	private static int port;
	private static String oldHome;

	@BeforeClass
	public static void setUp() throws Exception {
		File home = Files.createTempDirectory("clusterhome").toFile();
		new File(home, "bin").mkdirs();
		oldHome = Env.homePath;
		Env.homePath = home.getPath() + File.separator;
		initServerProps();
		PublishService.newInstance();
		port = ServerFixture.freePort();
		RemoteObjectFactory.init(port, home.getPath());
	}

	@AfterClass
	public static void tearDown() {
		ServerEnv.clusterServ = null;
		ServerEnv.backupService = null;
		RemoteObjectFactory.quit();
		Env.homePath = oldHome;
	}

	/** Empty settings unless an earlier test started a server. */
	static void initServerProps() throws Exception {
		Field props = ServerEnv.class.getDeclaredField("serverProps");
		props.setAccessible(true);
		if (props.get(null) == null)
			ServerEnv.initEmptyServerProps();
	}

	/** A backup whose heartbeats to the admin fail takes the admin for crashed and takes over. */
	@Test
	public void backupTakesOverFromSilentAdmin() throws Exception {
		int deadPort = ServerFixture.freePort();
		JRReportMember oldAdmin = new JRReportMember("127.0.0.1", String.valueOf(deadPort));
		JRReportMember backup = new JRReportMember("127.0.0.1", String.valueOf(port));
		backup.setBackupPriority(1);
		ServerEnv.backupService = new JRBackupService(true);
		RemoteObjectFactory.register(ClusterConst.backupService, ServerEnv.backupService);
		ServerEnv.backupService.setRptServer(new JRRptServer());
		ServerEnv.clusterServ = null;
		JRClusterService service = new JRClusterService(false, true, "127.0.0.1", deadPort, port, "127.0.0.1",
				new ReportMember[] { oldAdmin, backup }, null, 50, 2);
		ServerEnv.clusterServ = service;
		MemberManager manager = null;
		for (int i = 0; i < 100 && manager == null; i++) {
			Thread.sleep(50);
			try {
				manager = (MemberManager) RemoteObjectFactory.getRemoteObject("127.0.0.1", port, ClusterConst.memberManagerName);
			} catch (java.rmi.NotBoundException e) {
				// the takeover binds the member manager after it marks itself admin
			}
		}
		assertTrue(service.isAdminServerCrashed());
		assertEquals(backup, manager.getAdminMember());
		assertTrue(manager.getAdminMember().isAdmin());
	}
}
