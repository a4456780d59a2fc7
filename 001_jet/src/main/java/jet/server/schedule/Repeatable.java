package jet.server.schedule;

/**
 * A launchable that fires again and again after its schedule.
 */
public interface Repeatable {
	public void setLastExeTime(long lastExeTime);

	public void setSuccessful(boolean successful);
}
