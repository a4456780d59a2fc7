/*
 * Queries the recorded versions of report results for a user, by result, by time range or by
 * catalog and report, and removes single versions by ID. Every method may throw
 * RptServerException.
 */
package jet.server.api;

import java.util.Vector;

public interface ResultVersionTable {
	Vector getResultVersionRecords(String userName, String resultID) throws RptServerException;
	Vector getResultVersionRecords(String userName, String resultID, String timeStampFrom) throws RptServerException;
	Vector getResultVersionRecordsByCatalogReport(String userName, String catalogID, String reportID) throws RptServerException;
	Vector getResultVersionRecords(String userName, String resultID, String tsFrom, String tsEnd) throws RptServerException;
	ResultVersionRecord getVersion(String versionID) throws RptServerException;
	void removeVersion(String versionID) throws RptServerException;
	void commit() throws RptServerException;
}
