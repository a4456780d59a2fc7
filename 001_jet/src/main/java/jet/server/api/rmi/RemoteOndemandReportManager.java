/*
 * Remote manager of on-demand reports, keyed by file name and user. It lists and fetches records
 * and takes completion notices. It removes one report, all of a user's reports or a user's list,
 * and also looks up an on-demand ID by report name and author. changeStatus returns the updated
 * record.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;
import jet.server.api.OndemandReportRecord;

public interface RemoteOndemandReportManager extends Remote {
	Vector getOndemandReports(String userID) throws RemoteException;
	OndemandReportRecord getOndemandReportRecord(String filename) throws RemoteException;
	OndemandReportRecord notifyOndemandCompleted(String filename) throws RemoteException;
	void removeOndemandReport(String filename, boolean isInstantRemove) throws RemoteException;
	/**
	 * The three removeOndemandReport overloads differ only in whether a user name and an
	 * immediate-removal flag are passed.
	 */
	void removeOndemandReport(String filename) throws RemoteException;
	void removeAllOndemandReport(String userId) throws RemoteException;
	void clearUserOndemandList(String userId, boolean isInstantRemove) throws RemoteException;
	String getOndemandID(String ondemandrptname, String author) throws RemoteException;
	void removeOndemandReport(String filename, String userName, boolean isInstantRemove) throws RemoteException;
	OndemandReportRecord changeStatus(String ondemandId, String newStatus) throws RemoteException;
}
