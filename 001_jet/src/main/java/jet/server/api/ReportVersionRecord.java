package jet.server.api;

/**
 * One version of a report node.
 */
public interface ReportVersionRecord extends VersionRecord {
	String getReport();
}
