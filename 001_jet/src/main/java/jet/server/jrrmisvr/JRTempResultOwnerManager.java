/*
 * Holds one RemoteTempResultOwnerManager, fixed at construction, as its only state. Each of the
 * five methods makes one call to the same-named remote method, with no retry. A failed void call
 * is only logged, so the caller cannot tell whether an owner was registered or removed, or whether
 * a timeout was applied.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;

import jet.server.api.TempResultOwnerManager;
import jet.server.api.rmi.RemoteTempResultOwnerManager;

/**
 * Local TempResultOwnerManager over the remote one of another JVM. A failed remote call is
 * logged, and isOwner then answers false.
 */
public class JRTempResultOwnerManager implements TempResultOwnerManager {
	/**
	 * Must be non-null: every method dereferences it without a check.
	 */
	private RemoteTempResultOwnerManager remote;

	public JRTempResultOwnerManager(RemoteTempResultOwnerManager remote) {
		this.remote = remote;
	}

	public void setTimeout(long timeout) {
		try {
			remote.setTimeout(timeout);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void registerOwner(String tempResultFile, String userName) {
		try {
			remote.registerOwner(tempResultFile, userName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * false covers two cases here: the user is not the owner, or the remote call failed.
	 */
	public boolean isOwner(String tempResultFile, String userName) {
		try {
			return remote.isOwner(tempResultFile, userName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public void removeOwner(String tempResultFile, String userName) {
		try {
			remote.removeOwner(tempResultFile, userName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void removeOwnersIfTimeout() {
		try {
			remote.removeOwnersIfTimeout();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
}
