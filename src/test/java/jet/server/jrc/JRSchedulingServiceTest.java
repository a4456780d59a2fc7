/*
 * Tests JRSchedulingService with repeating tasks built from jrs.* properties. A task must fire
 * near its start time and report through a completion listener, and a disabled task must not run.
 * Schedules must survive a save and load, come back when exported to a file or a script, and be
 * refused once they have already ceased. ReportTaskRunTest reuses the helpers everyMinute, soon
 * and completions, so a change to them affects both classes.
 */
package jet.server.jrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jet.server.schedule.RepeatLaunchableObj;
import jet.server.schedule.TimeLaunchableObj;
import jet.server.schedule.jrtasks.JRTask;

import jet.server.ServerFixture;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JRSchedulingServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
	}

	/**
	 * The task's only effect is to count its runs. The counter is static and shared by every test,
	 * so tests compare against a value read before they submit.
	 */
	public static class CountingTask extends JRTask {
		static AtomicInteger runs = new AtomicInteger();

		public void run() {
			runs.incrementAndGet();
		}
	}

	/** A task repeating every minute from start (whole seconds), in UTC. */
	static Properties everyMinute(long start, String taskClass) {
		// The calendar is fixed to UTC to match jrs.timezone, so the fields below describe the
		// same instant the schedule is built from.
		GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		gc.setTimeInMillis(start);
		Properties p = new Properties();
		p.put("jrs.launch_type", "8");
		p.put("jrs.timezone", "UTC");
		p.put("jrs.exe_year", String.valueOf(gc.get(GregorianCalendar.YEAR)));
		// Calendar months start at zero, so one is added: a start in March gives 3.
		p.put("jrs.exe_month", String.valueOf(gc.get(GregorianCalendar.MONTH) + 1));
		p.put("jrs.exe_day", String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH)));
		p.put("jrs.exe_hour", String.valueOf(gc.get(GregorianCalendar.HOUR_OF_DAY)));
		p.put("jrs.exe_min", String.valueOf(gc.get(GregorianCalendar.MINUTE)));
		p.put("jrs.exe_sec", String.valueOf(gc.get(GregorianCalendar.SECOND)));
		// Together with jrs.minutes, this key makes the task repeat every minute.
		p.put("jrs.is_minutely", "true");
		p.put("jrs.minutes", "1");
		p.put("jrs.task_class", taskClass);
		return p;
	}

	static long soon() {
		// Rounds down to the current whole second and adds two, so 1000500 ms becomes 1002000. The
		// schedule keeps only whole seconds, and the gap leaves time to submit before the start.
		return (System.currentTimeMillis() / 1000 + 2) * 1000;
	}

	static BlockingQueue<JRTask> completions(JRSchedulingService service) {
		// The capacity of 10 bounds how many completions a test can collect, and add throws once
		// the queue is full.
		final BlockingQueue<JRTask> done = new ArrayBlockingQueue<JRTask>(10);
		service.addCompletionListener(new JRSchedulingService.CompletionListener() {
			public void taskCompleted(TimeLaunchableObj obj, JRTask task) {
				done.add(task);
			}
		});
		return done;
	}

	@Test
	public void repeatingTaskRunsAtItsTimeAndNotOnceDisabled() throws Exception {
		JRSchedulingService service = new JRSchedulingService(tmp.getRoot().getPath());
		BlockingQueue<JRTask> done = completions(service);
		// The count is read before submitting so that runs from other tests don't affect the
		// comparison.
		int before = CountingTask.runs.get();
		long start = soon();
		String id = service.submitScheduledTask(everyMinute(start, CountingTask.class.getName()));

		// Waits up to ten seconds for the first completion; null here means the task never fired.
		JRTask ran = done.poll(10, TimeUnit.SECONDS);
		assertTrue(ran != null && System.currentTimeMillis() >= start);
		assertEquals(before + 1, CountingTask.runs.get());
		assertEquals(id, ran.getTaskId());
		RepeatLaunchableObj obj = (RepeatLaunchableObj) service.getScheduledTask(id);
		// After one run, the next run time is one interval later: start plus 60000 ms.
		assertEquals(start + 60000, obj.getExeTime(false));
		assertTrue(obj.getLastExeTime() >= start);

		service.enableScheduledTask(id, false);
		// Waking the object by hand checks that a disabled task is not run even when it is asked
		// to run. The half-second poll must stay empty.
		obj.wakeUp(System.currentTimeMillis());
		assertEquals(null, done.poll(500, TimeUnit.MILLISECONDS));
		assertEquals(before + 1, CountingTask.runs.get());
		service.removeScheduledTask(id);
	}

	@Test
	public void savedScheduleReloadsWithItsNextRunTime() throws Exception {
		JRSchedulingService first = new JRSchedulingService(tmp.getRoot().getPath());
		// A start an hour in the past means the next run time is computed by the service rather
		// than being the start itself.
		Properties task = everyMinute(System.currentTimeMillis() - 3600000L, CountingTask.class.getName());
		task.put("jrs.param_file", tmp.getRoot().getPath() + "/params/p.param");
		String id = first.submitScheduledTask(task);
		first.enableScheduledTask(id, false);
		long next = first.getScheduledTask(id).getExeTime();
		first.saveSchedules();
		// saving leaves the live task's parameter file path alone
		assertEquals(tmp.getRoot().getPath() + "/params/p.param", task.getProperty("jrs.param_file"));

		JRSchedulingService second = new JRSchedulingService(tmp.getRoot().getPath());
		// A second service over the same folder reads what the first one saved, so the values
		// checked below come from the stored schedules.
		second.loadSchedules();
		RepeatLaunchableObj obj = (RepeatLaunchableObj) second.getScheduledTask(id);
		assertEquals(next, obj.getExeTime(false));
		assertFalse(obj.isEnabled());
		// After reload the parameter file is held by its name alone, p.param, not by the full path
		// that was submitted.
		assertEquals("p.param", obj.getParamFile());
		assertEquals("1", obj.getTask().getProperty("jrs.minutes"));
		first.removeScheduledTask(id);
		second.removeScheduledTask(id);
	}

	@Test
	public void schedulesSavedToAFileOrScriptComeBackAsTasks() throws Exception {
		JRSchedulingService service = new JRSchedulingService(tmp.getRoot().getPath());
		Properties task = everyMinute(System.currentTimeMillis() + 3600000L, CountingTask.class.getName());
		task.put("jrs.report", "/Sales/Region.cls");
		String id = service.submitScheduledTask(task);
		service.enableScheduledTask(id, false);
		// The original task is removed before loading, so the task seen afterwards can only have
		// been built from the saved file.
		String file = service.saveToFile(new String[] {id}, "saved.dat", false);
		service.removeScheduledTask(id);

		String loaded = service.loadFromFile(file);
		TimeLaunchableObj obj = service.getScheduledTask(loaded);
		assertEquals("/Sales/Region.cls", obj.getTask().getProperty("jrs.report"));
		assertEquals(task.getProperty("jrs.exe_hour"), obj.getTask().getProperty("jrs.exe_hour"));
		// ScriptFileSubmit parses the script text from getScript back into one Properties object
		// per task.
		java.util.Vector scripts = new ScriptFileSubmit(service.getScript(new String[] {loaded})).getResults();
		assertEquals(1, scripts.size());
		assertEquals(CountingTask.class.getName(), ((Properties) scripts.get(0)).getProperty("jrs.task_class"));
		service.removeScheduledTask(loaded);
	}

	@Test
	public void scheduleThatHasEndedIsNotTaken() {
		JRSchedulingService service = new JRSchedulingService(tmp.getRoot().getPath());
		// The task starts two hours ago and its cease time is one minute after its start, so the
		// whole schedule lies in the past.
		Properties task = everyMinute(System.currentTimeMillis() - 7200000L, CountingTask.class.getName());
		task.put("jrs.cease_year", task.getProperty("jrs.exe_year"));
		task.put("jrs.cease_month", task.getProperty("jrs.exe_month"));
		task.put("jrs.cease_day", task.getProperty("jrs.exe_day"));
		task.put("jrs.cease_hour", task.getProperty("jrs.exe_hour"));
		task.put("jrs.cease_min", String.valueOf(Integer.parseInt(task.getProperty("jrs.exe_min")) + 1));
		// A schedule that has ended is not accepted: submit returns null and the scheduler holds
		// no task.
		assertEquals(null, service.submitScheduledTask(task));
		assertEquals(0, service.getScheduler().getAllLaunchables().size());
	}
}
