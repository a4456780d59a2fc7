package jet.server.schedule.bursting;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import jet.server.ServerFixture;
import jet.server.schedule.jrtasks.PublishRptTask;

import org.junit.BeforeClass;
import org.junit.Test;

public class SubBurstingTaskControllerImplTest {
	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
	}

	/** Repeated, as sub-tasks that end at once (and before the start loop ends) must not disturb each other. */
	@Test(timeout = 60000)
	public void subTasksTellTheParentTaskHowTheyEnded() throws Exception {
		String one = "Report not found: /NoSuchFolder/a.cat, missing.cls";
		for (int i = 0; i < 200; i++) {
			Properties p = new Properties();
			p.put("jrs.catalog", "/NoSuchFolder/a.cat");
			p.put("jrs.report", "missing.cls");
			p.put("jrs.is_bursting_task", "true");
			PublishRptTask parent = new PublishRptTask(p);
			SubBurstingTaskControllerImpl controller = new SubBurstingTaskControllerImpl(null, (Properties) p.clone(),
					null, new String[] {"ByRegion"}, false);
			controller.addListener(new SubTaskControllerListenerImpl(0, parent));
			controller.createSubTasks();
			controller.startSubTasks();
			while (!parent.hasError())
				Thread.sleep(1);
			assertEquals(one + "," + one, parent.getErrorMsg());
		}
	}
}
