/*
 * Starts an RMI registry on a free port with a temporary home and binds a JRRemoteFileAccess under
 * the remote file service name. It then drives that object through a JRRemoteFileService client. A
 * file is copied to the peer's temp folder and back, and its bytes must survive the round trip.
 * The finally block shuts the registry and restores Env.homePath so later tests see the old home.
 */
package jet.server.jrc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import jet.Env;
import jet.server.ServerFixture;
import jet.server.rmi.RemoteObjectFactory;

/** A peer's files copied to and from it through its "RemoteFileService" over RMI. */
public class JRRemoteFileServiceTest {
	@Test
	public void copiesToAndFromPeer() throws Exception {
		File home = Files.createTempDirectory("peerhome").toFile();
		String oldHome = Env.homePath;
		// The trailing separator matters because the remote home path is compared with this value
		// and joined directly with "temp".
		Env.homePath = home.getPath() + File.separator;
		int port = ServerFixture.freePort();
		RemoteObjectFactory.init(port, home.getPath());
		try {
			RemoteObjectFactory.register(ClusterConst.remoteFileServiceName, new JRRemoteFileAccess());
			JRRemoteFileService service = new JRRemoteFileService("127.0.0.1", port);
			assertEquals(Env.homePath, service.getRemoteHomePath());

			File local = new File(home, "a.rst");
			Files.write(local.toPath(), "result".getBytes("UTF-8"));
			// The target sits in a temp subfolder of the peer home that the test never creates
			// itself.
			String remote = service.getRemoteHomePath() + "temp" + File.separator + "b.rst";
			service.copyToRemote(local.getPath(), remote);
			File back = new File(home, "c.rst");
			service.copyFromRemote(remote, back.getPath());
			assertEquals("result", new String(Files.readAllBytes(back.toPath()), "UTF-8"));
		} finally {
			RemoteObjectFactory.quit();
			Env.homePath = oldHome;
		}
	}
}
