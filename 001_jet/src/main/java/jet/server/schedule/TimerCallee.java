package jet.server.schedule;

/**
 * An object the scheduler's timer wakes at its time.
 */
public interface TimerCallee {
	public long getWakenTime();

	public void wakeUp(long now);
}
