/*
 * Remote manager of large reports. It lists a user's reports, fetches a record by file name, takes
 * a completion notice for a report path, removes a report either at once or later, and returns a
 * report's error message.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;
import jet.server.api.LargeReportRecord;

public interface RemoteLargeReportManager extends Remote {
	Vector getLargeReports(String userID) throws RemoteException;
	LargeReportRecord getLargeReportRecord(String filename) throws RemoteException;
	LargeReportRecord notifyCompleted(String reportpath) throws RemoteException;
	void removeLargeReport(String filename, boolean isInstantRemove) throws RemoteException;
	String getErrorMessage(String filename) throws RemoteException;
}
