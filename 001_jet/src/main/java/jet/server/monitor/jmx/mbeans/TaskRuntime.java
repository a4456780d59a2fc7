package jet.server.monitor.jmx.mbeans;

/**
 * The server's running and finished reports and their times in milliseconds.
 */
public interface TaskRuntime {
	String getHost();

	int getPort();

	int getRunningReports();

	long getFinishedReports();

	long getSucceededReports();

	int getAverageWaitTime();

	int getAverageRunTime();
}
