/*
 * start builds one shared setup for every test. It creates a temporary work folder holding the
 * file to send, a single FtpServer with a plain listener and an explicit-TLS listener for one
 * user, and an SSHD server offering SFTP and SCP. Each test builds a site string with site, runs
 * FTPUtils.export from the work folder, and reads the stored file back or expects an error. In
 * these tests, protocol 0 is plain FTP, 1 SFTP, 2 SCP and 3 explicit FTPS. Server properties
 * changed by a test are reset in its finally block.
 */
package jet.server.schedule.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Properties;

import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.schedule.jrtasks.PublishRptTask;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FTP export of results to servers on loopback: Apache FtpServer (FTP and explicit FTPS) and
 * Apache MINA SSHD (SFTP and SCP). Each test reads the stored file back in the server's folder.
 */
public class FTPExportTest {
	/**
	 * work holds the files to send and the key stores. ftpRoot is the FTP user's home and sshRoot
	 * the SSH server's root, each with an out folder that site names as the target.
	 */
	private static File work, ftpRoot, sshRoot, result;
	private static FtpServer ftp;
	private static SshServer ssh;
	/**
	 * These ports come from ServerFixture.freePort. The SSH server instead binds port 0 and is
	 * asked for its port with getPort.
	 */
	private static int ftpPort, ftpsPort;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		work = Files.createTempDirectory("ftptest").toFile();
		ftpRoot = new File(work, "ftp");
		sshRoot = new File(work, "ssh");
		new File(ftpRoot, "out").mkdirs();
		new File(sshRoot, "out").mkdirs();
		result = new File(work, "result.html");
		Files.write(result.toPath(), "<html>rows of East</html>".getBytes(StandardCharsets.UTF_8));

		// The FTPS listener's key store. Its file, work/ftps.p12, later serves as the trusted
		// store in the trust test.
		File ks = keyStore("ftps");

		FtpServerFactory sf = new FtpServerFactory();
		// Passive data connections are advertised on loopback, the same address both listeners
		// bind.
		DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
		dc.setPassiveAddress("127.0.0.1");
		ListenerFactory plain = new ListenerFactory();
		plain.setServerAddress("127.0.0.1");
		plain.setPort(ftpPort = ServerFixture.freePort());
		plain.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
		sf.addListener("default", plain.createListener());
		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(ks);
		ssl.setKeystoreType("PKCS12");
		ssl.setKeystorePassword("secret");
		ssl.setKeyPassword("secret");
		ListenerFactory secure = new ListenerFactory();
		secure.setServerAddress("127.0.0.1");
		secure.setPort(ftpsPort = ServerFixture.freePort());
		secure.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
		secure.setSslConfiguration(ssl.createSslConfiguration());
		// Explicit TLS: the client connects in plain text on this port and then asks to switch to
		// TLS.
		secure.setImplicitSsl(false);
		sf.addListener("ftps", secure.createListener());
		PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
		// With clear-text password encryption, the password given to BaseUser is compared as
		// written.
		umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager um = umf.createUserManager();
		BaseUser u = new BaseUser();
		u.setName("rpt");
		u.setPassword("pw");
		u.setHomeDirectory(ftpRoot.getPath());
		// WritePermission is the only authority granted, which is what lets exports store files in
		// the home folder.
		u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		um.save(u);
		sf.setUserManager(um);
		ftp = sf.createServer();
		ftp.start();

