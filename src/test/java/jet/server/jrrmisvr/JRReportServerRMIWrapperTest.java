/*
 * Runs the report server with its RMI server and RMI monitor switched on and checks each way of
 * reaching it remotely: the bound wrapper, the toolkit's wrapped client, a client in a second JVM,
 * the DHTML viewer, the help service, session managers, monitors and task control. All tests share
 * the one static server set up in start(), so a test that shuts it down starts it again before it
 * ends. The class also carries a main method that the cross-JVM test launches as its client, and a
 * Held data source that keeps a run active until it is interrupted.
 */
package jet.server.jrrmisvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.NotBoundException;
import java.rmi.server.RemoteObject;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.ExportedFileList;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServer;
import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.api.rmi.RemoteReportServerToolkit;
import jet.server.api.rmi.RemoteUserSessionManager;
import jet.server.api.rmi.ReportServerRMIWrapper;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.intf.jrs.RemoteMonitorService;
import jet.server.jrc.JRClusterTwoServersTest;
import jet.server.db.CompletedTableImplReal;
import jet.datasource.JRUserDataSource;
import jet.server.jrserver.JRActiveTaskRecord;
import jet.server.jrrmisvr.http.JRHttpUserSessionManager;
import jet.server.jrserver.JRRptServerTest;
import jet.server.jrserver.http.JRHttpUserSessionManagerTest;
import jet.server.jrserver.rmi.JRRemoteUserSessionManager;
import jet.server.rmi.RemoteObjectFactory;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.HelpAPI;

/**
 * Behind the licence with server.rmiserver.enable set: the server binds its RMI wrapper and its
 * remote report server at start, a client in this JVM runs and exports the sample report through
 * each, and shutdown unbinds them.
 */
public class JRReportServerRMIWrapperTest {
	private static final String REPORT = "SampleReports/RegionSales.cls";
	private static RptServer server;

	@BeforeClass
	public static void start() throws Exception {
		if (ServerFixture.home == null)
			ServerFixture.newHome();
		// Opened in append mode, so the existing server.properties is kept and the two flags go at
		// its end; the leading newline keeps the first flag off the last existing line.
		FileWriter w = new FileWriter(new File(ServerFixture.home, "bin/server.properties"), true);
		w.write("\nserver.rmiserver.enable=true\nserver.rmimonitor.enable=true\n");
		w.close();
		ServerFixture.check();
		// If the environment was read before the flags were written, it is reloaded, and the
		// server already running is shut down so that the start below binds the RMI objects with
		// the new settings.
		boolean late = !ServerEnv.isRMIServerEnable();
		if (late)
			ServerEnv.reloadServEnv();
		server = HttpUtil.getHttpRptServer();
		if (late)
			server.shutdown();
		// A server already started with RMI enabled is used as it is.
		if (!server.isStarted())
			server.start();
	}

	private static ReportServerRMIWrapper lookup() throws Exception {
		// The wrapper is looked up by its bound name on the port the server really uses for RMI.
		return (ReportServerRMIWrapper) RemoteObjectFactory.getRemoteObject("localhost",
				ServerEnv.getActiveRMIPort(), "JReportServerRMIWrapper");
	}

	/** A client of the server through the toolkit's RMI wrapper. */
	private static HttpRptServer toolkitClient() throws Exception {
		return RemoteReportServerToolkit.getRemoteWrappedRptServer("localhost",
				String.valueOf(ServerEnv.getActiveRMIPort()), ServerFixture.home.getPath());
	}

