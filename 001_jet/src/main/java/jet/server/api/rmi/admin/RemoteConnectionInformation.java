/*
 * Read-only remote view of one pooled connection: its URL and user as Strings, plus int values for
 * attempt, expire, idle expire, idle time, interval, lock number, max count, share and start time.
 * RemoteConnectionPoolManager.getConnections returns these, and its disconnect accepts one back.
 */
package jet.server.api.rmi.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of ConnectionInformation; every call goes to the server's ConnectionInformation.
 */
public interface RemoteConnectionInformation extends Remote {
	int getAttempt() throws RemoteException;
	int getExpire() throws RemoteException;
	int getIdleExpire() throws RemoteException;
	int getIdleTime() throws RemoteException;
	int getInterval() throws RemoteException;
	int getLockNumber() throws RemoteException;
	int getMaxCount() throws RemoteException;
	int getShare() throws RemoteException;
	int getStartTime() throws RemoteException;
	String getUrl() throws RemoteException;
	String getUser() throws RemoteException;
}
