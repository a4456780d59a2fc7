package jet.server.db.version;

/**
 * Details of one result file of a version.
 */
public interface ResultDetailedInfo {

	public String getResult();

	public String getReportDisplayname();

	public long getViewedFormats();

	public long getPlsResultBits();

	public long getSecConstraintBits();
}
