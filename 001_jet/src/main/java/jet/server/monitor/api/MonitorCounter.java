/*
 * Declares nine int counters of one monitored report server that a client reads over RMI; because
 * the interface extends Remote, every getter declares RemoteException, so each read is a remote
 * call that can fail.
 */
package jet.server.monitor.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The counters of one monitored report server over RMI.
 */
public interface MonitorCounter extends Remote {
	int getWaitingRptNums() throws RemoteException;

	int getRunningRptNums() throws RemoteException;

	int getFinishedRptNums() throws RemoteException;

	int getFinishedRptPages() throws RemoteException;

	int getAvgProcessTimeByRpt() throws RemoteException;

	int getAvgWaitTimeByRpt() throws RemoteException;

	int getValidUserSessionNums() throws RemoteException;

	int getAvgRptNumsSubmittedByUser() throws RemoteException;

	int getCurrentConnectionNums() throws RemoteException;
}
