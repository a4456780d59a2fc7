/*
 * Holds a catalog file, a report file and its version limit, all fixed at construction.
 * VersionAmountRecordContainerImpl builds one per limited report and passes null when there is no
 * catalog.
 */
package jet.server.db;

/**
 * The most versions kept of one report.
 */
public class VersionAmountRecord {
	private String catFile, reportFile;
	int maxAmount;

	public VersionAmountRecord(String catFile, String reportFile, int maxAmount) {
		this.catFile = catFile;
		this.reportFile = reportFile;
		this.maxAmount = maxAmount;
	}

	public String getCatFile() {
		return catFile;
	}

	public String getReportFile() {
		return reportFile;
	}

	public int getMaxAmount() {
		return maxAmount;
	}
}
