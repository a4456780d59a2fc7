/*
 * Remote table of version-amount limits keyed by the triple of domain, cube and user.
 * getVersionAmount, setVersionAmount and disableVersionAmount each work on one key, commit is a
 * separate call, and every method can also throw RptServerException.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import jet.server.api.RptServerException;

public interface RemoteVersionAmountLimitTable extends Remote {
	int getVersionAmount(String domain, String cube, String user) throws RemoteException, RptServerException;
	void setVersionAmount(String domain, String cube, String user, int count) throws RemoteException, RptServerException;
	void disableVersionAmount(String domain, String cube, String user) throws RemoteException, RptServerException;
	void commit() throws RemoteException, RptServerException;
}
