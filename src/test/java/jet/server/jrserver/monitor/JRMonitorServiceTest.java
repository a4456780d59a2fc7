/*
 * Checks what the monitor service records about finished reports. Two tests run the sample report
 * on the shared HTTP server and read back the monitor's finished table and statistics. Because
 * every test shares that server, each first calls keepTwo to cap its table. The other three tests
 * build a JRFinishedReportTable or JRCurrentMonitorStatistics directly with fixed times, so their
 * expected numbers can be worked out by hand.
 */
package jet.server.jrserver.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerFixture;
import jet.server.api.RptServerException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.api.monitor.CurrentMonitorStatistics;
import jet.server.api.monitor.MonitorService;
import jet.server.jrserver.JRRptServerTest;

public class JRMonitorServiceTest {
	/**
	 * The same path serves both the real runs and the report name of the synthetic entries built
	 * below.
	 */
	private static final String REPORT = "SampleReports/RegionSales.cls";
	private static HttpRptServer server;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		server = HttpUtil.getHttpRptServer();
	}

	/**
	 * Only the id and the times change between entries. submit, start and end are the times the
	 * averages read, and start is passed once more in the slot after end.
	 */
	private static JRFinishedReport report(String id, long submit, long start, long end) {
		return new JRFinishedReport(id, null, 0, "admin", null, null, REPORT, null, "", null, null, 1, null, submit, start, end, start, null, null, null);
	}

	/**
	 * The server and its table outlive each test, so older runs are still there. With at most two
	 * entries kept, the table holds just the two runs of the calling test, and the counts of 2
	 * asserted below depend on that.
	 */
	private static void keepTwo() {
		server.getMonitorService().getFinishedReportTable().setMaxSaveNumber(2);
		server.getMonitorService().getFinishedReportTable().setMaxKeepTime(60000);
	}

	@Test
	public void finishedRunsReachTheMonitorService() throws Exception {
		keepTwo();
		// runReport returns a task id. The table is expected to list entries oldest first, so the
		// first id is at index 0.
		String first = server.runReport(REPORT, null, "admin", JRRptServerTest.params("West", "2031"));
		String second = server.runReport(REPORT, null, "admin", JRRptServerTest.params("North", "1999"));
		MonitorService monitor = server.getMonitorService();
		Vector finished = monitor.getFinishedReportTable().getFinishedReports();
		assertEquals(2, finished.size());
		assertEquals(first, ((JRFinishedReport) finished.elementAt(0)).getTaskID());
		assertEquals(second, ((JRFinishedReport) finished.elementAt(1)).getTaskID());
		CurrentMonitorStatistics stats = monitor.getCurrentMonitorStatistics();
		// Both runs succeed, so the total and the succeeded count match.
		assertEquals(2, stats.getAmountOfReports());
		assertEquals(2, stats.getAmountOfSucceedReports());
	}

	@Test
	public void failedRunCountsAsNotSucceeded() throws Exception {
		keepTwo();
		server.runReport(REPORT, null, "admin", JRRptServerTest.params("East", "2000"));
		try {
			// "soon" is not a year, so this run is expected to throw RptServerException. fail() is
			// reached only if it returns normally.
			server.runReport(REPORT, null, "admin", JRRptServerTest.params("East", "soon"));
			fail();
		} catch (RptServerException e) {
		}
		// The failed run still counts toward the total of 2, but only the first run counts as
		// succeeded.
		CurrentMonitorStatistics stats = server.getMonitorService().getCurrentMonitorStatistics();
		assertEquals(2, stats.getAmountOfReports());
		assertEquals(1, stats.getAmountOfSucceedReports());
	}

	@Test
	public void tableKeepsItsSetLimitOverInserts() {
		// A fresh table, separate from the server's, so no earlier report can affect the count.
		JRFinishedReportTable table = new JRFinishedReportTable();
		table.setMaxSaveNumber(3);
		table.setMaxKeepTime(60000);
		long now = System.currentTimeMillis();
		// Five inserts against a limit of 3 drop t1 and t2. That leaves t3, t4 and t5 oldest
		// first, so index 0 is t3.
		for (int i = 1; i <= 5; i++)
			table.registerFinishedReport("t" + i, null, 0, "admin", null, null, REPORT, null, "", null, null, 1, null, now, now, now, now, null, null, null);
		Vector kept = table.getFinishedReports();
		assertEquals(3, kept.size());
		assertEquals("t3", ((JRFinishedReport) kept.elementAt(0)).getTaskID());
		// Inserting past the limit leaves the limit itself unchanged.
		assertEquals(3, table.getMaxSaveNumber());
	}

	@Test
	public void tableDropsEveryReportPastItsAge() {
		JRFinishedReportTable table = new JRFinishedReportTable();
		table.setMaxSaveNumber(10);
		table.setMaxKeepTime(60000);
		long now = System.currentTimeMillis();
		// These three entries are 120000 ms old, twice the 60000 ms keep time. Registering "new"
		// leaves only itself, even though the count limit of 10 is never reached.
		for (int i = 1; i <= 3; i++)
			table.registerFinishedReport("old" + i, null, 0, "admin", null, null, REPORT, null, "", null, null, 1, null, now - 120000, now - 120000, now - 120000, now - 120000, null, null, null);
		table.registerFinishedReport("new", null, 0, "admin", null, null, REPORT, null, "", null, null, 1, null, now, now, now, now, null, null, null);
		Vector kept = table.getFinishedReports();
		assertEquals(1, kept.size());
		assertEquals("new", ((JRFinishedReport) kept.elementAt(0)).getTaskID());
	}

	@Test
	public void averagesAreTimesPerReportInTheRange() {
		Vector reports = new Vector();
		// Wait is start minus submit and run is end minus start. For a that is 2000 and 6000, for
		// b 4000 and 4000, and for c 1000 and 1000.
		reports.addElement(report("a", 1000, 3000, 9000));
		reports.addElement(report("b", 2000, 6000, 10000));
		reports.addElement(report("c", 50000, 51000, 52000));
		JRCurrentMonitorStatistics all = new JRCurrentMonitorStatistics(reports);
		// Averaged over all three entries, the wait is 7000 / 3, which integer division makes
		// 2333.
		assertEquals((2000 + 4000 + 1000) / 3, all.getAverageWaitTimeToRun());
		// The range 1000 to 10000 keeps a and b and leaves out c, which was submitted at 50000.
		// Wait averages (2000 + 4000) / 2 = 3000 and run averages (6000 + 4000) / 2 = 5000.
		// Submit-to-end averages (8000 + 8000) / 2 = 8000.
		JRCurrentMonitorStatistics range = new JRCurrentMonitorStatistics(reports, 1000, 10000);
		assertEquals(3000, range.getAverageWaitTimeToRun());
		assertEquals(5000, range.getAverageRunTimeEveryReport());
		assertEquals(8000, range.getAverageNeedTimeEveryReport());
		// Two reports over a 9000 ms range, scaled to a minute: 2 * 60000 / 9000 = 13 after
		// integer division.
		assertEquals(2 * 60000 / 9000, range.getAmountOfReportsEveryMinute());
	}
}
