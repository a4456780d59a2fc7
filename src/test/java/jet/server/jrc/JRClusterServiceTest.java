package jet.server.jrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jet.Env;
import jet.server.ServerEnv;
import jet.server.api.cluster.ReportMember;
import jet.server.event.publisher.PublishService;
import jet.server.intf.jrs.ClusterReceiver;
import jet.server.intf.jrs.MemberManager;
import jet.server.jrserver.JRRptServer;
import jet.server.rmi.RemoteObjectFactory;

/**
 * An admin server's cluster service on a loopback registry; the test plays the member and sends
 * what its heartbeat sends, over RMI.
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
		Properties weights = new Properties();
		weights.setProperty("heavy", "3");
		weights.setProperty("light", "1");
		try (OutputStream out = new FileOutputStream(new File(home, "bin/clusterWeight.properties"))) {
			weights.store(out, null);
		}
		initServerProps();
		PublishService.newInstance();
		port = freePort();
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

	private static int freePort() throws Exception {
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static JRReportMember member(String name, int memberPort) {
		JRReportMember m = new JRReportMember("127.0.0.1", String.valueOf(memberPort));
		m.setMemberType(ClusterConst.REPORT_MEMBER);
		m.setServerName(name);
		return m;
	}

	private static boolean contains(ReportMember[] members, ReportMember m) {
		return Arrays.asList(members).contains(m);
	}

	/** Members join by heartbeat, runs go by weight, a silent member is dropped after 90 s. */
	@Test
	public void adminRegistersBalancesAndDropsMembers() throws Exception {
		JRClusterService admin = new JRClusterService(true, false, "127.0.0.1", port, port, "127.0.0.1", null, null,
				30000, 3);
		ClusterReceiver receiver = (ClusterReceiver) RemoteObjectFactory.getRemoteObject("127.0.0.1", port,
				ClusterConst.clusterReceiverName);
		MemberManager manager = (MemberManager) RemoteObjectFactory.getRemoteObject("127.0.0.1", port,
				ClusterConst.memberManagerName);
		assertEquals(admin.getLocalMember(), manager.getAdminMember());

		ReportMember heavy = manager.canAcceptMember(member("heavy", freePort()));
		ReportMember light = manager.canAcceptMember(member("light", freePort()));
		receiver.receive(heavy);
		receiver.receive(light);
		assertTrue(contains(manager.getAllMembers(), heavy));
		assertTrue(contains(manager.getAllMembers(), light));

		// weights heavy 3, light 1, the admin 1 (not listed): 15 runs go 9, 3 and 3
		int heavyRuns = 0, lightRuns = 0;
		for (int i = 0; i < 15; i++) {
			String name = manager.selectMember("heavy");
			if ("heavy".equals(name))
				heavyRuns++;
			else if ("light".equals(name))
				lightRuns++;
		}
		assertEquals(9, heavyRuns);
		assertEquals(3, lightRuns);

		// the light member's last heartbeat is 91 s old
		Field field = JRClusterService.class.getDeclaredField("receiver");
		field.setAccessible(true);
		((JRClusterReceiver) field.get(admin)).memberTimes.put(light, new Long(System.currentTimeMillis() - 91000L));
		assertFalse(contains(manager.getAllMembers(), light));
		assertTrue(contains(manager.getAllMembers(), heavy));
	}

	/** A backup whose heartbeats to the admin fail takes the admin for crashed and takes over. */
	@Test
	public void backupTakesOverFromSilentAdmin() throws Exception {
		int deadPort = freePort();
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
		for (int i = 0; i < 100 && !service.getLocalMember().isAdmin(); i++)
			Thread.sleep(50);
		assertTrue(service.isAdminServerCrashed());
		MemberManager manager = (MemberManager) RemoteObjectFactory.getRemoteObject("127.0.0.1", port,
				ClusterConst.memberManagerName);
		assertEquals(backup, manager.getAdminMember());
		assertTrue(manager.getAdminMember().isAdmin());
	}
}
