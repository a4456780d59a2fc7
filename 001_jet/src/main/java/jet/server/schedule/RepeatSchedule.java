/*
 * Turns a task's jrs.* keys into a start time, an optional end time and a calendar step (field and
 * amount), all fixed in the constructor. getNextTime counts steps from the start to the first time
 * after now, and toProperties copies the kept keys back into a task.
 */
package jet.server.schedule;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.TimeZone;

import jet.cs.CSUtil;
import jet.cs.Schedulable;

/**
 * A schedule read from the task keys: it starts at jrs.exe_* (now when absent) and repeats every
 * jrs.minutes minutes (jrs.is_minutely), jrs.hours hours (jrs.is_hourly), jrs.week weeks
 * (jrs.is_weekday), jrs.month months (jrs.month without the others) or jrs.day days, until
 * jrs.cease_* when given.
 */
public class RepeatSchedule implements Schedulable {
	/**
	 * Only these keys are copied from the task, so toProperties and toString see no others.
	 */
	private static final String[] KEYS = {"jrs.timezone", "jrs.exe_year", "jrs.exe_month", "jrs.exe_day",
			"jrs.exe_hour", "jrs.exe_min", "jrs.exe_sec", "jrs.cease_year", "jrs.cease_month", "jrs.cease_day",
			"jrs.cease_hour", "jrs.cease_min", "jrs.cease_sec", "jrs.is_minutely", "jrs.minutes",
			"jrs.is_hourly", "jrs.hours", "jrs.is_day", "jrs.day", "jrs.is_weekday", "jrs.week", "jrs.month"};

	private Properties props = new Properties();
	private String timeZone;
	private long start;
	private long cease = Long.MAX_VALUE;
	private int field;
	private int amount;

	public RepeatSchedule(Properties task) {
		for (int i = 0; i < KEYS.length; i++)
			if (task.getProperty(KEYS[i]) != null)
				props.put(KEYS[i], task.getProperty(KEYS[i]));
		timeZone = props.getProperty("jrs.timezone", CSUtil.getDefaultTimeZone());
		start = props.getProperty("jrs.exe_year") == null ? System.currentTimeMillis() : time("jrs.exe_");
		if (props.getProperty("jrs.cease_year") != null)
			cease = time("jrs.cease_");
		if (CSUtil.getBoolean(props.getProperty("jrs.is_minutely"))) {
			field = Calendar.MINUTE;
			amount = CSUtil.parseInt(props.getProperty("jrs.minutes"), 1);
		} else if (CSUtil.getBoolean(props.getProperty("jrs.is_hourly"))) {
			field = Calendar.HOUR_OF_DAY;
			amount = CSUtil.parseInt(props.getProperty("jrs.hours"), 1);
		} else if (CSUtil.getBoolean(props.getProperty("jrs.is_weekday"))) {
			field = Calendar.WEEK_OF_YEAR;
			amount = CSUtil.parseInt(props.getProperty("jrs.week"), 1);
		} else if (!CSUtil.getBoolean(props.getProperty("jrs.is_day")) && props.getProperty("jrs.month") != null) {
			field = Calendar.MONTH;
			amount = CSUtil.parseInt(props.getProperty("jrs.month"), 1);
		} else {
			field = Calendar.DAY_OF_MONTH;
			amount = CSUtil.parseInt(props.getProperty("jrs.day"), 1);
		}
		// A step below 1 would make getNextTime's period zero, which divides by zero, and would
		// never advance the calendar, so it becomes 1.
		if (amount < 1)
			amount = 1;
	}

	private long time(String pref) {
		GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
		gc.clear();
		// Month keys count from 1 while Calendar counts from 0. Missing parts default to year 0,
		// January, day 1 and midnight, all in the schedule's zone.
		gc.set(CSUtil.parseInt(props.getProperty(pref + "year"), 0),
				CSUtil.parseInt(props.getProperty(pref + "month"), 1) - 1,
				CSUtil.parseInt(props.getProperty(pref + "day"), 1),
				CSUtil.parseInt(props.getProperty(pref + "hour"), 0),
				CSUtil.parseInt(props.getProperty(pref + "min"), 0),
				CSUtil.parseInt(props.getProperty(pref + "sec"), 0));
		return gc.getTimeInMillis();
	}

	/** The first time of the schedule. */
	public long getStartTime() {
		return start;
	}

	public Date getNextTime() {
		long now = System.currentTimeMillis();
		GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
		gc.setTimeInMillis(start);
		// The period only estimates where to start counting. A month is taken as 31 days, so the
		// estimate falls short and the loop adds the remaining steps.
		long period = (field == Calendar.MINUTE ? 60000L : field == Calendar.HOUR_OF_DAY ? 3600000L
				: field == Calendar.WEEK_OF_YEAR ? 7 * 86400000L : field == Calendar.MONTH ? 31 * 86400000L : 86400000L) * amount;
		// Each pass adds n*amount to the start itself, so a monthly step from Jan 31 gives Mar 31,
		// not Mar 28. Example, minutely by 5 from 10:00 with now at 10:23: n starts at 23/5-1=3,
		// giving 10:15, then 10:20, then 10:25, and 10:25 is returned. A start still in the future
		// is returned unchanged.
		for (long n = Math.max(1, (now - start) / period - 1); gc.getTimeInMillis() <= now; n++) {
			gc.setTimeInMillis(start);
			gc.add(field, (int) (n * amount));
		}
		// Past the cease time there is no next time.
		return gc.getTimeInMillis() > cease ? null : gc.getTime();
	}

	public String getTimeZone() {
		return timeZone;
	}

	public Properties toProperties(Properties p) {
		if (p == null)
			p = new Properties();
		p.putAll(props);
		return p;
	}

	public String toString() {
		return props.toString();
	}
}
