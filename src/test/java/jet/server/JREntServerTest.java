package jet.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import jet.server.jrc.JRClusterTwoServersTest;

/**
 * JREntServer.main as ./srun runs it: in its own JVM on a copy of home/.
 */
public class JREntServerTest {
	private static String run(int status, String... args) throws Exception {
		return runClass(status, JREntServer.class, args);
	}

	private static String runClass(int status, Class main, String... args) throws Exception {
		if (ServerFixture.home == null)
			ServerFixture.newHome();
		File out = File.createTempFile("srun", ".out");
		Process p = JRClusterTwoServersTest.startJvm(new String[] {"-Dreporthome=" + ServerFixture.home}, main, out, args);
		int exit = p.waitFor();
		String s = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		out.delete();
		assertEquals(s, status, exit);
		return s;
	}

	@Test
	public void refusesWithoutLicence() throws Exception {
		String out = run(1, "-p", String.valueOf(ServerFixture.freePort()));
		assertTrue(out, out.contains("No valid licence"));
		assertFalse(out, out.contains("is ready for service"));
	}

	@Test
	public void missingWebDirIsReportedAsMissing() throws Exception {
		String dir = new File(ServerFixture.home, "none").getPath();
		String out = run(1, "-web", dir);
		assertTrue(out, out.contains(dir + " does not exist!"));
	}

	/**
	 * JREntServer.main behind the licence, as ServerFixture starts it. "add": adds the folder /Kept
	 * and stops the server as the shutdown hook does; else exits 0 when /Kept is there, 2 when not.
	 */
	public static class Behind {
		public static void main(String[] args) {
			try {
				ServerFixture.home = new File(System.getProperty("reporthome"));
				ServerFixture.check();
				new Thread(() -> JREntServer.main(new String[0])).start();
				for (boolean up = false; !up; Thread.sleep(100))
					try (java.net.Socket s = new java.net.Socket("127.0.0.1", ServerEnv.getAdminPort())) {
						up = true;
					} catch (java.io.IOException e) {
					}
				jet.server.api.ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
				if (args.length > 0) {
					java.util.Hashtable info = new java.util.Hashtable();
					info.put("jrs.node_name", "Kept");
					rm.addFolder("admin", "/", info);
					jet.server.api.http.HttpUtil.shutdownServer();
					System.exit(0);
				}
				System.exit(rm.isNodeExist("admin", "/Kept") ? 0 : 2);
			} catch (Throwable e) {
				e.printStackTrace();
				System.exit(3);
			}
		}
	}

	/** A folder added right before the server stops is there after a restart on the same home. */
	@Test
	public void writeBeforeShutdownSurvivesRestart() throws Exception {
		runClass(0, Behind.class, "add");
		runClass(0, Behind.class);
	}
}
