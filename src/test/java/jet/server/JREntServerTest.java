package jet.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * JREntServer.main as ./srun runs it: in its own JVM on a copy of home/.
 */
public class JREntServerTest {
	private static String run(int status, String... args) throws Exception {
		if (ServerFixture.home == null)
			ServerFixture.newHome();
		File out = File.createTempFile("srun", ".out");
		String[] cmd = {new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--patch-module", "java.base=" + new File(System.getProperty("basedir", "."), "target/acl-classes"),
				"--add-exports", "java.base/java.security.acl=ALL-UNNAMED", "-Djava.awt.headless=true",
				"-Dreporthome=" + ServerFixture.home, "-cp", System.getProperty("java.class.path"), "jet.server.JREntServer"};
		String[] all = new String[cmd.length + args.length];
		System.arraycopy(cmd, 0, all, 0, cmd.length);
		System.arraycopy(args, 0, all, cmd.length, args.length);
		Process p = new ProcessBuilder(all).redirectErrorStream(true).redirectOutput(out).start();
		assertEquals(status, p.waitFor());
		String s = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		out.delete();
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
}
