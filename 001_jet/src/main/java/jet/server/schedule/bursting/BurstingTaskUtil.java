package jet.server.schedule.bursting;

import java.rmi.RemoteException;
import java.util.Properties;

import jet.server.intf.engine.EngineContext;
import jet.server.jrc.JRTaskManager;
import jet.server.schedule.jrtasks.PublishRptTask;

/**
 * Creates the publish tasks that a bursting task runs beside itself.
 */
public class BurstingTaskUtil {
	/**
	 * A publish task on a copy of the properties. The task manager, the engine context and the
	 * clone and non-bursting flags are the parent's; the task takes its work from the properties.
	 */
	public static PublishRptTask createSubTask(Properties properties, JRTaskManager taskManager, EngineContext context,
			boolean cloneEnabled, boolean nonBursting) throws RemoteException {
		return new PublishRptTask((Properties) properties.clone());
	}
}
