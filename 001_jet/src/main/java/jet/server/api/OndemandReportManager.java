/*
 * Declares per-user on-demand report records: lookup by file name, completion notice, an id by
 * report name and author, and a status change by that id. Removal works on one file, all of a
 * user's reports, or a user's list. Several removals take an isInstantRemove flag.
 */
package jet.server.api;

import java.util.Vector;

public interface OndemandReportManager {
	Vector getOndemandReports(String userID);
	OndemandReportRecord getOndemandReportRecord(String filename);
	OndemandReportRecord notifyOndemandCompleted(String filename);
	void removeOndemandReport(String filename, boolean isInstantRemove);
	void removeOndemandReport(String filename);
	void removeAllOndemandReport(String userId);
	void clearUserOndemandList(String userId, boolean isInstantRemove);
	String getOndemandID(String ondemandrptname, String author);
	void removeOndemandReport(String filename, String userName, boolean isInstantRemove);
	OndemandReportRecord changeStatus(String ondemandId, String newStatus);
}
