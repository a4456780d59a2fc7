package jet.server.jrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.cluster.ReportMember;
import jet.server.api.http.HttpUtil;
import jet.server.intf.engine.EngineContext;
import jet.server.intf.engine.ReportSetEngine;
import jet.server.intf.jrs.MemberManager;
import jet.server.jrc.engine.EngineManager;
import jet.server.jrserver.JRResourceManager;
import jet.server.rmi.RemoteObjectFactory;

/**
 * Two real servers, each started behind the licence on its own report home and loopback ports:
 * this JVM is the cluster admin, a second JVM (started here) is a member. The server's state is
 * static (ServerEnv, the one RMI registry of RemoteObjectFactory), so one JVM holds one server.
 * The licence stand-in refuses clustering, so each builds its cluster service as ServerEnv's
 * ID_SERVER does under a cluster licence.
 * The tests run in name order: the last one kills the member.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JRClusterTwoServersTest {
	private static final String HOST = "127.0.0.1";
	private static Process member;
	private static MemberManager manager;
	private static ReportMember memberOnAdmin;

	/** Starts this JVM's server with RMI on loopback and the given extra settings. */
	static void startServer(String settings) throws Exception {
		ServerFixture.newHome();
		try (FileWriter w = new FileWriter(new File(ServerFixture.home, "bin/server.properties"), true)) {
			w.write("\nserver.rmiserver.enable=true\nserver.rmi.host=" + HOST + "\n" + settings);
		}
		ServerFixture.check();
	}

	/** The member server: joins the admin at the RMI port args[0], runs until killed. */
	public static void main(String[] args) throws Exception {
		startServer("cluster.heart_beat.interval=100\ncluster.send_concurrent_reports=false\n");
		ServerEnv.backupService = new JRBackupService(false);
		RemoteObjectFactory.register(ClusterConst.backupService, ServerEnv.backupService);
		HttpUtil.getHttpRptServer();
		ServerEnv.clusterServ = new JRClusterService(false, false, HOST, Integer.parseInt(args[0]),
				ServerEnv.getActiveRMIPort(), ServerEnv.getLocalRMIHost(), null, null,
				ServerEnv.getClusterHeartBeatInterval(), ServerEnv.getClusterHeartBeatMaxRetries());
		while (System.in.read() >= 0)
			;
		System.exit(0);
	}

	/** Starts this JVM's server as the cluster admin and the member in a second JVM; waits up to 30 s for it to join. */
	@BeforeClass
	public static void start() throws Exception {
		startServer("");
		HttpUtil.getHttpRptServer();
		int port = ServerEnv.getActiveRMIPort();
		ServerEnv.clusterServ = new JRClusterService(true, false, HOST, port, port, ServerEnv.getLocalRMIHost(), null,
				null, ServerEnv.getClusterHeartBeatInterval(), ServerEnv.getClusterHeartBeatMaxRetries());
		manager = (MemberManager) RemoteObjectFactory.getRemoteObject(HOST, port, ClusterConst.memberManagerName);

		File log = new File(ServerFixture.home, "logs/member.log");
		member = startJvm(JRClusterTwoServersTest.class, log, String.valueOf(port));
		for (long end = System.currentTimeMillis() + 30000; memberOnAdmin == null; Thread.sleep(100)) {
			assertTrue("the member did not join in 30 s, see " + log, System.currentTimeMillis() < end && member.isAlive());
			ReportMember[] all = manager.getAllMembers();
			for (int i = 0; i < all.length; i++)
				if (!all[i].isAdmin())
					memberOnAdmin = all[i];
		}
	}

	/** Runs main of the class in a second JVM of this one's settings and class path, its output to log. */
	public static Process startJvm(Class main, File log, String... args) throws Exception {
		return startJvm(new String[0], main, log, args);
	}

	/** As startJvm(main, log, args), with the further JVM options. */
	public static Process startJvm(String[] options, Class main, File log, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--") || a.startsWith("-Djava.awt"))
				cmd.add(a);
		cmd.addAll(Arrays.asList(options));
		cmd.addAll(Arrays.asList("-Dbasedir=" + System.getProperty("basedir", new File(".").getAbsolutePath()), "-cp",
				System.getProperty("java.class.path"), main.getName()));
		cmd.addAll(Arrays.asList(args));
		log.getParentFile().mkdirs();
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (member != null)
			member.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
	}

	/** The member joined by its heartbeat: the admin lists it beside itself. */
	@Test
	public void aMemberRegistersWithTheAdmin() throws Exception {
		assertFalse(memberOnAdmin.isAdmin());
		assertEquals(ServerEnv.clusterServ.getLocalMember(), manager.getAdminMember());
		assertEquals(2, manager.getAllMembers().length);
	}

	/** Weights admin 1, member 3: of 8 runs the member gets 6. */
	@Test
	public void bSelectMemberSpreadsRunsByWeight() throws Exception {
		ExProperties weights = new ExProperties();
		weights.setProperty(ServerEnv.clusterServ.getLocalMember().getServerName(), "1");
		weights.setProperty(memberOnAdmin.getServerName(), "3");
		JRWeightLoadBalancer.save(weights);
		int toMember = 0;
		for (int i = 0; i < 8; i++)
			if (memberOnAdmin.getServerName().equals(manager.selectMember(null)))
				toMember++;
		assertEquals(6, toMember);
	}

	/** Runs the sample report on the context into dir/name.rst; the result without its head. */
	private static String run(EngineContext ctx, String name) throws Exception {
		String prefix = ((JRResourceManager) ServerEnv.resourceManager).getTempDir() + name;
		ctx.setRunningSheets(null, Thread.NORM_PRIORITY);
		ctx.createJREngine(name, null, null, false);
		try {
			ctx.setReportName("admin", null, "/SampleReports/RegionSales.cls");
			ctx.setParamValues("Region=West,Year=2031");
			assertTrue(ctx.getReason(), ctx.loadReport());
			ReportSetEngine set = ctx.getReportSetEngine(new String[] { prefix + ".rst" }, null, null);
			assertTrue(set.save(false, prefix, true, false));
		} finally {
			ctx.engineExit();
		}
		String text = new String(Files.readAllBytes(new File(prefix + ".rst").toPath()), StandardCharsets.UTF_8);
		return text.substring(text.indexOf("</head>"));
	}

	/** A run on an engine context of the member, for this server, gives what a local run gives. */
	@Test
	public void cRemoteEngineContextGivesTheLocalResult() throws Exception {
		EngineManager local = (EngineManager) RemoteObjectFactory.getRemoteObject(HOST, ServerEnv.getActiveRMIPort(),
				ClusterConst.engineManagerName);
		EngineManager remote = (EngineManager) RemoteObjectFactory.getRemoteObject(memberOnAdmin.getHost(),
				Integer.parseInt(memberOnAdmin.getPort()), ClusterConst.engineManagerName);
		String expected = run(local.createEngineContext(), "local");
		assertTrue(expected, expected.contains("West") && expected.contains("2031"));
		EngineContext ctx = remote.createEngineContext(HOST, String.valueOf(ServerEnv.getActiveRMIPort()));
		assertFalse(ctx.isLocal());
		assertEquals(expected, run(ctx, "remote"));
	}

	/**
	 * The member's heartbeats keep it listed; once it is killed, it is dropped when its last
	 * heartbeat is older than the 90 s timeout.
	 */
	@Test
	public void dMemberWhoseHeartbeatStopsIsDropped() throws Exception {
		Field field = JRClusterService.class.getDeclaredField("receiver");
		field.setAccessible(true);
		JRClusterReceiver receiver = (JRClusterReceiver) field.get(ServerEnv.clusterServ);
		Long old = Long.valueOf(System.currentTimeMillis() - 91000L);
		receiver.memberTimes.put(memberOnAdmin, old);
		Thread.sleep(500);
		assertTrue(Arrays.asList(manager.getAllMembers()).contains(memberOnAdmin));

		member.destroy();
		assertTrue(member.waitFor(10, TimeUnit.SECONDS));
		Thread.sleep(500);
		receiver.memberTimes.put(memberOnAdmin, old);
		assertFalse(Arrays.asList(manager.getAllMembers()).contains(memberOnAdmin));
		Thread.sleep(500);
		assertEquals(1, manager.getAllMembers().length);
	}
}
