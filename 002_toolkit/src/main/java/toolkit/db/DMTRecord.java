/*
 * Holds one ".dmt" record of start time, end time, row count and report name, and parses such a
 * record back from a line of text.
 */
package toolkit.db;

import java.util.StringTokenizer;

import jet.log.JRLogger;

/**
 ReportTime Record Objcect
 .dmt File Record
 */
public class DMTRecord {
	private long start;
	private long end;
	private int rows;
	private String reportName;
	private static JRLogger logger = JRLogger.getLogger(DMTRecord.class.getName());
	public DMTRecord(long start, long end, int rows, String reportName) {
		this.start = start;
		this.end = end;
		this.rows = rows;
		this.reportName = reportName;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	public int getRows() {
		return rows;
	}

	public String getReportName() {
		return reportName;
	}

	public static DMTRecord parse(String sLine) {
		DMTRecord dMTRecord = null;
		try {
			String sLineT = sLine.trim();
			// Trimmed lines of 20 characters or fewer give null; "1000/2000/5/Sales" has only 17
			// characters and is skipped.
			if (sLineT.length() > 20) {
				StringTokenizer stk = new StringTokenizer(sLineT, "/");
				int count = 0;
				String[] sValue = {
					null, null, null, null
				};
				int tokenSize = sValue.length;
				// At most four tokens are read, so a report name that contains "/" is cut at its
				// first slash.
				while (count < tokenSize) {
					if (stk.hasMoreElements()) {
						sValue[count++] = (String) stk.nextElement();
					}
					else {
						break;
					}
				}
				if (count >= 4) {
					dMTRecord = new DMTRecord(Long.parseLong(sValue[0]),
						Long.parseLong(sValue[1]), Integer.parseInt(sValue[2]),
						sValue[3]);
				}
			}
		}
		catch (Throwable t) {
			if (logger.isErrorEnabled()) {
				logger.error("", t);
			}
		}
		return dMTRecord;
	}
}
