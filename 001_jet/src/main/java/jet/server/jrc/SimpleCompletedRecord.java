package jet.server.jrc;

import java.util.Date;
import java.util.Hashtable;

/**
 * The values of one completed-task row, queued for CompletedTableInsertor (fields in the order of
 * CompletedTable.addRecord as the insertor passes them).
 */
public class SimpleCompletedRecord {
	public String taskNum, repoPath, tasker, outputName, status;
	public Date time;
	public String fileName;
	public boolean recurrent;
	public long[] datePara;
	public String interval, endDate;
	public int maxCount;
	public String types;
	public int flag;
	public String typeExString, message;
	public boolean isFromCheck;
	public String scheduleName, smartCardDoc;
	public Hashtable props;
	public String comment;
}
