/*
 * Summarises a Vector of JRFinishedReport entries into throughput and timing figures. The
 * constructors store the Vector and an optional submit/end window, then call computeValue, which
 * fills the aggregate fields. Every getter only divides or returns those stored aggregates, so
 * computeValue must be called again after the Vector or the window changes.
 */
package jet.server.jrserver.monitor;

import java.io.Serializable;
import java.util.Vector;

import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.server.api.monitor.CurrentMonitorStatistics;

public class JRCurrentMonitorStatistics implements CurrentMonitorStatistics, Serializable
{
	/**
	 * Each element is cast to JRFinishedReport in computeValue, so an element of any other type
	 * raises ClassCastException there.
	 */
	private Vector allSta = new Vector();
	private long setSubmitTime = 0;
	private long setEndTime = 0;
	private long leastSubmitTime = 0;
	private long maxEndTime = 0;
	private long allSubmitTime = 0;
	private long allEndTime = 0;
	private long allStartRunTime = 0;
	private long succeeNum = 0;
	private long allPageNumber = 0;
	private long waitTime = 0;
	private long reportNum = 0;

	public JRCurrentMonitorStatistics()
	{}

	public JRCurrentMonitorStatistics(Vector finishedrs, long beginTime, long endTime)
	{
		allSta = finishedrs;
		setSubmitTime = beginTime;
		setEndTime = endTime;
		computeValue();
	}


	public JRCurrentMonitorStatistics(Vector finishedInformation)
	{
		allSta = finishedInformation;
		setSubmitTime = 0;
		setEndTime = 0;
		computeValue();
	}

	public void computeValue()
	{
		long lstsub = 0;
		long lstend = 0;

		long alland = 0;
		long allsub = 0;
		long allstart = 0;
		long allen = 0;
		long allreportnumbers = 0;
		long numsuc = 0;
		int pgnum = 0;
		// waitTime and reportNum are fields, so they are reset here to keep a repeated call from
		// adding to earlier totals. The other totals are locals that are copied into fields at the
		// end.
		waitTime = 0;
		reportNum = 0;
		for (int i = 0; i < allSta.size(); i++)
		{ 
			JRFinishedReport jrrs = (JRFinishedReport) allSta.elementAt(i);
			long psub = jrrs.getSubmitTime();
			long pend = jrrs.getEndTime();
			// no time range set means every report is counted
			if (setSubmitTime <= psub && setEndTime >= pend || setSubmitTime == 0 && setEndTime == 0)
			{
				reportNum++;
				allsub = allsub + psub;
				allen = allen + pend;
				// lstsub tracks the earliest positive submit time. Zero means none has been seen
				// yet, so the first positive value is taken.
				if (psub > 0 && (psub < lstsub || lstsub == 0))
					lstsub = psub;
				if (pend > 0 && pend > lstend)
					lstend = pend;

				// Reports with a zero or negative page count are left out of the page total;
				// JRFinishedReport defaults this count to -1.
				pgnum = jrrs.getTotalPageNumber();
				if (pgnum > 0)
				{
					allreportnumbers += pgnum;
				}
				allstart = allstart + jrrs.getStartRunTime();
				// A report counts as succeeded when its reason is null or blank.
				if (jrrs.getReason() == null || jrrs.getReason().trim().length() == 0)
				{
					numsuc++;
				}
				// Each counted report adds getWaitTimeInRun minus getStartRunTime to the running
				// total.
				waitTime = waitTime + jrrs.getWaitTimeInRun() - jrrs.getStartRunTime();
			}
		}

		leastSubmitTime = lstsub;
		maxEndTime = lstend;
		allSubmitTime = allsub;
		allEndTime = allen;
		allStartRunTime = allstart;
		allSubmitTime = allsub;
		succeeNum = numsuc;
		allPageNumber = allreportnumbers;
	}

	public int getAmountOfReportPagesEveryMinute()
	{
		int everyminute = 0;
		if ((maxEndTime - leastSubmitTime) > 0)
		{
			// Pages per minute over the span from earliest submit to latest end. For example, 120
			// pages over 240000 ms gives 30. A zero or negative span returns 0.
			everyminute = (int) (allPageNumber * 60 * 1000 / (maxEndTime - leastSubmitTime));
		}
		return everyminute;
	}

	public int getAmountOfReportsEveryMinute()
	{
		int everyminute = 0;
		if ((maxEndTime - leastSubmitTime) > 0)
		{
			// For example, 30 reports over 600000 ms gives 3.
			everyminute = (int) (reportNum * 1000 * 60 / (maxEndTime - leastSubmitTime));
		}
		return everyminute;
	}

	public long getAverageWaitTimeInRun()
	{
		long perwaittime = 0;
		if (reportNum > 0)
		{
			perwaittime = waitTime / reportNum;
		}
		return perwaittime;
	}

	public int getAverageWaitTimeToRun()
	{
		int everyminute = 0;
		if (reportNum > 0)
		{
			// Mean of start time minus submit time across counted reports, truncated to int.
			everyminute = (int) ((allStartRunTime - allSubmitTime) / reportNum);
		}
		return everyminute;
	}

	public int getAverageNeedTimeEveryReport()
	{
		int averege = 0;
		if (reportNum > 0)
			averege = (int) ((allEndTime - allSubmitTime) / reportNum);
		return averege;
	}

	public int getAverageRunTimeEveryReport()
	{
		int averege = 0;
		if (reportNum > 0)
			averege = (int) ((allEndTime - allStartRunTime) / reportNum);
		return averege;
	}

	public long getAmountOfSucceedReports()
	{
		return succeeNum;
	}

	public long getAmountOfReports()
	{
		return reportNum;
	}

	public void setBeginTimeToStatistics(long millis)
	{
		// Overrides the computed earliest submit time, so the per-minute rates use this bound
		// instead. Zero or negative values are ignored, and a later computeValue call replaces the
		// value.
		if (millis > 0) leastSubmitTime = millis;
	}

	public void setEndTimeToStatistics(long millis)
	{
		if (millis > 0) maxEndTime = millis;
	}

	public long getBeginTimeToStatistics()
	{
		return leastSubmitTime;
	}

	public String displayBeginTime()
	{
		DbDate date = new DbDate();
		((DbDateTime) date).set(leastSubmitTime);
		return date.toUtilDate().toString();
	}
	public String displayEndTime()
	{
		DbDate date = new DbDate();
		((DbDateTime) date).set(maxEndTime);
		return date.toUtilDate().toString();
	}
	public long getEndTimeToStatistics()
	{
		return maxEndTime;
	}
}
