/*
 * Records each completed report-server task as a row in a TaskContextTable and feeds the same
 * values into performance counters under the "RptServerProfile" category. init must run first: it
 * builds the table from the "database" property, can restore saved profiling data, creates the
 * counters and sets the alive flag. collects then maps each task's upper-cased keys onto the table
 * fields, inserts the row and updates the counters. destroy closes the table, destroys the counter
 * categories and clears the flag so init can run again.
 */
package jet.server.profiling.jreport;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import jet.server.api.db.Database;
import jet.server.api.db.FieldValue;
import jet.server.api.profiling.CollectingAgency;
import jet.server.log.ServiceLogger;
import jet.server.profiling.CounterCategory;
import jet.server.profiling.CounterType;
import jet.server.profiling.PerformanceCounter;

/**
 * jReport Server Data Collecting Agency
 * 
 */

public final class RptServerCollectingAgency implements CollectingAgency {
	
	/**
	 * <code>true</code> if current collecting agency is alive.
	 */
	private static boolean alive = false;
	/**
	 * The table that collected task values are inserted into. */
	private TaskContextTable taskTable = null;
	
	private static CounterCategory category = CounterCategory.createCategory(null, "RptServerProfile");
	private PerformanceCounter totalTasks;
	private PerformanceCounter successPercent;
	private PerformanceCounter onDemandPercent;
	private PerformanceCounter waitedAverage;
	private PerformanceCounter engineAverage;
	private PerformanceCounter pagesAverage;
	private PerformanceCounter queueAverage;
	private PerformanceCounter concurrentAverage;
	
	/**
	 * Initializes the agency's task table and counters, restoring saved data if requested. 
	 */
	public void init(Properties props) {		
		
		// A second init while alive does nothing, so the table and counters are not rebuilt.
		if (isAlive()) return;
		Database db = (Database)props.get("database");
		// Without a database the table stays null and collects returns at once, but the counters
		// are still created below.
		if (db != null){
			try {
				taskTable = new TaskContextTable(db);
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			
			/* Recover Data */
			String value = props.getProperty("restore.profiling");
			// A blank or absent "restore.profiling" value skips the restore; otherwise the value
			// goes to db.restore and the method pauses one second before going on.
			if (value != null && value.trim().length() > 0){
				try {
					db.restore(value);
					try{
						Thread.sleep(1000);
					}catch(Exception e){
						ServiceLogger.logError(e, 3);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}			
		}
		createCounters();
		alive = true;
	}
	
	/**
	 * @see jet.server.api.profiling.CollectingAgency#destroy()
	 */
	public void destroy() {
		if (taskTable != null) taskTable.close();
		CounterCategory.destroy();
		alive = false;
	}
	
	/**
	 * @see jet.server.api.profiling.CollectingAgency#isAlive()
	 */
	public boolean isAlive() {		
		return alive;
	}
	
	private HashMap valueMap = new HashMap();
	/**
	 * @see jet.server.api.profiling.CollectingAgency#collects(java.util.Hashtable)
	 */
	public void collects(Hashtable tasks) {
		if (taskTable == null) return;
		valueMap.clear();
		Enumeration keys = tasks.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			// Keys are upper-cased here but field names are looked up as they are, so only
			// upper-case field names can find a value.
			valueMap.put(key.toUpperCase(), tasks.get(key));
		}
		FieldValue[] fields = taskTable.fields().values();
		FieldValue field;
		int size = fields.length;
		String name;
		for (int i=0; i<size; i++){
			field = fields[i];
			name = field.getName();
			Object value = valueMap.get(name);
			// Fields whose names start with "TS" are timestamps: the task value must be a Long of
			// epoch milliseconds, and a missing one becomes Timestamp(0) rather than null.
			if (name.startsWith("TS")){
				long time = (value == null)? 0:((Long)value).longValue();				
				field.setValue(new Timestamp(time));
			}else
				field.setValue(value);
		}
		
		// A failed insert is only printed; the counters below are still updated for this task.
		try {
			taskTable.insert(fields);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		totalTasks.incrementBy(1);
		// Only Boolean.TRUE adds 1; anything else, null included, adds 0 while totalTasks still
		// rises by 1.
		successPercent.incrementBy(Boolean.TRUE.equals(valueMap.get("SUCCESS")) ? 1 : 0);
		onDemandPercent.incrementBy(Boolean.TRUE.equals(valueMap.get("ONDEMAND")) ? 1 : 0);
		// Waited time is start minus submit and engine time is complete minus start; submit 1000,
		// start 1500 and complete 4000 give 500 and 2500.
		waitedAverage.incrementBy(number("TS_TSK_START") - number("TS_TSK_SUBMIT"));
		engineAverage.incrementBy(number("TS_TSK_COMPLETE") - number("TS_TSK_START"));
		pagesAverage.incrementBy(number("PAGES"));
		queueAverage.incrementBy(number("QUEUE_LENGTH"));
		concurrentAverage.incrementBy(number("CONCURRENT"));
	}

	/**
	 * Null or non-Number values yield 0, so a missing key never throws here.
	 */
	private long number(String name) {
		Object value = valueMap.get(name);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}
	
	private void createCounters(){
		// Every other counter is created with totalTasks as its base, so their percentages and
		// averages are taken over the number of collected tasks.
		totalTasks = category.createCounter("TotalTasks", CounterType.AverageBase, null);
		totalTasks.setCounterHelp("Total of completed task since this counter initialize.");
		
		successPercent = category.createCounter("PercentOfSuccessful", CounterType.PercentCount, totalTasks);
		successPercent.setCounterHelp("Percent of successful in total complected tasks.");
		
		onDemandPercent = category.createCounter("PercentOfOndemand", CounterType.PercentCount, totalTasks);
		onDemandPercent.setCounterHelp("Percent of on-demand type in total completed tasks.");
		
		waitedAverage = category.createCounter("AverageOfWaited", CounterType.AverageTimer, totalTasks);
		waitedAverage.setCounterHelp("Average waited time(ms) before the task is launched.");
		
		engineAverage = category.createCounter("AverageOfEngine", CounterType.AverageTimer, totalTasks);
		engineAverage.setCounterHelp("Average cost engine time(ms) per report.");		
		
		pagesAverage = category.createCounter("AverageOfPages", CounterType.AverageCount, totalTasks);
		pagesAverage.setCounterHelp("Average pages per report exports.");
		
		queueAverage = category.createCounter("AverageOfQueue", CounterType.AverageCount, totalTasks);
		queueAverage.setCounterHelp("Average queue length of this report server.");
		
		concurrentAverage = category.createCounter("AverageOfConcurrent", CounterType.AverageCount, totalTasks);
		concurrentAverage.setCounterHelp("Average concurrent engines of this report server.");
	}

}
