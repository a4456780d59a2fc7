/*
 * Keeps resource aliases in a realm for three kinds of principal (users, roles and groups), with a
 * parallel set of methods for each kind: list aliases at a path, delete, set, test for an alias
 * name, list assigned principals, hide sub-aliases and refresh. None of these methods declares a
 * checked exception, and lists come back as raw Vectors.
 */
package jet.server.api.admin;

import java.util.Vector;

/** The resource aliases of a realm's users, roles and groups. */
public interface ResourceAliasManager
{
	Vector getAliasesOfUser(String realm, String user, String path);
	Vector getAliasesOfRole(String realm, String role, String resourcePath);
	Vector getAliasesOfGroup(String realm, String group, String resourcePath);
	void deleteAliasOfUser(String realm, String user, String path, String alias);
	void deleteAliasOfRole(String realm, String role, String resourcePath, String alias);
	void deleteAliasOfGroup(String realm, String group, String resourcePath, String alias);
	/**
	 * The set methods take both a resource map path and a resource path plus an override flag, and
	 * each returns a String.
	 */
	String setAliasForUser(String realm, String user, String resourceMapPath, String alias, String resourcePath, boolean override);
	String setAliasForRole(String realm, String role, String resourceMapPath, String alias, String resourcePath, boolean override);
	String setAliasForGroup(String realm, String group, String resourceMapPath, String alias, String resourcePath, boolean override);
	boolean hasAliasOfUser(String realm, String user, String alias);
	boolean hasAliasOfRole(String realm, String role, String alias);
	boolean hasAliasOfGroup(String realm, String group, String alias);
	/**
	 * Return Vectors of the users, roles and groups assigned at a path.
	 */
	Vector allAssignedUsers(String realm, String path);
	Vector allAssignedRoles(String realm, String path);
	Vector allAssignedGroups(String realm, String path);
	boolean hiddenSubaliasUser(String realm, String user, String alias, String folderPath);
	boolean hiddenSubaliasRole(String realm, String role, String alias, String folderPath);
	boolean hiddenSubaliasGroup(String realm, String group, String alias, String folderPath);
	String refreshAliasOfUser(String realm, String userName, String user);
	String refreshAliasOfRole(String realm, String userName, String role);
	String refreshAliasOfGroup(String realm, String userName, String group);
	/**
	 * Returns all resources of the realm for a user name as one String.
	 */
	String getAllResource(String realm, String userName);
}
