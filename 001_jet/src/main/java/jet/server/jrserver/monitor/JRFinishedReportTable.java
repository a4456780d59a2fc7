/*
 * Keeps a bounded, time-limited list of JRFinishedReport entries in insertion order. Each
 * registration appends a new entry and then prunes the list. Pruning first drops the oldest
 * entries to meet the count limit, then drops entries by the age of their endTime. Both limits are
 * read from ServerEnv at construction and can be changed with setters. The getters return new
 * Vectors that hold the same report objects.
 */
package jet.server.jrserver.monitor;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import jet.server.ServerEnv;
import jet.server.api.monitor.FinishedReportTable;

public class JRFinishedReportTable implements FinishedReportTable, Serializable
{
	/**
	 * The oldest entry sits at index 0, because new reports are appended at the end.
	 */
	Vector htCurrent = new Vector();
	int MaxReportNumber = 0;
	long MaxReportTime = 0;

	public JRFinishedReportTable()
	{
		// Minutes convert to milliseconds: 30 gives 1800000.
		MaxReportTime = ServerEnv.getMonitorMaxMinuteSaveReport() * 60 * 1000;
		MaxReportNumber = ((int)ServerEnv.getMonitorNumberSaveReport());
	}

	public void registerFinishedReport(String taskID, String taskClass, int launchType, String userID, String remoteHost, String catalog, String report, String paramFile, String paramValuesString, Vector inputDirAndName, Vector resultFile, int totalPageNumber, String reason, long submitTime, long startRunTime, long endTime, long waitTime, String runName, String runPort,String publishType)
	{
		if (taskID != null)
		{
			JRFinishedReport jfr = new JRFinishedReport(taskID, taskClass, launchType, userID, remoteHost, catalog, report, paramFile, paramValuesString, inputDirAndName, resultFile, totalPageNumber, reason, submitTime, startRunTime, endTime, waitTime, runName, runPort,publishType);
			htCurrent.insertElementAt(jfr, htCurrent.size());
		}
		// Pruning runs even when taskID is null, so such a call still trims the list.
		removeFinishedReportIfOverFlow();
	}

	public Vector getFinishedReports()
	{
		Vector vec = new Vector();
		Enumeration e = null;
		for (e = htCurrent.elements(); e.hasMoreElements();)
		{
			JRFinishedReport finishedrs = (JRFinishedReport) e.nextElement();
			if (finishedrs != null)
			{
				vec.addElement(finishedrs);
			}
		}
		return vec;
	}

	public Vector getFinishedReportsByUserID(String userID)
	{
		Vector vec = new Vector();
		Enumeration e = null;
		for (e = htCurrent.elements(); e.hasMoreElements();)
		{
			JRFinishedReport finishedrs = (JRFinishedReport) e.nextElement();
			if (finishedrs != null)
			{
				// User IDs are matched ignoring case.
				if (finishedrs.getUserID().equalsIgnoreCase(userID))
				{
					vec.addElement(finishedrs);
				}
			}
		}
		return vec;
	}

	public void removeFinishedReportIfOverFlow()
	{
		while (htCurrent.size() > MaxReportNumber)
		{
			htCurrent.removeElementAt(0);
		}

		// Iterates over a clone because removing from htCurrent while enumerating it directly can
		// skip elements.
		Enumeration enume = ((Vector) htCurrent.clone()).elements();
		while (enume.hasMoreElements())
		{
			JRFinishedReport finst = (JRFinishedReport) enume.nextElement();
			// Drops entries whose endTime is more than MaxReportTime ms ago. For example, with a
			// limit of 1800000, an entry that ended 31 minutes ago is removed.
			if ((System.currentTimeMillis() - finst.getEndTime()) > MaxReportTime)
			{
				htCurrent.removeElement(finst);
			}
		}
	}

	/**
	 * A new limit takes effect on the next registration's pruning, not immediately.
	 */
	public void setMaxSaveNumber(int maxNumber)
	{
		MaxReportNumber = maxNumber;
	}

	public int getMaxSaveNumber()
	{
		return MaxReportNumber;
	}

	public void setMaxKeepTime(long millis)
	{
		MaxReportTime = millis;
	}

	public long getMaxKeepTime()
	{
		return MaxReportTime;
	}
}
