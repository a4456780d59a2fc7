package jet.cs;

import java.util.Date;
import java.util.Properties;

/**
 * A schedule: the times a task fires.
 */
public interface Schedulable {
	/** The next time after now, or null when the schedule has no further time. */
	public Date getNextTime();

	public String getTimeZone();

	/** Writes the schedule's keys into p and returns it. */
	public Properties toProperties(Properties p);
}
