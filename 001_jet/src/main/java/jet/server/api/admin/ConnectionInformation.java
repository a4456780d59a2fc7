/*
 * Reports a pooled connection's URL and user plus its counters and time settings, all as ints;
 * ConnectionPoolManager lists and disconnects these.
 */
package jet.server.api.admin;

/**
 * One pooled database connection.
 */
public interface ConnectionInformation {
	int getAttempt();
	int getExpire();
	int getIdleExpire();
	int getIdleTime();
	int getInterval();
	int getLockNumber();
	int getMaxCount();
	int getShare();
	int getStartTime();
	String getUrl();
	String getUser();
}
