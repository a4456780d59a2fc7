package jet.server.schedule;

import jet.server.jrc.JRSchedulingService;
import jet.server.schedule.jrtasks.JRTask;

/**
 * A task of the server itself that the scheduler stores and runs, such as deleting an expired
 * version. dataService is the scheduling service that runs it.
 */
public abstract class InternalStorableTask extends JRTask {
	protected static JRSchedulingService dataService;

	public static void setDataService(JRSchedulingService service) {
		dataService = service;
	}
}
