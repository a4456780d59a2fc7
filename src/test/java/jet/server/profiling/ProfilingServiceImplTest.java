/*
 * Checks that finished tasks reach the TASKCONTEXT table of the profiling database and the
 * service's performance counters. It also checks that profiling reports render to HTML files. Rows
 * are written asynchronously, so each test counts rows first and then waits for the count to grow.
 * Counters are compared with values computed from the table using the same integer division. The
 * service is made directly with newInstance.
 */
package jet.server.profiling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.db.Table;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.db.core.WorkspaceManager;
import jet.server.event.publisher.PublishService;
import jet.server.jrserver.JRRptServer;

public class ProfilingServiceImplTest {
	private static ProfilingServiceImpl service;
	private static HttpRptServer server;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		server = HttpUtil.getHttpRptServer();
		// what ServerEnv.check() does with server.profiling.enable=true
		service = ProfilingServiceImpl.newInstance();
	}

	private static Table taskTable() {
		// The table lives in the active realm's workspace, under the "profiling" database.
		return WorkspaceManager.getInstance().workspaces(ServerEnv.getActiveRealm()).databases("profiling").tables("TASKCONTEXT");
	}

	private static int rows(String where) throws Exception {
		// Counts ID values matching the where clause, and null means every row.
		return taskTable().queryCountValue("ID", where, true);
	}

	private static void waitForRows(int count) throws Exception {
		// Polls up to 100 times at 50 ms, then requires the exact count, so a row from anywhere
		// else would also fail the test.
		for (int i = 0; i < 100 && rows(null) < count; i++)
			Thread.sleep(50);
		assertEquals(count, rows(null));
	}

	private static long counter(String name) throws Exception {
		return service.getPerformanceCounter("RptServerProfile", name).getValue();
	}

	@Test
	public void finishedReportAddsARowToTheProfilingDatabase() throws Exception {
		int before = rows(null);
		long total = counter("TotalTasks");
		Properties p = new Properties();
		p.setProperty("jrs.param$Region", "West");
		server.runReport("SampleReports/RegionSales.cls", null, "admin", p);
		waitForRows(before + 1);
		assertEquals(total + 1, counter("TotalTasks"));
	}

	@Test
	public void onDemandRunsCountTheirPagesAndShare() throws Exception {
		// Runs given empty Properties are expected to be stored as on-demand with one page, no
		// queue and one concurrent task.
		String counted = "WHERE ONDEMAND = TRUE AND PAGES = 1 AND QUEUE_LENGTH = 0 AND CONCURRENT = 1";
		int before = rows(null), runs = rows(counted);
		for (int i = 0; i < 2; i++)
			server.runReport("SampleReports/RegionSales.cls", null, "admin", new Properties());
		waitForRows(before + 2);
		assertEquals(runs + 2, rows(counted));
		// An integer percentage. For example, 3 on-demand rows out of 4 give 300 / 4 = 75.
		assertEquals(rows("WHERE ONDEMAND = TRUE") * 100 / rows(null), counter("PercentOfOndemand"));
		String html = new String(Files.readAllBytes(new File(service.runReport("Reports Running Profile", new Properties())).toPath()), StandardCharsets.UTF_8);
		// (?s) lets .* cross line breaks. The row needs the report name, a number and then 1.
		assertTrue(html, html.matches("(?s).*<td>SampleReports/RegionSales.cls</td><td>\\d+</td><td>1</td>.*"));
		String pages = null;
		// If several statistics match the report, the last one gives pages.
		for (Object stat : ((JRRptServer) server).getTaskManager().getAllTaskStatistics())
			if (((Properties) stat).getProperty("rptName").equals("SampleReports/RegionSales.cls"))
				pages = ((Properties) stat).getProperty("rptPages");
		assertEquals("1", pages);
	}

	@Test
	public void countersAverageOverTheCollectedTasks() throws Exception {
		int before = rows(null);
		Hashtable task = new Hashtable();
		task.put("report", "Counted.cls");
		// A synthetic failed task of 7 pages, posted straight to the queue without running a
		// report.
		task.put("success", Boolean.FALSE);
		task.put("pages", Integer.valueOf(7));
		// what the task manager posts for a finished task
		PublishService.getInstance().getEventQueue().postEvent("TaskContext", 0, task, 0);
		waitForRows(before + 1);
		int all = rows(null);
		assertEquals(all, counter("TotalTasks"));
		assertEquals(rows("WHERE SUCCESS = TRUE") * 100 / all, counter("PercentOfSuccessful"));
		// The average is the page sum divided by the row count with integer division. For example,
		// 15 pages over 4 rows gives 3.
		assertEquals(taskTable().querySumValue("PAGES", null, true).longValue() / all, counter("AverageOfPages"));
	}

	@Test
	public void profilingReportRunsToAnHtmlFile() throws Exception {
		int before = rows(null);
		Properties p = new Properties();
		p.setProperty("jrs.param$Region", "North");
		server.runReport("SampleReports/RegionSales.cls", null, "admin", p);
		waitForRows(before + 1);
		String path = service.runReport("Frequently Accessed Reports", new Properties());
		// The generated file name is expected to end in FreqAccessdStat_1.html.
		assertTrue(path, path.endsWith("FreqAccessdStat_1.html"));
		String html = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		// The count cell must equal the number of rows recorded for the sample report.
		assertTrue(html, html.contains("<td>SampleReports/RegionSales.cls</td><td>" + rows("WHERE REPORT = 'SampleReports/RegionSales.cls'") + "</td>"));
	}
}
