package jet.server.monitor.api.task;

/**
 * How often and how lately one report was run.
 */
public interface TaskStatistic {
	long getFirstSubmittedTime();

	String getLastCatalogName();

	int getLastPageNumber();

	long getLastSubmittedTime();

	String getLastTaskID();

	String getLastUser();

	String getReportName();

	int getRunTimesNumber();
}
