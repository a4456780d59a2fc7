/*
 * Extends RemoteResourceManager with one RMI call that marks a result version viewed, taking two
 * user names, an ID, a version number and a page range.
 */
package jet.server.intf.rmi;

import jet.server.api.rmi.RemoteResourceManager;
import java.rmi.RemoteException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;

public interface RemoteExResourceManager extends RemoteResourceManager {
	void setResultVersionViewed(String userName, String id, int versionNo, String user, int pageRange) throws RemoteException, NoPrivilegeException, UnknownResource;
}