	@Test
	public void remoteClientRunsAndExportsTheSampleReport() throws Exception {
		ReportServerRMIWrapper remote = lookup();
		assertEquals(1, remote.getServerStatus());
		// runReport answers with the result's name, which is then the key for the ready checks and
		// for the export.
		String result = remote.runReport(REPORT, null, "admin", JRRptServerTest.params("West", "2031"));
		assertTrue(remote.isTempResultReady(result));
		assertEquals(result, remote.waitTempResultReady(result));
		ExportedFileList files = remote.exportResult(result, "text", null);
		// The first file listed by the text export is read, and it must show both parameter
		// values; passing the text as the message shows the export when the check fails.
		String text = new String(Files.readAllBytes(new File((String) files.getFiles().get(0)).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(text, text.contains("West") && text.contains("2031"));
	}

	@Test
	public void toolkitClientLogsInRunsAndExportsTheSampleReport() throws Exception {
		// addTester answers the realm name that the login below uses.
		String realm = JRRptServerTest.addTester();
		HttpRptServer client = toolkitClient();
		// Logging in first gives the user ID that the run is made under.
		UserSession session = client.getUserSessionManager().login("admin", "admin", realm, null);
		assertEquals("admin", session.getUserID());
		String result = client.runReport(REPORT, null, session.getUserID(), JRRptServerTest.params("North", "2032"));
		assertEquals(result, client.waitTempResultReady(result));
		ExportedFileList files = client.exportResult(result, "text", null);
		String text = new String(Files.readAllBytes(new File((String) files.getFiles().get(0)).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(text, text.contains("North") && text.contains("2032"));
	}

	/** An RMI client (no server of its own): prints the result files of the version args[1] of the server at port args[0]. */
	public static void main(String[] args) throws Exception {
		// args[0] is the RMI port, args[1] the version ID and args[2] the server home, in the
		// order clientInAnotherJvmReadsTheFilesOfAVersion passes them.
		ResultVersionRecord version = RemoteReportServerToolkit.getRemoteWrappedRptServer("localhost", args[0], args[2])
				.getResultVersionTable().getVersion(args[1]);
		System.out.println(version.getResultFile() + " " + version.toProperties(null).get("jrs.result"));
		// System.exit ends this JVM even while RMI threads are still alive, so the parent's
		// waitFor can return.
		System.exit(0);
	}

	@Test
	public void clientInAnotherJvmReadsTheFilesOfAVersion() throws Exception {
		String html = server.exportResultToOneFormat(server.runReport(REPORT, null, "admin", JRRptServerTest.params("West", "2035")), "html", null);
		// The HTML result is published so that a version exists whose ID the second JVM can look
		// up.
		ResultVersionRecord version = JRRptServerTest.publish(server, html);
		File log = new File(ServerFixture.home, "logs/client.log");
		// The child's output goes to a log file that is read only after the child has ended.
		Process client = JRClusterTwoServersTest.startJvm(JRReportServerRMIWrapperTest.class, log,
				String.valueOf(ServerEnv.getActiveRMIPort()), version.getVersionID(), ServerFixture.home.getPath());
		assertTrue("the client did not end in 60 s", client.waitFor(60, TimeUnit.SECONDS));
		String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertEquals(out, 0, client.exitValue());
		// The child's last line must equal the parent's own reading of the same version, which
		// shows that the remote client got the same record.
		assertTrue(out, out.endsWith(version.getResultFile() + " " + version.toProperties(null).get("jrs.result") + "\n"));
		// A version published from an HTML export keeps the .html result file.
		assertTrue(out, version.getResultFile().endsWith(".html"));
	}

	@Test
	public void toolkitClientOpensReadsAndClosesTheSampleReportInTheViewer() throws Exception {
		HttpRptServer client = toolkitClient();
		DHTMLClientService viewer = client.getDHTMLClientService();
		Hashtable options = new Hashtable();
		options.put("jrs.report", REPORT);
		options.put("jrs.uid", "admin");
		options.put("jrs.param$Region", "South");
		// openReport answers with the session and report set IDs that every later viewer call
		// needs.
		Hashtable ids = viewer.openReport(options);
		String session = (String) ids.get("sessionid"), set = (String) ids.get("rptsetid");
		assertEquals(1, viewer.getTotalPageNumnber(session, set, "RegionSales"));
		String page = new String(viewer.getDHTMLWriter(session, set).exportReport(session, set, "RegionSales"), "UTF-8");
		assertTrue(page, page.contains(">Region: South</div>"));
		// Closing the set is expected to answer 0.
		assertEquals(0, viewer.closeReportSet(session, set));
	}

	@Test
	public void toolkitClientReadsHelpFilesButNoneOutsideTheHelpFolder() throws Exception {
		// The help file is created under the server home so that copyText has something to serve.
		File doc = new File(ServerFixture.home, "help/server/a.htm");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "<p>help</p>".getBytes(StandardCharsets.UTF_8));
		HelpAPI help = toolkitClient().getHelpService();
		assertEquals("<p>help</p>", new String(help.copyText("/help/server/a.htm")));
		try {
			// A path that climbs out of /help with .. must be refused with FileNotFoundException
			// instead of being served.
			help.copyOctet("/help/../bin/server.properties");
			fail("a file outside the help folder is given");
		} catch (FileNotFoundException e) {
		}
	}

	@Test
	public void shutdownUnbindsAndStartBindsAgain() throws Exception {
		String port = String.valueOf(ServerEnv.getActiveRMIPort());
		assertTrue(RemoteReportServerToolkit.getRemoteRptServer("localhost", port).isStarted());
		// After shutdown the wrapper must be unbound, so lookup is expected to throw
		// NotBoundException; the start in finally brings the shared server back for the other
		// tests whatever happens.
		server.shutdown();
		try {
			lookup();
			fail("the wrapper stays bound after shutdown");
		} catch (NotBoundException e) {
			// the toolkit drops its stale server and answers null for the unbound name
			assertNull(RemoteReportServerToolkit.getRemoteRptServer("localhost", port));
		} finally {
			server.start();
		}
		assertEquals(1, lookup().getServerStatus());
		assertTrue(RemoteReportServerToolkit.getRemoteRptServer("localhost", port).isStarted());
	}

	@Test
	public void toolkitGetsTheServerStatusOrMinusOne() throws Exception {
		String port = String.valueOf(ServerEnv.getActiveRMIPort());
		assertEquals(1, RemoteReportServerToolkit.getRemoteServerStatus("localhost", port));
		// Nothing listens on a free port, so the toolkit answers -1 there instead of throwing.
		String noServer = String.valueOf(ServerFixture.freePort());
		assertEquals(-1, RemoteReportServerToolkit.getRemoteServerStatus("localhost", noServer));
	}

	/** Held while its stub is used: an exported object that nothing holds may be collected. */
	private static java.rmi.Remote exported;

	@Test
	public void clientSessionManagerLogsInAndOutOverRmi() throws Exception {
		String realm = JRRptServerTest.addTester();
		// toStub only works on an exported object, so the manager is exported by the time the stub
		// is made, and the static field keeps it reachable.
		exported = new JRRemoteUserSessionManager(server.getUserSessionManager());
		RemoteUserSessionManager stub = (RemoteUserSessionManager) RemoteObject.toStub(exported);
		// The HTTP-side session manager reaches the server through the stub, so each login, lookup
		// and logout below goes over RMI.
		UserSessionManager client = new JRHttpUserSessionManager(stub, "localhost", "0");
		assertNull(client.login("tester", "wrong", realm, null));
		UserSession session = client.login("tester", "secret", realm, null);
		assertEquals("tester", session.getUserID());
		assertEquals("tester", client.getUserSession(session.getID()).getUserID());
		client.logout(session);
		// After logout the session's ID no longer resolves.
		assertNull(client.getUserSession(session.getID()));
	}

	/** A user data source that holds the run until its thread is interrupted (at most 20 s), then gives a row. */
	public static class Held implements JRUserDataSource {
		/**
		 * Each getResultSet call adds its tag here, so a test can wait until a run has reached the
		 * data source.
		 */
		static final BlockingQueue<String> entered = new LinkedBlockingQueue<String>();

		public ResultSet getResultSet(String tag) {
			entered.add(tag);
			try {
				// The interrupt is swallowed, so a run that is stopped still gets its row and can
				// end normally.
				Thread.sleep(20000);
			} catch (InterruptedException e) {
			}
			try {
				// VALUES 1 gives HSQLDB's one-row, one-column result set.
				return DriverManager.getConnection("jdbc:hsqldb:mem:held", "SA", "").createStatement().executeQuery("VALUES 1");
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}

		public void releaseResultSet() {
		}
	}

	@Test
	public void clientListsAndStopsRunningReportsWhichLeaveNoResult() throws Exception {
		// The report passes its Region parameter, East by default, as the data source tag, so
		// entered receives the Region of each run.
		JRRptServerTest.deploy("Held.cls", "param Region String East\nuds rows " + Held.class.getName() + " ${Region}\nbody\n${Region}\n");
		HttpRptServer client = toolkitClient();
		String id = client.submitScheduledTask("Held.cls", JRRptServerTest.sampleTask("Scheduled"));
		// Waits until the scheduled run is inside getResultSet, so that it is surely active when
		// the tasks are listed.
		assertEquals("Scheduled", Held.entered.poll(10, TimeUnit.SECONDS));
		Vector active = client.getActiveTasks();
		assertEquals(1, active.size());
		assertEquals("admin", ((JRActiveTaskRecord) active.get(0)).getUid());
		// The stopped task must be recorded as stopped in the completed table and must leave no
		// result version for Held.cls.
		assertTrue(client.stopActiveTask(id));
		Vector rows = JRRptServerTest.completed(id);
		assertEquals("stopped", ((CompletedTableImplReal.Record) rows.get(0)).get("status"));
		assertEquals(0, server.getResultVersionTable().getResultVersionRecordsByCatalogReport("admin", "/SampleReports/Sample.cat", "Held.cls").size());

		// Returns at once with the result name while the run is still held in the data source.
		String name = client.runReportNotWaitResult("SampleReports/Held.cls", null, "admin", JRRptServerTest.params("OnDemand", "2031"));
		assertEquals("OnDemand", Held.entered.poll(10, TimeUnit.SECONDS));
		// Once the on-demand report is removed, waiting on its name answers null and no file of
		// that name is left.
		client.getOndemandReportManager().removeOndemandReport(name, true);
		assertNull(client.waitTempResultReady(name));
		assertFalse(new File(name).exists());
	}

	@Test
	public void monitorsBoundAtStartSeeTheRunsOfTheTaskManager() throws Exception {
		// A run is made first so that the task statistics hold an entry naming the sample report.
		server.runReport(REPORT, null, "admin", JRRptServerTest.params("East", "2030"));
		int port = ServerEnv.getActiveRMIPort();
		RemoteMonitorService monitor = (RemoteMonitorService) RemoteObjectFactory.getRemoteObject("localhost", port,
				ServerEnv.getRemoteMonitorServiceName());
		assertTrue(monitor.getAllTaskStatistics().toString().contains("rptName=" + REPORT));
		String realm = ServerEnv.getServerProps().getProperty("server.realm.active", "defaultRealm");
		assertTrue(monitor.isAdminUser(realm, "admin", "admin"));
		MemberMonitor member = (MemberMonitor) RemoteObjectFactory.getRemoteObject("localhost", port, "MemberMonitor");
		// No report is running at this point, so the member monitor counts none.
		assertEquals(0, member.getConcurrentReports());
		// A URL set through the monitor must show up in the web page options that the remote
		// server hands out.
		monitor.setMonitorServerURL("http://127.0.0.1/monitor");
		assertEquals("http://127.0.0.1/monitor", RemoteReportServerToolkit.getRemoteRptServer("localhost",
				String.valueOf(port)).getWebPageOptions().getMonitoringWebURL());
	}

	/** The session list goes over RMI though a user logged in from an HTTP session (which stays on the server). */
	@Test
	public void sessionListOverRmiAfterAnHttpLogin() throws Exception {
		String realm = JRRptServerTest.addTester();
		// Any non-null object serves as the HTTP session argument here.
		UserSession session = server.getUserSessionManager().login("tester", "secret", realm, new Object());
		java.util.Vector all = RemoteReportServerToolkit.getRemoteRptServer("localhost",
				String.valueOf(ServerEnv.getActiveRMIPort())).getUserSessionManager().getAllUserSessions();
		boolean found = false;
		for (int i = 0; i < all.size(); i++)
			found |= ((UserSession) all.get(i)).getID().equals(session.getID());
		assertTrue(found);
	}

	/** A web tier in another JVM logs users in to the server's active realm, by Basic and digest answers. */
	@Test
	public void toolkitClientLogsInByBasicAndDigest() throws Exception {
		String realm = JRRptServerTest.addTester();
		jet.server.api.http.HttpUserSessionManager client = toolkitClient().getHttpUserSessionManager();
		assertTrue(client.checkLogin(JRHttpUserSessionManagerTest.basic("admin", "admin"), null, null));
		org.junit.Assert.assertFalse(client.checkLogin(JRHttpUserSessionManagerTest.basic("admin", "wrong"), null, null));
		// Any fixed nonce and method:URI pair works, as long as the digest is made from the same
		// values that are passed to loginMD5.
		String nonce = "n0nce", methodUri = "GET:/jrserver";
		// A digest made from the wrong password must give no session.
		assertNull(client.loginMD5("tester", JRHttpUserSessionManagerTest.digest("tester", realm, "wrong", nonce, methodUri),
				"127.0.0.1", realm, nonce, methodUri, null));
		UserSession session = client.loginMD5("tester", JRHttpUserSessionManagerTest.digest("tester", realm, "secret", nonce, methodUri),
				"127.0.0.1", realm, nonce, methodUri, null);
		assertEquals("tester", session.getUserID());
	}
}
