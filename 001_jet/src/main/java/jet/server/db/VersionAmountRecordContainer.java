package jet.server.db;

/**
 * The version amount limits per report.
 */
public interface VersionAmountRecordContainer {
	/** The most versions kept of the report; 0: no limit. */
	public int getMaxAmount(String catFile, String reportFile);

	/** Limits the report to maxAmount versions; 0 or less lifts the limit. */
	public void setMaxAmount(String catFile, String reportFile, int maxAmount);
}
