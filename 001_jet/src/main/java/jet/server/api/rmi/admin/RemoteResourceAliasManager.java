/*
 * Remote management of resource aliases given to users, roles and groups within a realm. Every
 * operation except getAllResource comes in three parallel forms, one per principal kind, and all
 * take the realm first. Aliases can be listed, set with an override flag, deleted, tested for
 * existence, hidden as sub-aliases under a folder path, and refreshed. The principals assigned to
 * a path can also be listed.
 */
package jet.server.api.rmi.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote form of ResourceAliasManager; every call goes to the server's ResourceAliasManager.
 */
public interface RemoteResourceAliasManager extends Remote {
	Vector getAliasesOfUser(String realm, String user, String path) throws RemoteException;
	Vector getAliasesOfRole(String realm, String role, String resourcePath) throws RemoteException;
	Vector getAliasesOfGroup(String realm, String group, String resourcePath) throws RemoteException;
	void deleteAliasOfUser(String realm, String user, String path, String alias) throws RemoteException;
	void deleteAliasOfRole(String realm, String role, String resourcePath, String alias) throws RemoteException;
	void deleteAliasOfGroup(String realm, String group, String resourcePath, String alias) throws RemoteException;
	/**
	 * The get and delete forms take a single path. The set forms need both resourceMapPath and
	 * resourcePath beside the alias, take a boolean override, and return a String.
	 */
	String setAliasForUser(String realm, String user, String resourceMapPath, String alias, String resourcePath, boolean override) throws RemoteException;
	String setAliasForRole(String realm, String role, String resourceMapPath, String alias, String resourcePath, boolean override) throws RemoteException;
	String setAliasForGroup(String realm, String group, String resourceMapPath, String alias, String resourcePath, boolean override) throws RemoteException;
	/**
	 * Checks an alias by realm, principal and alias alone, with no path argument.
	 */
	boolean hasAliasOfUser(String realm, String user, String alias) throws RemoteException;
	boolean hasAliasOfRole(String realm, String role, String alias) throws RemoteException;
	boolean hasAliasOfGroup(String realm, String group, String alias) throws RemoteException;
	/**
	 * Goes from a path to the principals assigned to it, the reverse of the getAliasesOf forms,
	 * which start from a principal.
	 */
	Vector allAssignedUsers(String realm, String path) throws RemoteException;
	Vector allAssignedRoles(String realm, String path) throws RemoteException;
	Vector allAssignedGroups(String realm, String path) throws RemoteException;
	/**
	 * Adds a folderPath beside the alias and returns a boolean for that principal.
	 */
	boolean hiddenSubaliasUser(String realm, String user, String alias, String folderPath) throws RemoteException;
	boolean hiddenSubaliasRole(String realm, String role, String alias, String folderPath) throws RemoteException;
	boolean hiddenSubaliasGroup(String realm, String group, String alias, String folderPath) throws RemoteException;
	/**
	 * Here the realm is followed by userName and then the principal, so the principal is the third
	 * argument, unlike the other forms where it comes second.
	 */
	String refreshAliasOfUser(String realm, String userName, String user) throws RemoteException;
	String refreshAliasOfRole(String realm, String userName, String role) throws RemoteException;
	String refreshAliasOfGroup(String realm, String userName, String group) throws RemoteException;
	/**
	 * The only method without user, role and group forms. It takes a realm and a user name and
	 * returns one String.
	 */
	String getAllResource(String realm, String userName) throws RemoteException;
}