		ssh = SshServer.setUpDefaultServer();
		ssh.setHost("127.0.0.1");
		ssh.setPort(0);
		// The host key is generated into work on first use, as a 256-bit EC key.
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(new File(work, "host.key").toPath());
		keys.setAlgorithm(KeyUtils.EC_ALGORITHM);
		keys.setKeySize(256);
		ssh.setKeyPairProvider(keys);
		// Accepts the same user and password as the FTP user, so one site string form serves every
		// server.
		ssh.setPasswordAuthenticator((user, pw, session) -> "rpt".equals(user) && "pw".equals(pw));
		ssh.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		ScpCommandFactory scp = new ScpCommandFactory();
		// Any scp command naming refused.html gets a Refusing instance; every other command is
		// handed to the real SCP factory.
		ssh.setCommandFactory((channel, command) -> command.contains("refused.html") ? new Refusing() : scp.createCommand(channel, command));
		// SSH paths are rooted at sshRoot, so the site's out folder resolves to sshRoot/out.
		ssh.setFileSystemFactory(new VirtualFileSystemFactory(sshRoot.toPath()));
		ssh.start();
	}

	/** A new PKCS12 store work/name.p12 (password secret) holding a key pair and its certificate. */
	private static File keyStore(String name) throws Exception {
		File ks = new File(work, name + ".p12");
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-keyalg", "RSA", "-alias", name, "-dname", "CN=" + name, "-validity", "2",
				"-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "secret", "-keypass", "secret")
				.redirectErrorStream(true).start();
		// Merged output is drained before waitFor, so keytool cannot block on a full pipe. A
		// non-zero exit fails the calling test.
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
		return ks;
	}

	@AfterClass
	public static void stop() throws Exception {
		// The null checks let teardown run even if start failed before a server was built.
		if (ftp != null)
			ftp.stop();
		if (ssh != null)
			ssh.stop(true);
	}

	/**
	 * Builds the &-joined key=value string that FTPExporter reads, for loopback and the test user.
	 * Only the protocol, port and password vary; the target folder is out in every case.
	 */
	private static String site(int proto, int port, String password) {
		return "jrs.ftpHost=127.0.0.1&jrs.ftpPort=" + port + "&jrs.ftpUn=rpt&jrs.ftpPsd=" + password + "&jrs.ftpProt=" + proto
				+ "&jrs.ftpLoc=out";
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Copies the result into work under a new name, exports only that name as site 1, and compares
	 * the stored copy's text. Files.copy throws if the name already exists, so each name can serve
	 * one test per run.
	 */
	private static void export(String query, File root, String name) throws Exception {
		Files.copy(result.toPath(), new File(work, name).toPath());
		assertTrue(FTPUtils.export(new FTPExporter(query, 1), work.getPath(), new String[] {name}));
		assertEquals("<html>rows of East</html>", read(new File(root, "out/" + name)));
	}

	@Test
	public void publishTaskRunsTheReportAndSendsTheResultByFtp() throws Exception {
		Properties task = new Properties();
		task.put("jrs.catalog", "/Sales/Sales.cat");
		task.put("jrs.report", "Region.cls");
		// The West value overrides the parameter's East default, so the uploaded Region.html must
		// read Region: West.
		task.put("jrs.param_values", "Region=West");
		task.put("jrs.ftp1", site(0, ftpPort, "pw"));
		PublishRptTask t = new PublishRptTask();
		t.init(task);
		t.getReportFile().getParentFile().mkdirs();
		// A one-parameter report that prints the Region value is written where the task will look
		// for it, before run.
		Files.write(t.getReportFile().toPath(), "param Region String East\nbody\nRegion: ${Region}\n".getBytes(StandardCharsets.UTF_8));
		t.run();

		assertNull(t.getErrorMsg());
		assertTrue(read(new File(ftpRoot, "out/Region.html")).contains("Region: West"));
	}

	@Test
	public void explicitFtpsStoresTheResult() throws Exception {
		export(site(3, ftpsPort, "pw") + "&jrs.ftpsEnNoSec=false", ftpRoot, "tls.html");
	}

	@Test
	public void explicitFtpsTrustsOnlyTheCertificatesOfItsTrustStore() throws Exception {
		String site = site(3, ftpsPort, "pw") + "&jrs.ftpsEnNoSec=false&jrs.ftpsTSPsd=secret&jrs.ftpsTSFile=";
		try {
			// A freshly generated store that lacks the server's certificate is given as the trust
			// store. The export must throw FTPHandlerException and store nothing. The store built
			// in start must then succeed.
			FTPUtils.export(new FTPExporter(site + keyStore("other").getPath(), 1), work.getPath(), new String[] {"result.html"});
			fail("server certificate not in the trust store");
		} catch (FTPHandlerException e) {
		}
		assertFalse(new File(ftpRoot, "out/result.html").exists());
		export(site + new File(work, "ftps.p12").getPath(), ftpRoot, "trusted.html");
	}

	@Test
	public void sftpStoresTheResult() throws Exception {
		export(site(1, ssh.getPort(), "pw"), sshRoot, "sftp.html");
	}

	@Test
	public void scpStoresTheResult() throws Exception {
		export(site(2, ssh.getPort(), "pw"), sshRoot, "scp.html");
	}

	@Test
	public void wrongPasswordEndsInTheHandlersError() throws Exception {
		for (int proto = 0; proto < 4; proto++) {
			// Protocol 0 uses the plain FTP port, 3 the FTPS port, and 1 and 2 the SSH server.
			// With a wrong password, each must end in FTPHandlerException.
			int port = proto == 0 ? ftpPort : proto == 3 ? ftpsPort : ssh.getPort();
			try {
				FTPUtils.export(new FTPExporter(site(proto, port, "bad"), 1), work.getPath(), new String[] {"result.html"});
				fail("protocol " + proto);
			} catch (FTPHandlerException e) {
			}
		}
		// Neither server's out folder may hold result.html once every attempt has failed.
		assertFalse(new File(ftpRoot, "out/result.html").exists());
		assertFalse(new File(sshRoot, "out/result.html").exists());
	}

	/** An scp sink that answers an error without its closing line feed, then ends the stream. */
	private static class Refusing implements Command {
		private OutputStream out;
		private ExitCallback exit;

		public void setInputStream(InputStream in) {
		}

		public void setOutputStream(OutputStream out) {
			this.out = out;
		}

		public void setErrorStream(OutputStream err) {
		}

		public void setExitCallback(ExitCallback exit) {
			this.exit = exit;
		}

		public void start(ChannelSession channel, Environment env) throws IOException {
			// The client has to treat the end of the stream as the end of the error reply. The
			// 20-second test timeout fails the test if it waits for the missing line feed instead.
			out.write(new byte[] {1, 'n', 'o'});
			out.flush();
			exit.onExit(1);
		}

		public void destroy(ChannelSession channel) {
		}
	}

	@Test(timeout = 20000)
	public void scpErrorCutShortEndsInAnError() throws Exception {
		// Putting refused.html in work makes the SSH command factory route this upload to
		// Refusing.
		Files.copy(result.toPath(), new File(work, "refused.html").toPath());
		try {
			FTPUtils.export(new FTPExporter(site(2, ssh.getPort(), "pw"), 1), work.getPath(), new String[] {"refused.html"});
			fail();
		} catch (IOException e) {
		}
	}

	@Test
	public void serverSshSettingsServeSitesWithoutTheirOwn() throws Exception {
		// An empty known-hosts file and strict host key checking are set only in the server
		// properties, and the site carries no SSH settings of its own. The SFTP export must
		// therefore reject the unknown host key.
		File knownHosts = new File(work, "known_hosts");
		knownHosts.createNewFile();
		Properties svr = ServerEnv.getServerProps();
		svr.setProperty("ssh.knownhosts.file", knownHosts.getPath());
		svr.setProperty("ssh.nostricthkchecking", "false");
		try {
			FTPUtils.export(new FTPExporter(site(1, ssh.getPort(), "pw"), 1), work.getPath(), new String[] {"result.html"});
			fail("host key not in known hosts");
		} catch (FTPHandlerException e) {
		} finally {
			// Both properties are blanked in finally, since the server properties are shared with
			// later tests.
			svr.setProperty("ssh.knownhosts.file", "");
			svr.setProperty("ssh.nostricthkchecking", "");
		}
	}

	@Test
	public void onlyNumberedKeysAreSites() {
		// Only a key of the form jrs.ftp followed by a number becomes an exporter, and that number
		// becomes its index, 2 here. Other keys starting with jrs.ftp must be ignored.
		Hashtable task = new Hashtable();
		task.put("jrs.ftp2", site(0, 21, "pw"));
		task.put("jrs.ftpHost", "127.0.0.1");
		task.put("jrs.ftpsKSFile", "keys.p12");
		task.put("jrs.ftp_end", "x");
		Hashtable got = FTPExporter.getFTPExporters(task);
		assertEquals(Collections.singleton("jrs.ftp2"), got.keySet());
		assertEquals(2, ((FTPExporter) got.get("jrs.ftp2")).getIndex());
	}

	@Test
	public void urlSitesTakeTheirSchemesDefaultPort() throws Exception {
		FTPExporter exp = new FTPExporter();
		exp.addSiteFromURL("sftp://rpt:pw@127.0.0.1/out");
		exp.addSiteFromURL("ftps://rpt:pw@127.0.0.1/out");
		// The port x is not a number, so the port falls back to FTP's 21, just as the sftp URL
		// without a port gets 22. The ftps scheme maps to protocol 3.
		exp.addSiteFromURL("ftp://127.0.0.1:x/out");
		assertEquals(22, exp.getConnInfo(0).getPort());
		assertEquals(3, exp.getConnInfo(1).getProto());
		assertEquals(21, exp.getConnInfo(2).getPort());
	}

	@Test
	public void urlSiteWithAUserButNoPasswordLogsInAsThatUser() throws Exception {
		FTPExporter exp = new FTPExporter();
		exp.addSiteFromURL("ftp://rpt@127.0.0.1/out");
		assertEquals("rpt", exp.getConnInfo(0).getUsername());
	}
}
