/*
 * Handles listing and deleting invalid dynamic nodes in a folder by passing each request to the
 * named realm's resource tree manager.
 */
package jet.server.jrc.admin;

import java.util.Vector;

import jet.server.api.admin.DataManager;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.UserDataToolkit;

public class JRDataManager implements DataManager{
	/**
	 * Replaced on every call with the manager of that call's realm, so it holds the last realm
	 * used; no method reads it before writing it.
	 */
	private ResourceTreeManagerImpl resourceManager = null;

	public Vector getAllInvalidDynamicNodes(String folderName, String realmName) throws NoPrivilegeException {
		resourceManager = UserDataToolkit.getResourceManager(realmName);
		return resourceManager.getAllInvalidDynamicNodes(folderName);
	}

	public void deleteInvalidDynamicNodes(String folderName, Vector invalidNodePaths, String realmName) throws NoPrivilegeException {
		resourceManager = UserDataToolkit.getResourceManager(realmName);
		resourceManager.deleteInvalidDynamicNodes(folderName , invalidNodePaths);		
	}
}
