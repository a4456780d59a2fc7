/*
 * Tests how bursting sub-tasks report to their parent PublishRptTask. The first test builds a
 * SubBurstingTaskControllerImpl for a report that does not exist and attaches a
 * SubTaskControllerListenerImpl bound to the parent. It then creates and starts the sub-tasks and
 * waits for the parent's error. The second test runs a real bursting publish through a
 * JRTaskManager that has a JREngineManager. It prefixes the sample RegionSales report with a
 * bursting line and expects one HTML result per region holding only that region's rows.
 */
package jet.server.schedule.bursting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jet.server.ServerFixture;
import jet.server.jrc.JRTaskManager;
import jet.server.jrc.engine.JREngineManager;
import jet.server.jrserver.JRResourceManager;
import jet.server.schedule.jrtasks.PublishRptTask;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubBurstingTaskControllerImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
	}

	/** Repeated, as sub-tasks that end at once (and before the start loop ends) must not disturb each other. */
	@Test(timeout = 60000)
	public void subTasksTellTheParentTaskHowTheyEnded() throws Exception {
		// The error text each failed sub-task contributes. The parent must end with two copies
		// joined by a comma, one for each sub-task this task starts.
		String one = "Report not found: /NoSuchFolder/a.cat, missing.cls";
		for (int i = 0; i < 200; i++) {
			Properties p = new Properties();
			p.put("jrs.catalog", "/NoSuchFolder/a.cat");
			p.put("jrs.report", "missing.cls");
			p.put("jrs.is_bursting_task", "true");
			PublishRptTask parent = new PublishRptTask(p);
			// The controller gets a clone, so its Properties are a separate instance from the
			// parent's.
			SubBurstingTaskControllerImpl controller = new SubBurstingTaskControllerImpl(null, (Properties) p.clone(),
					null, new String[] {"ByRegion"}, false);
			controller.addListener(new SubTaskControllerListenerImpl(0, parent));
			controller.createSubTasks();
			controller.startSubTasks();
			// Busy-waits on the parent's error flag; the 60-second timeout ends the test if no
			// sub-task ever reports.
			while (!parent.hasError())
				Thread.sleep(1);
			assertEquals(one + "," + one, parent.getErrorMsg());
		}
	}

	/** The sample report bursting by Region: the task manager runs it into one result per region. */
	@Test(timeout = 60000)
	public void burstingPublishTaskGivesEachRecipientItsOwnRows() throws Exception {
		JRTaskManager tm = new JRTaskManager(null, 2, 0);
		// The engine manager is built around tm, and the test keeps no reference to it.
		new JREngineManager(tm, new JRResourceManager("defaultRealm"), "127.0.0.1", "0");
		Properties p = new Properties();
		p.put("jrs.task_id", "burst1");
		p.put("jrs.report", "/SampleReports/ByRegion.cls");
		p.put("jrs.is_bursting_task", "true");
		p.put("jrs.result_loca", tmp.getRoot().getPath());
		PublishRptTask task = new PublishRptTask(p);
		task.setJRTaskManager(tm);
		// The sample report's text is copied with a bursting definition in front and written at
		// the path the task reads from, which is created first. The definition bursts the Sales
		// dataset by Region.
		String rpt = new String(Files.readAllBytes(new File(ServerFixture.home, "jreports/SampleReports/RegionSales.cls").toPath()),
				StandardCharsets.UTF_8);
		task.getReportFile().getParentFile().mkdirs();
		Files.write(task.getReportFile().toPath(), ("bursting ByRegion Sales Region Sales\n" + rpt).getBytes(StandardCharsets.UTF_8));
		BlockingQueue<String> done = new ArrayBlockingQueue<String>(1);
		// The completion callback fills a one-slot queue, and poll waits up to 50 seconds. If the
		// run is not done by then, the test moves on to the assertions, which then fail.
		tm.submit(task, 0, () -> done.add("done"));
		done.poll(50, TimeUnit.SECONDS);

		assertNull(task.getErrorMsg());
		String[] names = tmp.getRoot().list();
		Arrays.sort(names);
		// Sorting puts East first, so names[0] is the East result and names[1] the West one.
		assertEquals("[ByRegion_East.html, ByRegion_West.html]", Arrays.asList(names).toString());
		String east = new String(Files.readAllBytes(new File(tmp.getRoot(), names[0]).toPath()), StandardCharsets.UTF_8);
		String west = new String(Files.readAllBytes(new File(tmp.getRoot(), names[1]).toPath()), StandardCharsets.UTF_8);
		// East must keep its rows of 120 and 45 and no West cell; West must keep only its row of
		// 80.
		assertTrue(east, east.contains("<tr><td>East</td><td>120</td></tr>\n<tr><td>East</td><td>45</td></tr>\n</table>"));
		assertFalse(east, east.contains("<td>West</td>"));
		assertTrue(west, west.contains("<tr><td>West</td><td>80</td></tr>\n</table>"));
		assertFalse(west, west.contains("<td>East</td><td>"));
	}
}
