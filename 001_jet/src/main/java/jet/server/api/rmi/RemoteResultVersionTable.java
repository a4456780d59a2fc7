/*
 * Remote table of result versions for a user. It lists versions of a result, optionally from one
 * time stamp or between two, or by catalog and report. It fetches or removes a version by ID and
 * has a separate commit call.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServerException;

public interface RemoteResultVersionTable extends Remote {
	Vector getResultVersionRecords(String userName, String resultID) throws RemoteException, RptServerException;
	/**
	 * Time stamps are passed as strings, giving a from-only form here and a from-and-end form
	 * below.
	 */
	Vector getResultVersionRecords(String userName, String resultID, String timeStampFrom) throws RemoteException, RptServerException;
	Vector getResultVersionRecordsByCatalogReport(String userName, String catalogID, String reportID) throws RemoteException, RptServerException;
	Vector getResultVersionRecords(String userName, String resultID, String tsFrom, String tsEnd) throws RemoteException, RptServerException;
	ResultVersionRecord getVersion(String versionID) throws RemoteException, RptServerException;
	void removeVersion(String versionID) throws RemoteException, RptServerException;
	void commit() throws RemoteException, RptServerException;
}
