/*
 * Remote view of one report sheet: its names, description, precision flag and format style groups.
 * It also gives its bursting information: whether it bursts, its recipient info, the recipient
 * parameter infos, and its bursting schemas as further remote objects.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;
import jet.server.api.BurstingRecipientInfo;
import jet.server.api.RptServerException;

public interface RemoteReportSheetInfo extends Remote {
	String getName() throws RemoteException;
	String getDisplayName() throws RemoteException;
	String getDesc() throws RemoteException;
	boolean isPrecisionSensitive() throws RemoteException;
	String[] getFormatStyleGroups() throws RemoteException;
	BurstingRecipientInfo getBurstingRecipientInfo() throws RemoteException;
	boolean isBurstingReport() throws RemoteException;
	Vector getParamInfosForRecipient() throws RemoteException;
	/**
	 * Only this call also declares RptServerException, like its counterpart on the bursting
	 * schema.
	 */
	Vector getParamInfosByValueForRecipient(String columnName, String recipientPlace, String groupName) throws RemoteException, RptServerException;
	RemoteBurstingSchemaInfo[] getBurstingSchemaInfos() throws RemoteException;
}
