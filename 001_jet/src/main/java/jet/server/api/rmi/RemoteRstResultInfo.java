/*
 * Remote view of a stored result, giving only the infos of its report sheets.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;
import jet.server.api.RptServerException;

public interface RemoteRstResultInfo extends Remote {
	Vector getReportSheetInfos() throws RemoteException, RptServerException;
}
