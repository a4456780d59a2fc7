package server.servlet.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.http.JRHttpUserSessionManagerTest;
import jet.server.rc.ActionProcessor;

/**
 * The HTTP server and the admin server as JREntServer.main joins them, started behind the licence.
 */
public class HttpServerStartTest {
	private HttpServer http;
	private HttpAdminServer admin;

	@BeforeClass
	public static void behindLicence() throws Exception {
		// an invalid report cache size, which start-up must reset
		Files.write(new File(ServerFixture.newHome(), "bin/server.properties").toPath(), "performance.rptpoolsize=abc\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
		ServerFixture.check();
	}

	/** Start-up resets an invalid report cache size to its default in the server settings. */
	@Test
	public void invalidCacheSizeIsReset() throws Exception {
		assertEquals("10", ServerEnv.getServerProps().getProperty("performance.rptpoolsize"));
	}

	@After
	public void stop() {
		if (admin != null)
			admin.quit();
		if (http != null)
			http.quitWithoutExit();
	}

	/** As main: the -p/-ap options in p, both servers linked and started. */
	private void start(boolean localOnly) throws Exception {
		ExProperties p = new ExProperties();
		p.put("httpserver.port", String.valueOf(ServerFixture.freePort()));
		p.put("httpserver.admin.port", String.valueOf(ServerFixture.freePort()));
		http = new HttpServer(p, false);
		admin = new HttpAdminServer(http.getServerPorps(), http, localOnly);
		http.setAdminServer(admin);
		admin.setLocalOnly(localOnly);
		http.start();
		admin.start();
	}

	private static String get(int port, String path) throws IOException {
		return body((HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection());
	}

	/** The body of the reply, which must be 200. */
	private static String body(HttpURLConnection c) throws IOException {
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}

	@Test
	public void staticFilesOnHttpAndAdminPorts() throws Exception {
		start(false);
		assertEquals(http.getServerPorps().getProperty("httpserver.port", 0), http.port);
		assertTrue(get(http.port, "/index.html").contains("The server is running."));
		assertTrue(get(admin.adminport, "/admin/select.htm").contains("/jradmin"));
		// the admin port's default page
		assertTrue(get(admin.adminport, "/").contains("/jradmin"));
	}

	@Test
	public void localAdminRefusesOtherAddresses() throws Exception {
		start(true);
		for (int i = 0; i < admin.hostAddrs.length; i++)
			assertTrue(admin.hostAddrs[i].isLoopbackAddress());
		assertTrue(get(admin.adminport, "/admin/select.htm").contains("/jradmin"));
		// every listener of the admin port is bound to a loopback address only
		for (int i = 0; i < admin.serviceHandlers.size(); i++)
			assertTrue(((ServiceHandler) admin.serviceHandlers.elementAt(i)).getHostAddr().isLoopbackAddress());
	}

	/** /help/ on the admin port goes to the HTTP server's sendfile servlet with the /help/... path. */
	@Test
	public void helpFilesThroughSendfile() throws Exception {
		File help = new File(ServerFixture.home, "help");
		help.mkdirs();
		Files.write(new File(help, "page.htm").toPath(), "help page".getBytes("UTF-8"));
		start(false);
		assertEquals("help page", get(admin.adminport, "/help/page.htm"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + admin.adminport + "/help/../bin/server.properties").openConnection();
		assertEquals(404, c.getResponseCode());
	}

	/** The sendfile servlet sends what its authorizor allows, such as a report result, and not the settings. */
	@Test
	public void sendfileServesResultsButNotSettings() throws Exception {
		Properties p = new Properties();
		p.setProperty("jrs.param$Region", "West");
		p.setProperty("jrs.param$Year", "2031");
		String result = HttpUtil.getHttpRptServer().runReport("SampleReports/RegionSales.cls", null, "admin", p);
		String path = ServerFixture.home.toPath().relativize(new File(result).toPath()).toString().replace(File.separatorChar, '/');
		start(false);
		assertTrue(get(http.port, "/servlet/sendfile/" + path).contains("Region: West"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + http.port + "/servlet/sendfile/bin/server.properties").openConnection();
		assertEquals(404, c.getResponseCode());
	}

	public static class Echo extends ActionProcessor {
		public Echo() {
			actions.addElement("echo");
		}

		public void processEvent(String action, Properties props, HttpServletRequest req, HttpServletResponse resp) throws IOException {
			super.processEvent(action, props, req, resp);
			printMessage("hello " + currentUser, "back");
		}
	}

	/** A request to /jradmin as the user (none: no credentials). */
	private HttpURLConnection console(String path, String user, String password) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + admin.adminport + "/jradmin" + path).openConnection();
		if (user != null)
			c.setRequestProperty("Authorization", JRHttpUserSessionManagerTest.basicHeader(user, password));
		return c;
	}

	/**
	 * /jradmin on the admin port lets an administrator in only; RcServlet hands the action to the
	 * listener that accepts it, which sees the user as rcUser.
	 */
	@Test
	public void adminConsoleDispatchesActions() throws Exception {
		Files.write(new File(ServerFixture.home, "bin/admin.properties").toPath(), ("servlet.rc.code=jet.server.servlets.RcServlet\n"
				+ "servlet.rc.initArgs=listeners=" + Echo.class.getName() + "\nservlets.startup=rc\n").getBytes("UTF-8"));
		jet.server.jrserver.JRRptServerTest.addTester();
		start(false);
		assertEquals(401, console("?action=echo", null, null).getResponseCode());
		assertEquals(401, console("?action=echo", "admin", "wrong").getResponseCode());
		assertEquals(401, console("?action=echo", "tester", "secret").getResponseCode());
		String page = body(console("?action=echo", "admin", "admin"));
		assertTrue(page, page.contains("hello admin"));
		assertTrue(page, page.contains("name=\"realm\" value=\"" + ServerEnv.getActiveRealm() + "\""));
		assertEquals(404, console("?action=none", "admin", "admin").getResponseCode());
	}
}
