/*
 * Remote access to LDAP server settings and role maps. Connection values cover URL, port, version,
 * root, directory manager, passwords and encryption. Naming and filter attributes exist for users
 * and groups, along with import options. Role maps pair a role with LDAP groups and can be
 * created, edited, removed and listed. isConnection has a no-argument form and one that takes a
 * Hashtable, and queryUsers and queryGroups take a Hashtable of conditions. saveProperties stands
 * beside the setters.
 */
package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;
import jet.server.jrc.security.ldap.NoSuchRoleMapException;
import jet.server.jrc.security.ldap.RoleMapExistException;

/**
 * Remote form of ConfigurationLDAPServer; every call goes to the server's ConfigurationLDAPServer.
 */
public interface RemoteConfigurationLDAPServer extends Remote {
	/**
	 * A role map pairs a role String with a groups String. Creating can throw
	 * RoleMapExistException, and editing or removing can throw NoSuchRoleMapException.
	 */
	String createRoleMap(String jetRole, String ldapGroups) throws RoleMapExistException, RemoteException;
	/**
	 * Identifies the map by both its previous role and previous groups, takes only new groups with
	 * no new role value, and returns a boolean.
	 */
	boolean editRoleMap(String preJetRole, String preLDAPGroups, String newGroups) throws NoSuchRoleMapException, RemoteException;
	String getAdminGroup() throws RemoteException;
	Vector getAllRoleMaps() throws RemoteException;
	void getDefauleSettingValue(String setting) throws RemoteException;
	String getDirectoryManagerDN() throws RemoteException;
	String getGroupCommonName() throws RemoteException;
	/**
	 * Each takes one name and returns a single String, like getUserFullNames.
	 */
	String getGroupDescriptions(String groupName) throws RemoteException;
	String getGroupDistinguishName() throws RemoteException;
	String getGroupFilter() throws RemoteException;
	String getGroupMemberType() throws RemoteException;
	Vector getGroupNames() throws RemoteException;
	String getImportGroupType() throws RemoteException;
	/**
	 * The version is a String, and setLDAPVersion is declared right after its getter.
	 */
	String getLDAPVersion() throws RemoteException;
	void setLDAPVersion(String ldapVersion) throws RemoteException;
	/**
	 * The port is read with getLADPServerPort and written with setLADPServerPort as an int, names
	 * spelled as shown. setEncryptedPort instead takes a String.
	 */
	int getLADPServerPort() throws RemoteException;
	String getLDAPURL() throws RemoteException;
	/**
	 * Two separate password values exist: getPassword with setPassword, and getUserPassword with
	 * setUserPassword.
	 */
	String getPassword() throws RemoteException;
	Hashtable getProperties() throws RemoteException;
	String getRoot() throws RemoteException;
	Vector getRootUsers() throws RemoteException;
	String getUserAttributeName() throws RemoteException;
	String getUserCommonName() throws RemoteException;
	String getUserDistinguishName() throws RemoteException;
	String getUserFilter() throws RemoteException;
	String getUserFullNames(String userName) throws RemoteException;
	Vector getUserNames() throws RemoteException;
	String getUserPassword() throws RemoteException;
	/**
	 * Returns a String array rather than a Vector, unlike the other list getters here.
	 */
	String[] getUseServerList() throws RemoteException;
	boolean isConnection() throws RemoteException;
	/**
	 * This overload takes a Hashtable of properties, the same type getProperties returns, and
	 * answers with a boolean.
	 */
	boolean isConnection(Hashtable properties) throws RemoteException;
	boolean isEnableNoneImportedLDAPSupport() throws RemoteException;
	boolean isEncryptionInLayer() throws RemoteException;
	boolean isImportUserUponAuthentication() throws RemoteException;
	boolean isLdapEnable() throws RemoteException;
	/**
	 * The conditions are a Hashtable, and the matches come back as a Vector. queryUsers works the
	 * same way.
	 */
	Vector queryGroups(Hashtable conditions) throws RemoteException;
	Vector queryUsers(Hashtable conditions) throws RemoteException;
	boolean removeRoleMap(String jetRole) throws NoSuchRoleMapException, RemoteException;
	void saveProperties() throws RemoteException;
	void setAdminGroup(String adminGroup) throws RemoteException;
	void setDirectoryManagerDN(String dn) throws RemoteException;
	void setEnableLDAPProviders(boolean enable) throws RemoteException;
	void setEncryptedPort(String port) throws RemoteException;
	/**
	 * The encryption flag is a boolean, set apart from the String port given to setEncryptedPort.
	 */
	void setEncryptionInLayer(boolean encryption) throws RemoteException;
	void setGroupCommonName(String commonName) throws RemoteException;
	void setGroupDistinguishName(String distinguishName) throws RemoteException;
	void setGroupFilter(String filter) throws RemoteException;
	void setGroupMemberType(String memberType) throws RemoteException;
	void setImportGroupType(String groupType) throws RemoteException;
	void setImportUserUponAuthentication(boolean importUser) throws RemoteException;
	void setLADPServerPort(int port) throws RemoteException;
	void setLdapEnable(boolean enable) throws RemoteException;
	void setLDAPURL(String url) throws RemoteException;
	void setPassword(String password) throws RemoteException;
	void setRoot(String root) throws RemoteException;
	void setUserAttributeName(String attributeName) throws RemoteException;
	void setUserCommonName(String commonName) throws RemoteException;
	void setUserDistinguishName(String distinguishName) throws RemoteException;
	void setUserFilter(String filter) throws RemoteException;
	void setUserPassword(String password) throws RemoteException;
}
