/*
 * Remote LDAP operations. Users and groups are imported from the directory, either all of them, by
 * kind, or from a chosen Vector, each with a flag to delete history first. A synchronization is
 * run and its SynchronizationResult exported to an XML file, and the synchronization schedule is
 * managed. Credentials are validated, and directory and existing users and groups are listed. Most
 * calls return a boolean.
 */
package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;
import jet.server.api.admin.cfg.SynchronizationResult;

/**
 * Remote form of ConfigurationLDAP; every call goes to the server's ConfigurationLDAP.
 */
public interface RemoteConfigurationLDAP extends Remote {
	/**
	 * Takes an LDAP user name and group and returns a String, outside the boolean-returning import
	 * methods.
	 */
	String autoImportLDAPUser(String ldapUserName, String ldapGroup) throws RemoteException;
	boolean confirmFilter(String path, String filter) throws RemoteException;
	boolean deleteSynSchedule() throws RemoteException;
	boolean disableSynSchedule() throws RemoteException;
	boolean enableSynSchedule() throws RemoteException;
	/**
	 * synchronize and getLastLDAPSynchronizeScheduleResult both yield a SynchronizationResult, the
	 * type this method takes as input with the target file.
	 */
	boolean exportSynResultToXMLFile(String file, SynchronizationResult result) throws RemoteException;
	SynchronizationResult getLastLDAPSynchronizeScheduleResult() throws RemoteException;
	Vector getLDAPGroups() throws RemoteException;
	Vector getLDAPUsers() throws RemoteException;
	Properties getSynchronizeSchedule() throws RemoteException;
	Vector getUserNames() throws RemoteException;
	boolean importAllLDAPUsersAndGroups(boolean deleteHistoryBeforeImport) throws RemoteException;
	boolean importLDAPGroups(boolean deleteHistoryBeforeImport) throws RemoteException;
	boolean importLDAPUsers(boolean deleteHistoryBeforeImport) throws RemoteException;
	/**
	 * The chosen users or groups go in as a Vector. The flag has the same meaning as in the bulk
	 * import calls.
	 */
	boolean importSpecifyLDAPGroups(Vector vGroups, boolean deleteHistoryBeforeImport) throws RemoteException;
	boolean importSpecifyLDAPUsers(Vector vUsers, boolean deleteHistoryBeforeImport) throws RemoteException;
	boolean isLDAPScheduleEnable() throws RemoteException;
	boolean isValidLDAPUser(String name, String password) throws RemoteException;
	/**
	 * Takes dn and a domain beside the password, whereas isValidLDAPUser takes only a name and a
	 * password.
	 */
	boolean isValidLDAPUserByDN(String dn, String password, String domain) throws RemoteException;
	Vector listExistedGroups() throws RemoteException;
	Vector listExistedUsers() throws RemoteException;
	/**
	 * The schedule goes in as Properties with a String type, and getSynchronizeSchedule returns it
	 * as Properties.
	 */
	boolean submitSynchronizeSchedule(Properties p, String type) throws RemoteException;
	SynchronizationResult synchronize() throws RemoteException;
	String testRoleMap(String value, String ldapItemName) throws RemoteException;
}
