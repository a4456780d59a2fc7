/*
 * Declares per-user large report records: lookup by file name, completion notice by path, removal,
 * and error messages.
 */
package jet.server.api;

import java.util.Vector;

public interface LargeReportManager {
	Vector getLargeReports(String userID);
	LargeReportRecord getLargeReportRecord(String filename);
	LargeReportRecord notifyCompleted(String reportpath);
	void removeLargeReport(String filename, boolean isInstantRemove);
	String getErrorMessage(String filename);
}
