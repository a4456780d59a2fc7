/*
 * Exercises the running report server end to end through one HTTP server handle fetched in start:
 * login and sessions, running and exporting the sample report, parameter info and checks,
 * scheduled and triggered tasks, and result versions. Static helpers such as addTester, params,
 * sampleTask, publish, deploy and completed build inputs, and other test classes call some of them
 * too. All tests share the same server, realm, repository and tables, so counts are taken as
 * before and after differences or read from the newest record.
 */
package jet.server.jrserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;
import jet.server.api.exception.UserExistsException;
import jet.server.jrc.security.Realm;
import jet.server.api.CompletedTaskTable;
import jet.server.api.ResultVersionRecord;
import jet.server.api.ResultVersionTable;
import jet.server.api.VersionAmountLimitTable;
import jet.server.api.trigger.Trigger;
import jet.server.api.trigger.TriggerManageException;
import jet.server.api.trigger.TriggerManager;
import jet.server.db.VersionAmountRecordContainerImpl;
import jet.server.api.ExportedFileList;
import jet.server.api.InvalidUserSessionException;
import jet.server.api.RptServerException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.db.CompletedTableImplReal;

public class JRRptServerTest {
	/**
	 * Relative repository path of the sample report most tests run; runTimes matches it against
	 * the rptName of the task statistics.
	 */
	private static final String REPORT = "SampleReports/RegionSales.cls";
	/**
	 * Set once for the whole class, so users, tasks and versions left by one test stay visible to
	 * the others.
	 */
	private static HttpRptServer server;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		server = HttpUtil.getHttpRptServer();
	}

	/**
	 * Adds the user tester (password secret) to the server's realm and gives the realm.
	 */
	public static String addTester() throws Exception {
		// The active realm comes from the server property server.realm.active, falling back to
		// defaultRealm when it is unset.
		String realm = ServerEnv.getServerProps().getProperty("server.realm.active", "defaultRealm");
		// UserExistsException means an earlier test already added tester, so it is swallowed and
		// the helper can be called from any test in any order.
		try {
			Realm.get(realm).addNewUser("tester", "secret", "", "", "", true);
		} catch (UserExistsException e) {
		}
		return realm;
	}

	/** Values of the sample report's parameters. */
	public static Properties params(String region, String year) {
		Properties p = new Properties();
		// Parameter values go under keys made of jrs.param$ and the parameter name; the sample
		// report's Year must parse as an integer.
		p.setProperty("jrs.param$Region", region);
		p.setProperty("jrs.param$Year", year);
		return p;
	}

	/** Publishes the result file as a version of the sample report; answers the report's newest version. */
	public static ResultVersionRecord publish(jet.server.api.RptServer server, String file) throws Exception {
		Properties task = new Properties();
		task.setProperty("jrs.catalog", "/SampleReports/Sample.cat");
		task.setProperty("jrs.report", "RegionSales.cls");
		// The task names only catalog and report; the newest version is then read back for admin.
		server.publishResultToVersion(file, task);
		return newestVersion(server);
	}

	public static ResultVersionRecord newestVersion(jet.server.api.RptServer server) throws Exception {
		// Treats the last element of admin's list as the newest version; Vector.lastElement throws
		// NoSuchElementException when the list is empty.
		return (ResultVersionRecord) server.getResultVersionTable().getResultVersionRecords("admin", "/SampleReports/RegionSales.cls").lastElement();
	}

	/** Deploys a report file of the text as /SampleReports/name in the repository. */
	public static void deploy(String name, String text) throws Exception {
		// The temp file holds the report text; JRResourceManagerTest.report wraps it as a resource
		// called name, which is added under /SampleReports as admin.
		File from = File.createTempFile("report", ".cls");
		Files.write(from.toPath(), text.getBytes(StandardCharsets.UTF_8));
		HttpUtil.getHttpRptServer().getResourceManager().addResource("admin", "/SampleReports", JRResourceManagerTest.report(name, from));
	}

	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void loginChecksThePasswordInTheRealm() throws Exception {
		String realm = addTester();
		UserSessionManager manager = server.getUserSessionManager();
		// A wrong password yields null, not an exception.
		assertNull(manager.login("tester", "wrong", realm, null));
		UserSession session = manager.login("tester", "secret", realm, null);
		assertEquals("tester", session.getUserID());
		// While the session is live, the lookup by id hands back the very same object.
		assertSame(session, manager.getUserSession(session.getID()));
		manager.logout(session);
		assertNull(manager.getUserSession(session.getID()));
		// Logout both drops the session from the manager and marks the object itself invalid.
		assertFalse(session.isValid());
	}

	@Test
	public void idleSessionExpires() throws Exception {
		String realm = addTester();
		UserSessionManager manager = server.getUserSessionManager();
		UserSession session = manager.login("tester", "secret", realm, null);
		// A limit of 0 plus the 5 ms sleep leaves the session already past its idle limit at the
		// next lookup.
		session.setMaxInactiveInterval(0);
		Thread.sleep(5);
		assertNull(manager.getUserSession(session.getID()));
		assertFalse(session.isValid());
		// Refreshing an expired session throws InvalidUserSessionException instead of reviving it.
		try {
			manager.refreshLastAccessTime(session.getID());
			fail("expired session refreshed");
		} catch (InvalidUserSessionException e) {
		}
	}

	@Test
	public void runReportCarriesBothParameterValues() throws Exception {
		// runReport returns the path of the result file, read here as UTF-8 text.
		String text = read(server.runReport(REPORT, null, "admin", params("West", "2031")));
		assertTrue(text, text.contains("Region: West"));
		assertTrue(text, text.contains("Year: 2031"));
	}

	@Test
	public void exportWritesEachRequestedFormat() throws Exception {
		String result = server.runReport(REPORT, null, "admin", params("North", "1999"));
		// Formats are a comma separated list; the files come back in the requested order, html
		// first and then text.
		ExportedFileList list = server.exportResult(result, "html,text", null);
		assertEquals(2, list.getFiles().size());
		assertTrue(read((String) list.getFiles().get(0)).contains("Region: North"));
		String text = read((String) list.getFiles().get(1));
		// The text export must drop every tag, so no '<' is left, and must keep table cells tab
		// separated, as in the header row REGION\tAMOUNT.
		assertTrue(text, text.contains("Region: North") && text.indexOf('<') < 0 && text.contains("REGION\tAMOUNT"));
		try {
			// pdf is not among the supported formats, so the export must throw RptServerException.
			server.exportResultToOneFormat(result, "pdf", null);
			fail("unsupported format exported");
		} catch (RptServerException e) {
		}
	}

	@Test
	public void textExportPutsEachTableRowOnItsOwnLine() throws Exception {
		File page = File.createTempFile("rows", ".rst");
		page.deleteOnExit();
		// A hand written result with a two row table, exported directly without running any
		// report.
		Files.write(page.toPath(), "<table><tr><td>A</td><td>B</td></tr><tr><td>1</td><td>2</td></tr></table>".getBytes(StandardCharsets.UTF_8));
		String text = server.exportResultToOneFormat(page.getPath(), "text", null);
		new File(text).deleteOnExit();
		// Each tr ends with a newline and its cells are joined by tabs, giving A\tB and then 1\t2.
		assertEquals("A\tB\n1\t2\n", read(text));
	}

	@Test
	public void runNotWaitingGivesResultWhenReady() throws Exception {
		// Returns the result name at once; waitTempResultReady blocks until the run ends and gives
		// the same name back, or null when the run failed.
		String name = server.runReportNotWaitResult(REPORT, null, "admin", params("South", "2000"));
		assertEquals(name, server.waitTempResultReady(name));
		assertTrue(server.isTempResultReady(name));
		assertTrue(read(name).contains("Region: South"));
	}

	@Test
	public void finishedResultRemovedByItsFileLeavesTheOndemandList() throws Exception {
		String name = server.runReportNotWaitResult(REPORT, null, "admin", params("West", "2000"));
		assertEquals(name, server.waitTempResultReady(name));
		// Removal is keyed by the result file name that runReportNotWaitResult returned.
		server.getOndemandReportManager().removeOndemandReport(name);
		assertNull(server.getOndemandReportManager().getOndemandReportRecord(name));
	}

	@Test
	public void badParameterValueFailsTheRun() throws Exception {
		try {
			// "soon" is not an integer, so the synchronous run throws, and its message names the
			// Year parameter.
			server.runReport(REPORT, null, "admin", params("East", "soon"));
			fail("a non-integer Year ran");
		} catch (RptServerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Year"));
		}
		String name = server.runReportNotWaitResult(REPORT, null, "admin", params("East", "soon"));
		// The asynchronous run of the same bad value signals failure as null from the wait, and
		// the engine errors kept under that name quote the bad value.
		assertNull(server.waitTempResultReady(name));
		assertTrue(String.valueOf(server.getEngineErrors(name)).contains("soon"));
	}

	@Test
	public void resultInfoGivesTheSheetsOfTheReportItWasRunFrom() throws Exception {
		File result = new File(server.runReport(REPORT, null, "admin", params("East", "2031")));
		// Info read from the result file itself lists one sheet, named after the report it came
		// from.
		Vector sheets = server.getRstResultInfo(result.getPath()).getReportSheetInfos();
		assertEquals(1, sheets.size());
		assertEquals("RegionSales", ((jet.server.api.ReportSheetInfo) sheets.get(0)).getName());
		// Looking the report up by the result's file name and parent folder yields its two
		// parameters, Region and Year.
		assertEquals(2, server.getReportInfo(result.getName(), result.getParent(), 0, "admin", 0, new java.util.Hashtable()).getParamInfos().size());
	}

	@Test
	public void catalogInfoGivesTheDataSourcesWithTheConnectionsSetOnTheServer() throws Exception {
		// Registers a connection called Sales on the server; the provider from the admin service
		// must then give the same URL for that name.
		server.setJDBCConnection("jdbc:hsqldb:mem:sales", "org.hsqldb.jdbc.JDBCDriver", "SA", "", "Sales", null);
		jet.server.intf.engine.ConnectionInfoProvider provider = (jet.server.intf.engine.ConnectionInfoProvider) server.getAdminService().getConnectionInfoProviderService();
		assertEquals("jdbc:hsqldb:mem:sales", provider.getConnectionInfo("Sales").getProperty("url"));
		jet.server.api.CatalogInfo info = server.getCatalogInfo(REPORT, "SampleReports/SampleReports.cat", 0);
		// The catalog's only data source, Sales, takes the URL and driver set on the server above.
		assertEquals("[Sales]", java.util.Arrays.toString(info.getAllDataSource()));
		assertTrue(info.canCreateReport());
		jet.server.api.CatConnectionInfo connection = (jet.server.api.CatConnectionInfo) info.getCatConnectionInfos().get(0);
		assertEquals("Sales", connection.getName());
		assertEquals("jdbc:hsqldb:mem:sales", connection.getURL());
		assertEquals("org.hsqldb.jdbc.JDBCDriver", connection.getJdbcDriver());
	}

	@Test
	public void reportAndCatalogAreFoundByTheirRepositoryPaths() throws Exception {
		// The leading slash selects the report by its full repository path instead of the relative
		// REPORT.
		String text = read(server.runReport("/SampleReports/RegionSales.cls", null, "admin", params("West", "2033")));
		assertTrue(text, text.contains("Year: 2033"));
		assertEquals("[Sales]", java.util.Arrays.toString(server.getCatalogInfo(null, "/SampleReports/SampleReports.cat", 0).getAllDataSource()));
		// tester exists but, as the test expects, lacks read permission on the report, so its run
		// must fail.
		addTester();
		try {
			server.runReport("/SampleReports/RegionSales.cls", null, "tester", params("West", "2033"));
			fail("a user without read permission on the report ran it");
		} catch (RptServerException e) {
		}
	}

	@Test
	public void reportInfoListsTheReportParameters() throws Exception {
		java.util.Vector params = server.getReportInfo(REPORT, null, "admin").getParamInfos();
		// Parameters come back in declaration order, Region at index 0 and Year at 1.
		assertEquals(2, params.size());
		jet.server.api.ParamInfo year = (jet.server.api.ParamInfo) params.get(1);
		assertEquals("Region", ((jet.server.api.ParamInfo) params.get(0)).getName());
		assertEquals("Year", year.getName());
		assertEquals("Integer", year.getType());
		// Default values come back as strings, even for the Integer parameter.
		assertEquals("2024", year.getDefaultValue());
	}

	@Test
	public void reportInfoOffersTheValuesTheParameterLineLists() throws Exception {
		// The param line gives name, type and default, then a comma separated list of allowed
		// values.
		deploy("Picked.cls", "param Region String West East,West,North\nbody\n${Region}\n");
		jet.server.api.ParamInfo region = (jet.server.api.ParamInfo) server.getReportInfo("SampleReports/Picked.cls", null, "admin").getParamInfos().get(0);
		assertTrue(region.isParameters());
		// The options keep the listed order, and the default West is one of them.
		assertEquals("[East, West, North]", region.getValueOptions().toString());
		assertEquals("West", region.getDefaultValue());
	}

	@Test
	public void validateParameterRejectsABadValue() throws Exception {
		jet.server.api.ReportInfo info = server.getReportInfo(REPORT, null, "admin");
		// Returns a message naming both the parameter and the bad value, or null when every value
		// passes.
		String message = info.validateParameter(2, params("East", "soon"));
		assertTrue(message, message != null && message.contains("Year") && message.contains("soon"));
		assertNull(info.validateParameter(2, params("East", "2031")));
	}

	/** A scheduled task of the sample report. */
	public static Properties sampleTask(String region) throws Exception {
		// Each caller passes its own region, such as West, Later, Triggered, Listed or Limited;
		// the task runs as admin against /SampleReports/Sample.cat with Year 2031.
		Properties task = params(region, "2031");
		task.setProperty("jrs.catalog", "/SampleReports/Sample.cat");
		task.setProperty("jrs.uid", "admin");
		return task;
	}

	@Test
	public void scheduledTaskRunsAndLeavesACompletedRecord() throws Exception {
		// The test expects a task with no execution time set to run at once; completed polls for
		// its record.
		String id = server.submitScheduledTask("RegionSales.cls", sampleTask("West"));
		Vector rows = completed(id);
		assertEquals(1, rows.size());
		assertEquals("succeeded", ((CompletedTableImplReal.Record) rows.get(0)).get("status"));
		// outputname holds the path of the kept result, which must exist as a file.
		String kept = ((CompletedTableImplReal.Record) rows.get(0)).get("outputname");
		assertTrue(kept, new File(kept).isFile());
	}

	/** Schedules the sample report for 2099; its task id. */
	private static String scheduleLater() throws Exception {
		Properties task = sampleTask("Later");
		// An execution year of 2099 keeps the task from running during the tests, so it stays
		// listed until it is removed.
		task.setProperty("jrs.exe_year", "2099");
		return server.submitScheduledTask("RegionSales.cls", task);
	}

	@Test
	public void scheduledTaskListingsGiveItsState() throws Exception {
		String id = scheduleLater();
		// Disabling keeps the task listed but turns jrs.is_enabled to "false".
		server.disableScheduledTask(id);
		Properties p = server.getScheduledTask(id);
		assertEquals("false", p.getProperty("jrs.is_enabled"));
		assertTrue(Long.parseLong(p.getProperty("jrs.next_exe_time")) > System.currentTimeMillis());
		// A task that never ran has an empty last execution time, while its next one still lies in
		// the future.
		assertEquals("", p.getProperty("jrs.last_exe_time"));
		Vector v = server.getScheduledTasksByUser("admin");
		boolean listed = false;
		// Scans all of admin's tasks; the task counts only when it is found and also disabled.
		for (int i = 0; i < v.size(); i++)
			listed |= id.equals(((Properties) v.get(i)).getProperty("jrs.task_id"))
					&& "false".equals(((Properties) v.get(i)).getProperty("jrs.is_enabled"));
		assertTrue(listed);
		// Removed at the end so the 2099 task does not linger for later tests.
		server.removeScheduledTask(id);
	}

	@Test
	public void scriptOfATaskWithTheDefaultClassParsesBack() throws Exception {
		String id = scheduleLater();
		// A round trip: save the task to a script file, load that file's text, then parse it back
		// into task properties before removing the task.
		Properties[] tasks = server.parseScripts(server.loadScriptFromFile(server.saveScheduledToScriptFile(new String[] {id})));
		server.removeScheduledTask(id);
		assertEquals(1, tasks.length);
		// The task was submitted without jrs.task_class, so it comes back with the scheduler's
		// default class.
		assertEquals(jet.server.jrc.JRSchedulingService.DEFAULT_TASK_CLASS, tasks[0].getProperty("jrs.task_class"));
		assertEquals("Later", tasks[0].getProperty("jrs.param$Region"));
	}

	/** The completed-task records of the task, once there is one (waits up to 10 s). */
	public static Vector completed(String id) throws Exception {
		CompletedTaskTable table = ((JRRptServer) HttpUtil.getHttpRptServer()).getCompletedTaskTable();
		Vector rows = table.getCompletedTaskRecordsByTaskID(id);
		// Up to 100 polls 100 ms apart, about 10 s in all, stopping as soon as a record appears;
		// an empty Vector comes back if none ever came.
		for (int i = 0; i < 100 && rows.isEmpty(); i++) {
			Thread.sleep(100);
			rows = table.getCompletedTaskRecordsByTaskID(id);
		}
		return rows;
	}

	/**
	 * A trigger class with no members of its own; createTrigger takes its class name.
	 */
	public static class NamedTrigger implements Trigger {
	}

	@Test
	public void firingATriggerRunsTheTaskWaitingOnIt() throws Exception {
		TriggerManager triggers = server.getTriggerManager();
		triggers.createTrigger("dataLoaded", NamedTrigger.class.getName());
		Properties task = sampleTask("Triggered");
		task.setProperty("jrs.trigger_name", "dataLoaded");
		String id = server.submitScheduledTask("RegionSales.cls", task);
		// While the trigger is disabled, firing it must not run the task, so half a second later
		// there is still no completed record.
		triggers.setEnable("dataLoaded", false);
		triggers.fire("dataLoaded", null);
		Thread.sleep(500);
		assertTrue(((JRRptServer) server).getCompletedTaskTable().getCompletedTaskRecordsByTaskID(id).isEmpty());
		triggers.setEnable("dataLoaded", true);
		// Once enabled again, the same firing runs the task exactly once.
		triggers.fire("dataLoaded", null);
		assertEquals(1, completed(id).size());
		server.removeScheduledTask(id);
		try {
			// Firing an unknown trigger name raises TriggerManageException.
			triggers.fire("noSuchTrigger", null);
			fail("an unknown trigger fired");
		} catch (TriggerManageException e) {
		}
	}

	@Test
	public void resultVersionTableListsTheVersionsTheSchedulerPublished() throws Exception {
		ResultVersionTable table = server.getResultVersionTable();
		// The count is taken before and after, because other tests add versions of the same
		// report.
		int before = table.getResultVersionRecordsByCatalogReport("admin", "/SampleReports/Sample.cat", "RegionSales.cls").size();
		String id = server.submitScheduledTask("RegionSales.cls", sampleTask("Listed"));
		assertEquals(1, completed(id).size());
		Vector v = table.getResultVersionRecordsByCatalogReport("admin", "/SampleReports/Sample.cat", "RegionSales.cls");
		assertEquals(before + 1, v.size());
		ResultVersionRecord last = (ResultVersionRecord) v.lastElement();
		assertEquals(last.getVersionID(), table.getVersion(last.getVersionID()).getVersionID());
		// One ms after the newest version's creation time; listing from then on must find nothing,
		// so the last argument works as a lower time bound in milliseconds.
		String from = String.valueOf(last.getCreatedTime().getTime() + 1);
		assertEquals(0, table.getResultVersionRecords("admin", "/SampleReports/RegionSales.cls", from).size());
	}

	@Test
	public void publishedVersionsAreKeptToTheReportsLimit() throws Exception {
		VersionAmountLimitTable limits = server.getVersionAmountLimitTable();
		// The limit is set for admin on catalog and report; a fresh record container must read the
		// same maximum of 2.
		limits.setVersionAmount("/SampleReports/Sample.cat", "RegionSales.cls", "admin", 2);
		try {
			assertEquals(2, new VersionAmountRecordContainerImpl().getMaxAmount("/SampleReports/Sample.cat", "RegionSales.cls"));
			Properties task = sampleTask("Limited");
			task.setProperty("jrs.report", "RegionSales.cls");
			// Three publishes against a limit of 2 must leave exactly 2 versions.
			for (int i = 0; i < 3; i++)
				server.publishResultToVersion(server.runReport(REPORT, null, "admin", params("Limited", "2040")), task);
			assertEquals(2, server.getResultVersionTable().getResultVersionRecords("admin", "/SampleReports/RegionSales.cls").size());
		} finally {
			// Cleared in finally so later tests publish with no limit; afterwards the amount reads
			// back as 0.
			limits.disableVersionAmount("/SampleReports/Sample.cat", "RegionSales.cls", "admin");
		}
		assertEquals(0, limits.getVersionAmount("/SampleReports/Sample.cat", "RegionSales.cls", "admin"));
	}

	@Test
	public void publishedResultIsThisRunsOnly() throws Exception {
		String first = server.runReport(REPORT, null, "admin", params("First", "2034"));
		server.runReport(REPORT, null, "admin", params("Second", "2034"));
		// Two runs happen but only the first is published; getHistFile maps the version's result
		// file to the path where it is stored.
		File file = new File(server.getResourceManager().getHistFile(publish(server, first).getResultFile()));
		assertTrue(read(file.getPath()).contains("Region: First"));
		// The version's folder must hold that one file alone, so nothing of the second run was
		// copied with it.
		assertEquals("[" + file.getName() + "]", java.util.Arrays.toString(file.getParentFile().list()));
	}

	@Test
	public void onDemandRunsAreCountedByTheTaskManager() throws Exception {
		// The count is per report and is read before and after one synchronous run.
		int before = runTimes();
		server.runReport(REPORT, null, "admin", params("South", "2001"));
		assertEquals(before + 1, runTimes());
	}

	private static int runTimes() {
		// Finds the statistics entry whose rptName equals REPORT and parses its run count; returns
		// 0 when the report has no entry yet.
		Vector stats = ((JRRptServer) server).getTaskManager().getAllTaskStatistics();
		for (int i = 0; i < stats.size(); i++)
			if (REPORT.equals(((Properties) stats.get(i)).getProperty("rptName")))
				return Integer.parseInt(((Properties) stats.get(i)).getProperty("runTimesNumber"));
		return 0;
	}
}
