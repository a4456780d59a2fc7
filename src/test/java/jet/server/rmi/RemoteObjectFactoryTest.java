/*
 * Exercises the static RMI helper RemoteObjectFactory. init opens a registry on a free port,
 * register binds an object, getRemoteObject looks it up by host, port and name, and quit tears
 * down what was set up. The factory's state is static, so the @After method quits and clears the
 * auth settings after each test, and the next test can start a fresh registry. The auth test
 * writes a one-line host list and expects only lookups from a listed host to reach the bound
 * object.
 */
package jet.server.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.junit.After;
import org.junit.Test;

import jet.server.ServerFixture;

public class RemoteObjectFactoryTest {
	public interface Echo extends Remote {
		String echo(String s) throws RemoteException;
	}

	static class EchoImpl implements Echo {
		public String echo(String s) {
			return "echo " + s;
		}
	}

	/**
	 * Writes a temporary folder holding rmi.auth, whose single line is the given host. It points
	 * the factory at that file name, loads it from the folder and returns the folder path. Because
	 * the result is passed as init's argument, the list is loaded before the registry starts.
	 */
	private static String authHome(String host) throws IOException {
		File dir = Files.createTempDirectory("rmiauth").toFile();
		FileWriter w = new FileWriter(new File(dir, "rmi.auth"));
		w.write(host + "\n");
		w.close();
		RemoteObjectFactory.setAuthFile("rmi.auth");
		RemoteObjectFactory.initAuthInfo(dir.getPath());
		return dir.getPath();
	}

	/**
	 * Quits and resets the auth file and auth info, so a failing test cannot leave a registry
	 * bound or a host list in force for the next one.
	 */
	@After
	public void tearDown() {
		RemoteObjectFactory.quit();
		RemoteObjectFactory.setAuthFile(null);
		RemoteObjectFactory.initAuthInfo("");
	}

	@Test
	public void registerLookupAndQuit() throws Exception {
		int port = ServerFixture.freePort();
		RemoteObjectFactory.init(port, "");
		RemoteObjectFactory.register("Echo", new EchoImpl());
		Echo echo = (Echo) RemoteObjectFactory.getRemoteObject("localhost", port, "Echo");
		assertEquals("echo a", echo.echo("a"));
		try {
			// A name that was never bound must raise NotBoundException, not answer a stub.
			RemoteObjectFactory.getRemoteObject("localhost", port, "NoSuchName");
			fail("a wrong name is not bound");
		} catch (NotBoundException e) {
		}
		// After quit, a new lookup and a call on the stub fetched earlier must each fail with
		// RemoteException.
		RemoteObjectFactory.quit();
		try {
			RemoteObjectFactory.getRemoteObject("localhost", port, "Echo");
			fail("quit closes the registry");
		} catch (RemoteException e) {
		}
		try {
			echo.echo("b");
			fail("quit unexports what it bound");
		} catch (RemoteException e) {
		}
	}

	@Test
	public void authFileAdmitsListedHostsOnly() throws Exception {
		int port = ServerFixture.freePort();
		RemoteObjectFactory.init(port, authHome("localhost"));
		RemoteObjectFactory.register("Echo", new EchoImpl());
		assertEquals("echo a", ((Echo) RemoteObjectFactory.getRemoteObject("localhost", port, "Echo")).echo("a"));
		RemoteObjectFactory.quit();

		// A new free port is taken because the first registry was just closed. The listed host is
		// not loopback, so the lookup from localhost is expected to be refused.
		port = ServerFixture.freePort();
		RemoteObjectFactory.init(port, authHome("192.0.2.1"));
		RemoteObjectFactory.register("Echo", new EchoImpl());
		try {
			RemoteObjectFactory.getRemoteObject("localhost", port, "Echo");
			fail("a host missing from the auth file is refused");
		} catch (RemoteException e) {
		}
	}
}
