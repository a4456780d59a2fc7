/*
 * Lists the invalid dynamic nodes under a folder of a realm and deletes those given by path; both
 * calls may throw NoPrivilegeException.
 */
package jet.server.api.admin;

import java.util.Vector;

import jet.server.api.exception.NoPrivilegeException;

/** Upkeep of a realm's dynamic resource nodes. */
public interface DataManager
{
	Vector getAllInvalidDynamicNodes(String folderName, String realmName) throws NoPrivilegeException;

	void deleteInvalidDynamicNodes(String folderName, Vector invalidNodePaths, String realmName) throws NoPrivilegeException;
}
