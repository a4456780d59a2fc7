/*
 * Lists, reads and removes the server's result versions. getResultVersionRecords asks the resource
 * manager for a report's versions. When the id names no report, it asks for a result document's
 * versions instead. It then keeps the versions created within the optional time bounds.
 * getVersion, removeVersion and commit call the version controller directly, and each wraps
 * lower-level failures in RptServerException.
 */
package jet.server.jrserver;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Vector;

import jet.server.api.ResultVersionRecord;
import jet.server.api.ResultVersionTable;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.server.db.VersionControllerImpl;
import jet.server.db.VersionRecord;

/**
 * The result versions of the server's version store: a result is named by the repository path of
 * its report (or result document) and read with the user's permission there. Times are
 * milliseconds or JDBC timestamps (yyyy-mm-dd hh:mm:ss); a null bound leaves that side open.
 */
public class JRResultVersionTable implements ResultVersionTable {
	private final VersionControllerImpl versions;
	private final JRResourceManager resources;

	public JRResultVersionTable(VersionControllerImpl versions, JRResourceManager resources) {
		this.versions = versions;
		this.resources = resources;
	}

	public Vector getResultVersionRecords(String userName, String resultID) throws RptServerException {
		return getResultVersionRecords(userName, resultID, null, null);
	}

	public Vector getResultVersionRecords(String userName, String resultID, String timeStampFrom) throws RptServerException {
		return getResultVersionRecords(userName, resultID, timeStampFrom, null);
	}

	public Vector getResultVersionRecordsByCatalogReport(String userName, String catalogID, String reportID) throws RptServerException {
		// The catalog and report ids are joined into the repository path that the other lookups
		// take as resultID.
		return getResultVersionRecords(userName, JRResourceManager.reportPath(catalogID, reportID), null, null);
	}

	public Vector getResultVersionRecords(String userName, String resultID, String tsFrom, String tsEnd) throws RptServerException {
		Vector all, v = new Vector();
		try {
			try {
				all = resources.getResultVersions(userName, resultID);
			} catch (UnknownResource e) {
				// An id unknown as a report is tried as a result document; if that also fails, the
				// UnknownResource is wrapped below.
				all = resources.getResultDocVersions(userName, resultID);
			}
			// A missing bound becomes Long.MIN_VALUE or Long.MAX_VALUE, so that side always
			// passes. Both bounds are inclusive: from "1000" keeps a version created at 1000 ms.
			long from = time(tsFrom, Long.MIN_VALUE), to = time(tsEnd, Long.MAX_VALUE);
			for (int i = 0; i < all.size(); i++) {
				long t = ((ResultVersionRecord) all.get(i)).getCreatedTime().getTime();
				if (t >= from && t <= to)
					v.add(all.get(i));
			}
		} catch (NoPrivilegeException | UnknownResource | IllegalArgumentException e) {
			throw new RptServerException(e);
		}
		return v;
	}

	private static long time(String ts, long none) {
		if (ts == null || ts.trim().length() == 0)
			return none;
		try {
			// Digits are read as milliseconds, anything else as a JDBC timestamp. Text that is
			// neither makes Timestamp.valueOf throw IllegalArgumentException, which is wrapped
			// above.
			return Long.parseLong(ts.trim());
		} catch (NumberFormatException e) {
			return Timestamp.valueOf(ts.trim()).getTime();
		}
	}

	/** The version of the id; null for none. */
	public ResultVersionRecord getVersion(String versionID) throws RptServerException {
		try {
			// versionID must be a decimal int; otherwise the NumberFormatException is wrapped.
			VersionRecord r = versions.getVersion(Integer.parseInt(versionID));
			// The record's repository path is rebuilt from its catalog and report file.
			return r == null ? null : JRResourceManager.toRecord(r, JRResourceManager.reportPath(r.getCatFile(), r.getReportFile()));
		} catch (RemoteException | java.sql.SQLException | UnknownResource | NumberFormatException e) {
			throw new RptServerException(e);
		}
	}

	public void removeVersion(String versionID) throws RptServerException {
		try {
			versions.removeVersion(Integer.parseInt(versionID));
		} catch (RemoteException | NumberFormatException e) {
			throw new RptServerException(e);
		}
	}

	public void commit() throws RptServerException {
		try {
			versions.commit();
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}
}
