/*
 * Imports and synchronizes users and groups from LDAP: import all, by kind or chosen ones,
 * optionally deleting history first; run or schedule synchronization and read or export its
 * result; and check LDAP users by name or by DN.
 */
package jet.server.api.admin.cfg;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The LDAP settings of a server.
 */
public interface ConfigurationLDAP {
	String autoImportLDAPUser(String ldapUserName, String ldapGroup);
	boolean confirmFilter(String path, String filter);
	boolean deleteSynSchedule();
	boolean disableSynSchedule();
	boolean enableSynSchedule();
	boolean exportSynResultToXMLFile(String file, SynchronizationResult result);
	SynchronizationResult getLastLDAPSynchronizeScheduleResult();
	Vector getLDAPGroups();
	Vector getLDAPUsers();
	/**
	 * The schedule is read as Properties and submitted with a type String.
	 */
	Properties getSynchronizeSchedule();
	Enumeration getUserNames();
	boolean importAllLDAPUsersAndGroups(boolean deleteHistoryBeforeImport);
	boolean importLDAPGroups(boolean deleteHistoryBeforeImport);
	boolean importLDAPUsers(boolean deleteHistoryBeforeImport);
	boolean importSpecifyLDAPGroups(Vector vGroups, boolean deleteHistoryBeforeImport);
	boolean importSpecifyLDAPUsers(Vector vUsers, boolean deleteHistoryBeforeImport);
	boolean isLDAPScheduleEnable();
	/**
	 * Two checks: by user name, or by DN with a domain.
	 */
	boolean isValidLDAPUser(String name, String password);
	boolean isValidLDAPUserByDN(String dn, String password, String domain);
	Vector listExistedGroups();
	Vector listExistedUsers();
	boolean submitSynchronizeSchedule(Properties p, String type);
	SynchronizationResult synchronize();
	String testRoleMap(String value, String ldapItemName);
}
