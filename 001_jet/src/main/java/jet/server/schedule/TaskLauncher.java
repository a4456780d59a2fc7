package jet.server.schedule;

/**
 * Runs the task of a launchable when the scheduler fires it.
 */
public interface TaskLauncher {
	public void launch(TimeLaunchableObj obj);
}
