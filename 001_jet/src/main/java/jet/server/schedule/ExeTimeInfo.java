package jet.server.schedule;

import java.io.Serializable;

/**
 * When a launchable fires: the time, its zone, the run's time out and whether a time already
 * passed still fires.
 */
public class ExeTimeInfo implements Serializable {
	long exeTime;
	String timeZone;
	long timeout;
	boolean launchEvenIfExpired;

	public ExeTimeInfo(long exeTime, String timeZone, long timeout, boolean launchEvenIfExpired) {
		this.exeTime = exeTime;
		this.timeZone = timeZone;
		this.timeout = timeout;
		this.launchEvenIfExpired = launchEvenIfExpired;
	}
}
