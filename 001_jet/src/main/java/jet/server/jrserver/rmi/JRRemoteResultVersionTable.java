/*
 * Exposes a ResultVersionTable over RMI and exports itself on the configured fixed port, the same
 * way the resource-manager wrapper does. Every method is synchronized on this instance, so remote
 * calls run one at a time against the table, and commit never interleaves with a read or a
 * removeVersion. Each method passes its arguments to the table and returns the table's result.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.ResultVersionRecord;
import jet.server.api.ResultVersionTable;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteResultVersionTable;

public class JRRemoteResultVersionTable extends UnicastRemoteObject implements RemoteResultVersionTable
{
	/**
	 * Set once in the constructor; a null table makes every call fail with a NullPointerException.
	 */
	private ResultVersionTable table = null;
	
	public JRRemoteResultVersionTable(ResultVersionTable table) throws RemoteException
	{
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.table = table;
	}
	
	public synchronized Vector getResultVersionRecords(String userName, String resultID) throws java.rmi.RemoteException, RptServerException {
		// Delegates with a null timeStampFrom. The nested synchronized call re-enters the lock
		// this thread already holds.
		return getResultVersionRecords(userName, resultID, null);
	}
	
	public synchronized Vector getResultVersionRecords(String userName, String resultID, String timeStampFrom) throws java.rmi.RemoteException, RptServerException {
		return table.getResultVersionRecords(userName, resultID, timeStampFrom);
	}
	
	public synchronized Vector getResultVersionRecordsByCatalogReport(String userName, String catalogID, String reportID) throws java.rmi.RemoteException, RptServerException{
		return table.getResultVersionRecordsByCatalogReport(userName, catalogID, reportID);
	}
	
	public synchronized Vector getResultVersionRecords(String userName, String resultID, String tsFrom, String tsEnd) throws java.rmi.RemoteException, RptServerException {
		return table.getResultVersionRecords(userName, resultID, tsFrom, tsEnd);
	}

	public synchronized ResultVersionRecord getVersion(String versionID) throws java.rmi.RemoteException, RptServerException {
		return table.getVersion(versionID);
	}

	public synchronized void removeVersion(String versionID) throws java.rmi.RemoteException, RptServerException {
		table.removeVersion(versionID);
	}

	public synchronized void commit() throws java.rmi.RemoteException, RptServerException {
		table.commit();
	}	
}
