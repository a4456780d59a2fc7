/*
 * Forwards parameter-record operations to a remote recorder stub: reading one user's records as a
 * DOM Document, shrinking a user's records by a count, and appending, modifying, removing or
 * deleting records keyed by report or user. A RemoteException is logged and not rethrown, so
 * getUserParameterRecords yields null on failure and the void methods quietly have no effect
 * beyond the log entry.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;

import jet.server.api.ParameterRecorder;
import jet.server.api.rmi.RemoteParameterRecorder;

import org.w3c.dom.Document;

public class JRParameterRecorder
	implements ParameterRecorder {

	/**
	 * The only state kept; each method makes one separate remote call through it.
	 */
	private RemoteParameterRecorder _recorder = null;

	public JRParameterRecorder(RemoteParameterRecorder o) {
		this._recorder = o;
	}

	public Document getUserParameterRecords(String userKey) {
		Document d = null;
		try {
			d = this._recorder.getUserParameterRecords(userKey);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
		return d;
	}

	/**
	 * count is forwarded unchanged, and no range or sign check is made here.
	 */
	public void decreaseUserParameterRecordSize(
		String userKey,
		int count) {
		try {
			this._recorder.decreaseUserParameterRecordSize(userKey, count);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void appendUsedParameter(String reportKey, Document doc) {
		try {
			this._recorder.appendUsedParameter(reportKey, doc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void modifyUsedParameter(String reportKey, Document doc) {
		try {
			this._recorder.modifyUsedParameter(reportKey, doc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void removeUsedParameter(String reportKey, Document doc) {
		try {
			this._recorder.removeUsedParameter(reportKey, doc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void deleteRptParameterRecords(String reportKey) {
		try {
			this._recorder.deleteRptParameterRecords(reportKey);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void deleteUserParameterRecord(String userKey) {
		try {
			this._recorder.deleteUserParameterRecord(userKey);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
}
