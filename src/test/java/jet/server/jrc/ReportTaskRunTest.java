/*
 * Runs scheduled report tasks end to end against the running server. Each of the first tests
 * builds a scheduling service wired to a task manager, the completed-task table and a version
 * controller. It submits a task through JRSchedulingServiceTest's helpers, waits on the completion
 * queue, and then inspects the recorded row and the stored result. The last tests drive
 * JRTaskManager directly to check its limit on concurrent tasks and how it stops running and
 * waiting tasks.
 */
package jet.server.jrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jet.Env;
import jet.server.ServerFixture;
import jet.server.api.db.Database;
import jet.server.db.CompletedTableImpl;
import jet.server.db.CompletedTableImplReal;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.VersionControllerImpl;
import jet.server.db.VersionRecord;
import jet.server.db.core.WorkspaceManager;
import jet.server.jrc.engine.JREngineManager;
import jet.server.jrserver.JRResourceManager;
import jet.server.schedule.jrtasks.JRTask;
import jet.server.schedule.jrtasks.PublishRptTask;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportTaskRunTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Database db;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		// The completed-task and version tables are taken from the systables database of the
		// active workspace.
		db = WorkspaceManager.getInstance().getActiveWorkspace().databases("systables");
		// Region.cls is written under jreports/Sales of the report home, where the tasks below
		// name it; its Region parameter defaults to East.
		File dir = new File(Env.getReportHome(), "jreports/Sales");
		dir.mkdirs();
		Files.write(new File(dir, "Region.cls").toPath(),
				"param Region String East\nbody\nRegion: ${Region}\n".getBytes(StandardCharsets.UTF_8));
	}

	private JRSchedulingService service;
	private JRTaskManager taskManager;
	private CompletedTableImpl table;
	private VersionControllerImpl versions;
	private String versionDir;
	private BlockingQueue<JRTask> done;

	/** A scheduling service joined as the server joins it: task manager, completed table, versions. */
	private void newService() throws Exception {
		service = new JRSchedulingService(tmp.getRoot().getPath());
		// The second argument caps how many tasks run at once, as
		// taskManagerRunsNoMoreThanItsLimitAtOnce shows with a cap of two.
		taskManager = new JRTaskManager(null, 2, 1);
		// The engine manager is only constructed here. It is given the task manager, and the test
		// keeps no reference to it.
		new JREngineManager(taskManager, new JRResourceManager("defaultRealm"), "127.0.0.1", "0");
		service.setTaskManager(taskManager);
		table = CompletedTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db));
		service.setCompletedTable(table);
		versions = new VersionControllerImpl(service, false);
		// The folder path ends with a separator because result file names are appended to it
		// directly.
		versionDir = tmp.newFolder("versions").getPath() + File.separator;
		versions.setVersionDir(versionDir);
		service.setVersionController(versions, versionDir);
		done = JRSchedulingServiceTest.completions(service);
	}

	/** A task of the report in /Sales/Sales.cat, repeating every minute from soon. */
	private static Properties reportTask(String report) {
		Properties task = JRSchedulingServiceTest.everyMinute(JRSchedulingServiceTest.soon(),
				JRSchedulingService.DEFAULT_TASK_CLASS);
		task.put("jrs.catalog", "/Sales/Sales.cat");
		task.put("jrs.report", report);
		return task;
	}

	/** The completed-task rows of the task, once the insertor wrote them. */
	private Vector completedRows(String id) throws Exception {
		Vector rows = table.getCompletedTaskRecordsByTaskID(id);
		// The row can appear after the completion has been heard. The loop polls up to 50 times at
		// 100 ms, about five seconds, and then returns whatever it has, which may be empty.
		for (int i = 0; i < 50 && rows.isEmpty(); i++) {
			Thread.sleep(100);
			rows = table.getCompletedTaskRecordsByTaskID(id);
		}
		return rows;
	}

	@Test
	public void scheduledReportLeavesCompletedRecordAndResultVersion() throws Exception {
		newService();
		Properties task = reportTask("Region.cls");
		// This overrides the report's default of East, so the stored result must show West.
		task.put("jrs.param$Region", "West");
		String id = service.submitScheduledTask(task);

		JRTask ran = done.poll(10, TimeUnit.SECONDS);
		// The task is removed at once so that the every-minute task does not fire again during the
		// assertions.
		service.removeScheduledTask(id);
		assertNull(ran.getErrorMsg());
		Vector rows = completedRows(id);
		assertEquals(1, rows.size());
		CompletedTableImplReal.Record row = (CompletedTableImplReal.Record) rows.get(0);
		assertEquals("succeeded", row.get("status"));
		Vector v = versions.getVersions("/Sales/Sales.cat", "Region.cls", null, null, null, -1, null);
		assertEquals(1, v.size());
		// The result file is the version's result name plus .html inside the version folder.
		File result = new File(versionDir + ((VersionRecord) v.get(0)).getResultFile() + ".html");
		assertTrue(new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8).contains(": West"));
	}

	/** A publishing task noting the engine's messages of its run. */
	public static class HeardTask extends PublishRptTask {
		/**
		 * The list is static, so it records the calls from every HeardTask run in this JVM.
		 */
		static final Vector<String> heard = new Vector<String>();

		public void started() {
			heard.add("started");
		}

		public void finished() {
			heard.add("finished");
		}
	}

	@Test
	public void theTaskHearsTheEngineStartAndFinishItsRun() throws Exception {
		newService();
		Files.write(new File(Env.getReportHome(), "jreports/Sales/Heard.cls").toPath(), "body\nheard\n".getBytes(StandardCharsets.UTF_8));
		Properties task = reportTask("Heard.cls");
		task.put("jrs.task_class", HeardTask.class.getName());
		String id = service.submitScheduledTask(task);

		JRTask ran = done.poll(10, TimeUnit.SECONDS);
		service.removeScheduledTask(id);
		assertNull(ran.getErrorMsg());
		// Order matters: started must be recorded before finished.
		assertEquals("[started, finished]", HeardTask.heard.toString());
	}

	@Test
	public void runsWaitForTheEngineTheOtherGivesBack() throws Exception {
		newService();
		// Versions are counted first because earlier tests may already have left versions of
		// Region.cls.
		int before = versions.getVersions("/Sales/Sales.cat", "Region.cls", null, null, null, -1, null).size();
		String[] ids = new String[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = service.submitScheduledTask(reportTask("Region.cls"));
		}
		for (int i = 0; i < 2; i++)
			assertNull(done.poll(10, TimeUnit.SECONDS).getErrorMsg());
		for (int i = 0; i < 2; i++)
			service.removeScheduledTask(ids[i]);
		// After both runs end, the task manager must again allow a report to run, which shows that
		// each run gave its engine back.
		assertTrue(taskManager.canRunReport());
		assertEquals(before + 2, versions.getVersions("/Sales/Sales.cat", "Region.cls", null, null, null, -1, null).size());
	}

	@Test
	public void missingReportEndsWithItsErrorInTheCompletedRecord() throws Exception {
		newService();
		String id = service.submitScheduledTask(reportTask("missing.cls"));

		// The run ends flagged with an error rather than throwing, and the failure goes into the
		// completed row.
		assertTrue(done.poll(10, TimeUnit.SECONDS).hasError());
		service.removeScheduledTask(id);
		CompletedTableImplReal.Record row = (CompletedTableImplReal.Record) completedRows(id).get(0);
		assertEquals("failed", row.get("status"));
		// The failure message names the missing report, and no version is stored for it.
		assertTrue(row.get("message").indexOf("missing.cls") >= 0);
		assertEquals(0, versions.getVersions("/Sales/Sales.cat", "missing.cls", null, null, null, -1, null).size());
	}

	public static class SleepingTask extends JRTask {
		/**
		 * Static counters of how many runs are active at once and the highest count seen. They
		 * change only under the class lock, so the maximum is exact.
		 */
		static int running, most;

		public void run() {
			synchronized (SleepingTask.class) {
				most = Math.max(most, ++running);
			}
			try {
				// Each run is held for 300 ms so that runs overlap and the limit is reached.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			synchronized (SleepingTask.class) {
				running--;
			}
		}
	}

	@Test
	public void taskManagerRunsNoMoreThanItsLimitAtOnce() throws Exception {
		// With a limit of two and five tasks submitted, two tasks run and three wait.
		JRTaskManager tm = new JRTaskManager(null, 2, 0);
		final BlockingQueue<String> ended = new ArrayBlockingQueue<String>(10);
		for (int i = 0; i < 5; i++) {
			final JRTask t = new SleepingTask();
			t.getTask().put("jrs.task_id", "t" + i);
			tm.submit(t, 0, new Runnable() {
				public void run() {
					ended.add(t.getTaskId());
				}
			});
		}
		// This is read right after submitting, before the 300 ms sleeps end, when three of the
		// five tasks are waiting.
		assertEquals(3, tm.getWaitingReports());
		for (int i = 0; i < 5; i++)
			assertTrue(ended.poll(5, TimeUnit.SECONDS) != null);
		// most stays at two, which shows no third task ran alongside the other two.
		assertEquals(2, SleepingTask.most);
	}

	@Test
	public void stopActiveTaskStopsTheRunningTask() throws Exception {
		// With a limit of one, the long task takes the only slot, so the second task stays
		// waiting.
		JRTaskManager tm = new JRTaskManager(null, 1, 0);
		final BlockingQueue<String> started = new ArrayBlockingQueue<String>(1);
		final JRTask t = new JRTask() {
			public void run() {
				started.add("run");
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
				}
			}
		};
		t.getTask().put("jrs.task_id", "long");
		final BlockingQueue<String> ended = new ArrayBlockingQueue<String>(2);
		tm.submit(t, 0, new Runnable() {
			public void run() {
				ended.add(t.getTaskId());
			}
		});
		final JRTask waiting = new SleepingTask();
		waiting.getTask().put("jrs.task_id", "waiting");
		tm.submit(waiting, 0, new Runnable() {
			public void run() {
				ended.add(waiting.getTaskId());
			}
		});
		assertTrue(started.poll(5, TimeUnit.SECONDS) != null);
		// Stopping a waiting task still fires its end callback, and the task is marked as stopped.
		assertTrue(tm.stopActiveTask("waiting", true));
		assertEquals("waiting", ended.poll(5, TimeUnit.SECONDS));
		assertTrue(waiting.isStopped());
		// The running task can be stopped too, and its end callback arrives well before its
		// 60-second sleep would end.
		assertTrue(tm.stopActiveTask("long", true));
		assertEquals("long", ended.poll(5, TimeUnit.SECONDS));
	}
}
