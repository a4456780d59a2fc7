/*
 * Holds run statistics for one report. The name, first submission time and starting run count are
 * set by the constructor. The last user, task ID, submission time, catalog and page number are
 * replaced through setters, and runOnce raises the count. The setters and runOnce are synchronized
 * on this object; the getters are not.
 */
package jet.server.monitor.jrmon.task;

import jet.server.monitor.api.task.TaskStatistic;

public class JRTaskStatistic implements TaskStatistic
{
	private String reportName;
	private long firstSubmittedTime;
	private int runTimesNumber;
	private String lastUser;
	private String lastTaskID;
	private long lastSubmittedTime;
	/**
	 * Stays -1, meaning the page number could not be acquired, until setLastPageeNumber stores a
	 * value.
	 */
	private int lastPageNumber = -1;	//-1 : Can't acquire page number.
	private String lastCatalogName;

	public JRTaskStatistic( String reportName, long firstSubmittedTime, int runTimesNumber )
	{
		this.reportName = reportName;
		this.firstSubmittedTime = firstSubmittedTime;
		this.runTimesNumber = runTimesNumber;
	}

	@Override
	public long getFirstSubmittedTime()
	{
		return firstSubmittedTime;
	}

	@Override
	public String getLastCatalogName()
	{
		return lastCatalogName;
	}

	@Override
	public int getLastPageNumber()
	{
		return lastPageNumber;
	}

	@Override
	public long getLastSubmittedTime()
	{
		return lastSubmittedTime;
	}

	@Override
	public String getLastTaskID()
	{
		return lastTaskID;
	}
	
	@Override
	public String getLastUser()
	{
		return lastUser;
	}

	@Override
	public String getReportName()
	{
		return reportName;
	}

	@Override
	public int getRunTimesNumber()
	{
		return runTimesNumber;
	}

	public synchronized void setLastCatalogName(String lastCatalogName)
	{
		this.lastCatalogName = lastCatalogName;
	}

	public synchronized void setLastSubmittedTime(long lastSubmittedTime)
	{
		this.lastSubmittedTime = lastSubmittedTime;
	}

	public synchronized void setLastTaskID(String lastTaskID)
	{
		this.lastTaskID = lastTaskID;
	}
	
	public synchronized void setLastUser( String lastUser)
	{
		this.lastUser = lastUser;
	}

	public synchronized void setLastPageeNumber(int lastPageNumber)
	{
		this.lastPageNumber = lastPageNumber;
	}

	/**
	 * Adds one to the count given to the constructor, so a statistic built with 1 reads 2 after
	 * one call; the lock keeps concurrent increments from being lost.
	 */
	public synchronized void runOnce()
	{
		runTimesNumber ++;
	}
	
}
