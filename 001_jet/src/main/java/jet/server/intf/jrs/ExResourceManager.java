package jet.server.intf.jrs;

import jet.server.api.ResourceManager;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;

/**
 * The repository of a server with the members its remote form needs beyond ResourceManager.
 */
public interface ExResourceManager extends ResourceManager {
	void setResultVersionViewed(String userName, String id, int versionNo, String user, int pageRange)
			throws NoPrivilegeException, UnknownResource;
}
