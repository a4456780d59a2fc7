// Stand-in for the engine's date-time column value (milliseconds since 1970).
package jet.connect;

import java.util.Date;

public class DbDateTime extends DbValue {
	private Long millis;
	/** the milliseconds, 0 while null */
	public long value;

	public DbDateTime() {
	}

	public DbDateTime(Long millis) {
		this.millis = millis;
		value = millis == null ? 0 : millis.longValue();
	}

	public void set(long millis) {
		this.millis = new Long(millis);
		value = millis;
	}

	public boolean isNull() {
		return millis == null;
	}

	public Date toUtilDate() {
		return millis == null ? null : new Date(millis.longValue());
	}

	public String toString() {
		return millis == null ? "" : toUtilDate().toString();
	}
}
