/*
 * Remote store of the parameter values each user entered, exchanged as DOM documents. Entries can
 * be appended, modified or removed, a user's record shrunk to a given size, and all records of a
 * user or of a report filter deleted.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import org.w3c.dom.Document;

public interface RemoteParameterRecorder extends Remote {
	Document getUserParameterRecords(String userId) throws RemoteException;
	void decreaseUserParameterRecordSize(String userId, int leftsize) throws RemoteException;
	void appendUsedParameter(String userId, Document doc) throws RemoteException;
	void modifyUsedParameter(String userId, Document doc) throws RemoteException;
	void removeUsedParameter(String userId, Document doc) throws RemoteException;
	void deleteRptParameterRecords(String defaultFilterName) throws RemoteException;
	void deleteUserParameterRecord(String userId) throws RemoteException;
}
