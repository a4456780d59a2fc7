/*
 * Unchangeable row of the result detail table: the constructor sets every field, and only getters
 * follow, returning the values exactly as given.
 */
package jet.server.db.version;

/**
 * A row of the result detail table.
 */
public class ResultDetailRecord implements ResultDetailedInfo {

	private int resourceID;
	private int version;
	private String report;
	private String reportDisplayName;
	private String result;
	/**
	 * The three long values are stored and returned unchanged; the record does not interpret their
	 * bits.
	 */
	private long viewedFormats;
	private long plsResultBits;
	private long secConstraintBits;

	public ResultDetailRecord(int resourceID, int version, String report, String reportDisplayName, String result,
			long viewedFormats, long plsResultBits, long secConstraintBits) {
		this.resourceID = resourceID;
		this.version = version;
		this.report = report;
		this.reportDisplayName = reportDisplayName;
		this.result = result;
		this.viewedFormats = viewedFormats;
		this.plsResultBits = plsResultBits;
		this.secConstraintBits = secConstraintBits;
	}

	public int getResourceID() {
		return resourceID;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * report and reportDisplayName are separate strings, and neither is derived from the other.
	 */
	public String getReport() {
		return report;
	}

	public String getReportDisplayname() {
		return reportDisplayName;
	}

	public String getResult() {
		return result;
	}

	public long getViewedFormats() {
		return viewedFormats;
	}

	public long getPlsResultBits() {
		return plsResultBits;
	}

	public long getSecConstraintBits() {
		return secConstraintBits;
	}
}
