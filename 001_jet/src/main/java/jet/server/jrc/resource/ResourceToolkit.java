package jet.server.jrc.resource;

/**
 * Helpers of the report resources.
 */
public class ResourceToolkit {
	/** The report converted from an older report format; reports here have one format, so the report itself. */
	public static String convertingOldReport(String catalog, String reportName) {
		return reportName;
	}
}
