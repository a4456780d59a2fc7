/*
 * Keeps per-report run statistics in memory, one record per report name, and persists them to
 * taskstats.dat in the given data directory. The constructor loads the file, then starts a
 * low-priority CommitThread that wakes every two minutes and rewrites the whole file once the
 * table is dirty and has been untouched for ten minutes. addTask and updateTask change records and
 * mark the table dirty. quit writes pending changes, stops the thread and drops the table, so it
 * must be the last call.
 */
package jet.server.jrc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.log.ServiceLogger;

public class TaskStatisticRecorder
{
	private static String fileName = "taskstats.dat";
	private CommitThread commitThread;
	private long lastUpdateTime; // last updating time of any task
	private boolean dirty = false;
	private File file = null;
	private Hashtable records;

	public TaskStatisticRecorder(String dataPath)
	{
		file = new File(dataPath, fileName);
		try
		{
			// If loading fails, the error is only logged and no commit thread starts, so changes
			// are written only by quit.
			load(file);
			commitThread = new CommitThread(this, 120000L);
			commitThread.setPriority(Thread.MIN_PRIORITY);
			commitThread.start();
		}
		catch (IOException ex)
		{
			ServiceLogger.logError(ex, 2);
		}
	}

	private void load(File file) throws IOException
	{
		records = new Hashtable();
		if (!file.exists())
		{
			return;
		}
		BufferedReader br = new BufferedReader(new FileReader(file));
		try
		{
			String line;
			while ( (line = br.readLine()) != null)
			{
				StatisticRecord sr = new StatisticRecord(line);
				// A later line with the same report name replaces the earlier one.
				records.put(sr.rptName, sr);
			}
		}
		finally
		{
			br.close();
		}
	}

	public void addTask(Properties tp)
	{
		String key = tp.getProperty("rptName");
		StatisticRecord sr = null;
		// Lookup and insert share the lock, so two submissions of a new report create one record;
		// the remaining fields are set after the lock is released.
		synchronized (records)
		{
			sr = (StatisticRecord) records.get(key);
			if (sr == null)
			{
				sr = new StatisticRecord();
				sr.rptName = key;
				// A missing or non-numeric submitTime makes parseLong throw, and then nothing is
				// recorded.
				sr.firstSubmitTime = Long.parseLong( tp.getProperty("submitTime"));
				records.put(key, sr);
			}
		}
		sr.increment();
		sr.rptSource = tp.getProperty("rptSource");
		sr.submitTime = Long.parseLong( tp.getProperty("submitTime"));
		sr.taskID = tp.getProperty("taskID");
		sr.userName = tp.getProperty("userName");
		lastUpdateTime = System.currentTimeMillis();
		dirty = true;
	}

	public void updateTask(String rptName, int rptPages)
	{
		// An unknown report name changes no record, yet still marks the table dirty.
		StatisticRecord sr = (StatisticRecord) records.get(rptName);
		if (sr != null)
		{
			sr.rptPages = rptPages;
		}
		lastUpdateTime = System.currentTimeMillis();
		dirty = true;
	}

	public Vector getStatistics() // all tasks' statistic attributes
	{
		// Builds a new Properties for each report from its current fields.
		Vector v = new Vector(records.size());
		for (Enumeration e = records.elements(); e.hasMoreElements(); )
		{
			StatisticRecord sr = (StatisticRecord) e.nextElement();
			v.add(sr.toProperties());
		}
		return v;
	}

	public void quit()
	{
		if (dirty)
		{
			dirty = false;
			save();
		}
		if (commitThread != null)
		{
			commitThread.requestStop();
		}
		records.clear();
		records = null;
	}

	private boolean isSaveDue()
	{
		// 10 * 60000 ms is ten minutes since the last change, so steady updates keep postponing
		// the write.
		return (dirty && (System.currentTimeMillis() - lastUpdateTime) >= 10 *
			60000);
	}

