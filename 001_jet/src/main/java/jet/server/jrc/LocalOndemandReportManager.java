/*
 * Each call is handed on to one JRRemoteOndemandManager, created in the constructor and bound to
 * the given task manager. Calls never pass a RemoteException to their caller: it is logged through
 * failed and replaced by a fallback, which is an empty Vector, null, or nothing for void methods.
 * The large-report methods call the matching on-demand methods and cast the record, so both views
 * share the same store and the same fallbacks.
 */
package jet.server.jrc;

import java.rmi.RemoteException;
import java.util.Vector;

import jet.server.api.LargeReportManager;
import jet.server.api.LargeReportRecord;
import jet.server.api.OndemandReportManager;
import jet.server.api.OndemandReportRecord;
import jet.server.log.ServiceLogger;

/**
 * The server's on-demand report manager: the calls of this server go to its JRRemoteOndemandManager
 * in the same JVM; a remote failure is logged. Its reports are the server's large reports too.
 */
public class LocalOndemandReportManager implements OndemandReportManager, LargeReportManager {
	private JRRemoteOndemandManager manager;

	/**
	 * A RemoteException here reaches the caller rather than being logged, so no adapter is
	 * returned without a working manager.
	 */
	public LocalOndemandReportManager(JRTaskManager taskManager) throws RemoteException {
		manager = new JRRemoteOndemandManager();
		manager.setTaskManager(taskManager);
	}

	/**
	 * Every forwarded call logs through this one method; each caller then picks its own fallback
	 * value.
	 */
	private static void failed(RemoteException e) {
		ServiceLogger.logError(e);
	}

	public Vector getOndemandReports(String userID) {
		try {
			return manager.getOndemandReports(userID);
		} catch (RemoteException e) {
			failed(e);
			// A failed lookup looks the same as a user with no reports, and each failure returns a
			// new Vector.
			return new Vector();
		}
	}

	public OndemandReportRecord getOndemandReportRecord(String filename) {
		try {
			return manager.getOndemandReportRecord(filename);
		} catch (RemoteException e) {
			failed(e);
			return null;
		}
	}

	public OndemandReportRecord notifyOndemandCompleted(String filename) {
		try {
			// The remote method is notifyCompleted. A null result can mean an unknown file or a
			// failed call.
			return manager.notifyCompleted(filename);
		} catch (RemoteException e) {
			failed(e);
			return null;
		}
	}

	/** Registers the on-demand run of the report by owner whose id and result file is filename. */
	public void registerOndemandReport(String filename, String rptName, String owner, java.util.Properties params) {
		try {
			// The filename is passed both as the id and as the result file. The zero, null and
			// false values and the normal thread priority fill the remaining arguments of the
			// remote registration.
			manager.registerOndemandReport(filename, rptName, owner, 0, filename, null, Thread.NORM_PRIORITY, params, null, false,
					null, null, 0);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void removeOndemandReport(String filename, boolean isInstantRemove) {
		try {
			manager.removeOndemandReport(filename, isInstantRemove);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void removeOndemandReport(String filename) {
		try {
			manager.removeOndemandReport(filename);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void removeAllOndemandReport(String userId) {
		try {
			manager.removeAllOndemandReport(userId);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void clearUserOndemandList(String userId, boolean isInstantRemove) {
		try {
			manager.clearUserOndemandList(userId, isInstantRemove);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public String getOndemandID(String ondemandrptname, String author) {
		try {
			// The arguments are swapped here because the remote method takes the author first and
			// the report name second.
			return manager.getOndemandID(author, ondemandrptname);
		} catch (RemoteException e) {
			failed(e);
			return null;
		}
	}

	public void removeOndemandReport(String filename, String userName, boolean isInstantRemove) {
		try {
			// These arguments are reordered too, so the user name goes first to the remote call.
			manager.removeOndemandReport(userName, filename, isInstantRemove);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public OndemandReportRecord changeStatus(String ondemandId, String newStatus) {
		try {
			return manager.changeStatus(ondemandId, newStatus);
		} catch (RemoteException e) {
			failed(e);
			return null;
		}
	}

	public Vector getLargeReports(String userID) {
		return getOndemandReports(userID);
	}

	public LargeReportRecord getLargeReportRecord(String filename) {
		// The record is cast to LargeReportRecord. A null from a failed or empty lookup passes
		// through the cast unchanged.
		return (LargeReportRecord) getOndemandReportRecord(filename);
	}

	public LargeReportRecord notifyCompleted(String reportpath) {
		return (LargeReportRecord) notifyOndemandCompleted(reportpath);
	}

	public void removeLargeReport(String filename, boolean isInstantRemove) {
		removeOndemandReport(filename, isInstantRemove);
	}

	/** The error the run of the report ended with; null for none. */
	public String getErrorMessage(String filename) {
		OndemandReportRecord r = getOndemandReportRecord(filename);
		// The record is cast to JROndemandReportRecord to reach getErrorMessage. A null return
		// covers three cases: no record, a failed lookup, or a record with no error.
		return r == null ? null : ((jet.server.jrserver.JROndemandReportRecord) r).getErrorMessage();
	}
}
