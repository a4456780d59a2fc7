/*
 * Offers only getters: per-minute report and page counts, average wait, run and total times, and
 * success and total counts. These figures cover the span between the begin and end times. It is
 * Serializable so it can be passed between servers.
 */
package jet.server.api.monitor;

import java.io.Serializable;

/**
 * Statistics over the finished reports of a server.
 */
public interface CurrentMonitorStatistics extends Serializable {
	int getAmountOfReportPagesEveryMinute();

	int getAmountOfReportsEveryMinute();

	long getAverageWaitTimeInRun();

	int getAverageWaitTimeToRun();

	int getAverageNeedTimeEveryReport();

	int getAverageRunTimeEveryReport();

	long getAmountOfSucceedReports();

	long getAmountOfReports();

	long getBeginTimeToStatistics();

	long getEndTimeToStatistics();
}