	private void save()
	{
		BufferedWriter out = null;
		try
		{
			out = new BufferedWriter(new FileWriter(file));
			synchronized (records)
			{
				// Cleared before writing; an IOException sets it back so that the next due check
				// retries.
				dirty = false;
				for (Enumeration e = records.elements(); e.hasMoreElements(); )
				{
					out.write(e.nextElement().toString());
					out.newLine();
				}
			}
			out.flush();
			out.close();
			out = null;
		}
		catch (IOException ex)
		{
			dirty = true;
			ServiceLogger.logError(ex);
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.flush();
					out.close();
				}
			}
			catch (IOException ex)
			{ ; }
		}
	}

	class CommitThread
		extends Thread
	{
		private long interval;
		private TaskStatisticRecorder recorder;
		private volatile boolean stopped = false;

		public CommitThread(TaskStatisticRecorder recorder, long interval)
		{
			super();
			this.interval = interval;
			this.recorder = recorder;
		}

		public void run()
		{
			while (!stopped)
			{
				try
				{
					// requestStop does not interrupt, so the flag is noticed only when the current
					// sleep ends.
					sleep(interval);
				}
				catch (InterruptedException ex)
				{
				}
				if (stopped)
				{
					return;
				}
				if (isSaveDue()) // save
				{
					recorder.save();
				}
			}
		}

		void requestStop()
		{
			stopped = true;
		}
	}

	/**
	 * One report's line in the file: name, first submit time, run count, source, last submit time,
	 * last task id, user name and last page count, joined by '&', with the text fields escaped
	 * through CSUtil.
	 */
	class StatisticRecord
	{
		private String rptName; // report
		private long firstSubmitTime; // first submit time
		private int runTimesNumber; // run times number
		private String userName;
		private String taskID; // last taskID
		private long submitTime; // last submit time
		private int rptPages; // last page count
		private String rptSource;

		private StatisticRecord()
		{
			runTimesNumber = 0;
			// -1 means no page count has been reported yet.
			rptPages = -1;
		}

		private StatisticRecord(String str)
		{
			runTimesNumber = 0;
			rptPages = -1;
			StringTokenizer st = new StringTokenizer(str, "&");
			rptName = CSUtil.convertEscapes(st.nextToken());
			firstSubmitTime = CSUtil.parseLong(st.nextToken());
			runTimesNumber = CSUtil.parseInt(st.nextToken());
			rptSource = CSUtil.convertEscapes(st.nextToken());
			submitTime = CSUtil.parseLong(st.nextToken());
			taskID = st.nextToken();
			String value = st.nextToken();
			// A line with only seven tokens, as when an empty field is skipped by StringTokenizer,
			// is read as having no user name, and the seventh token becomes the page count.
			if (st.hasMoreTokens())
			{
				userName = CSUtil.convertEscapes(value);
				rptPages = CSUtil.parseInt(st.nextToken());
			}
			else
			{
				userName = "";
				rptPages = CSUtil.parseInt(value);
			}
		}

		/**
		 * Synchronized because addTask increments outside the table lock.
		 */
		synchronized void increment()
		{
			runTimesNumber++;
		}

		public String toString()
		{
			return new StringBuffer().append(CSUtil.replWithEsc(rptName)).append("&").
				append(firstSubmitTime).append("&").append(runTimesNumber).
				append("&").append(CSUtil.replWithEsc(rptSource)).append("&").
				append(submitTime).append("&").append(taskID).append("&").
				append(CSUtil.replWithEsc(userName)).append("&").append(rptPages).
				toString();
		}

		public Properties toProperties()
		{
			Properties ps = new Properties();
			ps.put("rptName", rptName);
			ps.put("firstSubmitTime", String.valueOf(firstSubmitTime));
			ps.put("runTimesNumber", String.valueOf(runTimesNumber));
			ps.put("rptSource", rptSource);
			ps.put("submitTime", String.valueOf(submitTime));
			ps.put("taskID", taskID);
			ps.put("userName", userName);
			ps.put("rptPages", String.valueOf(rptPages));
			return ps;
		}
	}
}
