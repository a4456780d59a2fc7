/*
 * Remote view of one bursting schema. It gives the schema's name, its recipient info, and the
 * recipient parameter infos, either all of them or narrowed by the value of a parameter they
 * depend on.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;
import jet.server.api.BurstingRecipientInfo;
import jet.server.api.RptServerException;

public interface RemoteBurstingSchemaInfo extends Remote {
	String getName() throws RemoteException;
	Vector getParamInfosByValueForRecipient(String reportName, String dependon, String dependonValue) throws RemoteException, RptServerException;
	Vector getParamInfosForRecipient() throws RemoteException;
	BurstingRecipientInfo getRecipientInfo() throws RemoteException;
}
