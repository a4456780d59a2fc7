/*
 * Adapts a remote result-version table to the local ResultVersionTable interface. Each call is
 * forwarded, arguments unchanged, to the one remote object given at construction, and its result
 * is returned. A RemoteException is logged and then rethrown wrapped in RptServerException, so
 * callers handle only the interface's own checked exception and still learn of each remote
 * failure. Every method is synchronized on this adapter, so threads sharing one instance reach the
 * remote table one call at a time, commit included.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;
import java.util.Vector;

import jet.server.api.ResultVersionRecord;
import jet.server.api.ResultVersionTable;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteResultVersionTable;

public class JRResultVersionTable implements ResultVersionTable {
	/**
	 * Assigned only by the constructor; every method dereferences it without a null check.
	 */
	private RemoteResultVersionTable remote = null;

	public JRResultVersionTable(RemoteResultVersionTable remoteVersion) {
		this.remote = remoteVersion;
	}

	public synchronized Vector getResultVersionRecords(String report, String user)
		throws RptServerException {
	    try {
			return remote.getResultVersionRecords(report, user);
	    }
	    catch (RemoteException e) {
	      ServiceLogger.logError(e);
	      throw new RptServerException(e);
	    }
	}

	/**
	 * The three- and four-string lookups differ only by the trailing version argument, and Java
	 * picks between them by argument count at the call site.
	 */
	public synchronized Vector getResultVersionRecords(String path, String source, String name)
		throws RptServerException {
	    try {
			return remote.getResultVersionRecords(path, source, name);
	    }
	    catch (RemoteException e) {
	      ServiceLogger.logError(e);
	      throw new RptServerException(e);
	    }
	}

	public synchronized Vector getResultVersionRecordsByCatalogReport(String path, String source, String name)
		throws RptServerException {
	    try {
			return remote.getResultVersionRecordsByCatalogReport(path, source, name);
	    }
	    catch (RemoteException e) {
	      ServiceLogger.logError(e);
	      throw new RptServerException(e);
	    }
	}

	public synchronized Vector getResultVersionRecords(String path, String source, String name, String version)
		throws RptServerException {
	    try {
			return remote.getResultVersionRecords(path, source, name, version);
	    }
	    catch (RemoteException e) {
	      ServiceLogger.logError(e);
	      throw new RptServerException(e);
	    }
	}

	public synchronized ResultVersionRecord getVersion(String path) throws RptServerException {
		try {
			return remote.getVersion(path);
		}
		catch (RemoteException e) {
		  ServiceLogger.logError(e);
		  throw new RptServerException(e);
		}
	}

	public synchronized void removeVersion(String path) throws RptServerException {
		try {
			remote.removeVersion(path);
		}
		catch (RemoteException e) {
		  ServiceLogger.logError(e);
		  throw new RptServerException(e);
		}
	}

	/**
	 * Goes through the same lock as the reads and removals, so a commit cannot interleave with
	 * another call made through this same adapter.
	 */
	public synchronized void commit() throws RptServerException {
		try {
			remote.commit();
		}
		catch (RemoteException e) {
		  ServiceLogger.logError(e);
		  throw new RptServerException(e);
		}
	}
}
