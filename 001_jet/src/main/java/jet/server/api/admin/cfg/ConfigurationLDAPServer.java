/*
 * Holds the connection and mapping settings for an LDAP server: URL, port, version, root, manager
 * DN and passwords, user and group names, filters and attributes, encryption and import options.
 * It also maps jetRole names to LDAP groups and queries users and groups.
 */
package jet.server.api.admin.cfg;

import java.util.Hashtable;
import java.util.Vector;
import jet.server.jrc.security.ldap.NoSuchRoleMapException;
import jet.server.jrc.security.ldap.RoleMapExistException;

/**
 * The LDAPServer settings of a server.
 */
public interface ConfigurationLDAPServer {
	/**
	 * createRoleMap may throw RoleMapExistException, while editRoleMap and removeRoleMap may throw
	 * NoSuchRoleMapException; LDAP groups are passed as one String.
	 */
	String createRoleMap(String jetRole, String ldapGroups) throws RoleMapExistException;
	/**
	 * Takes the previous role and groups to find the map, and the new groups String.
	 */
	boolean editRoleMap(String preJetRole, String preLDAPGroups, String newGroups) throws NoSuchRoleMapException;
	String getAdminGroup();
	Vector getAllRoleMaps();
	void getDefauleSettingValue(String setting);
	String getDirectoryManagerDN();
	String getGroupCommonName();
	String getGroupDescriptions(String groupName);
	String getGroupDistinguishName();
	String getGroupFilter();
	String getGroupMemberType();
	Vector getGroupNames();
	String getImportGroupType();
	String getLDAPVersion();
	void setLDAPVersion(String ldapVersion);
	/**
	 * The port uses the getLADPServerPort and setLADPServerPort names, while URL and version use
	 * LDAP.
	 */
	int getLADPServerPort();
	String getLDAPURL();
	String getPassword();
	Hashtable getProperties();
	String getRoot();
	Vector getRootUsers();
	String getUserAttributeName();
	String getUserCommonName();
	String getUserDistinguishName();
	String getUserFilter();
	String getUserFullNames(String userName);
	Vector getUserNames();
	String getUserPassword();
	String[] getUseServerList();
	boolean isConnection();
	/**
	 * Two forms: test the stored settings, or a given Hashtable of properties.
	 */
	boolean isConnection(Hashtable properties);
	boolean isEnableNoneImportedLDAPSupport();
	boolean isEncryptionInLayer();
	boolean isImportUserUponAuthentication();
	boolean isLdapEnable();
	/**
	 * Queries take a Hashtable of conditions and return raw Vectors.
	 */
	Vector queryGroups(Hashtable conditions);
	Vector queryUsers(Hashtable conditions);
	boolean removeRoleMap(String jetRole) throws NoSuchRoleMapException;
	void saveProperties();
	void setAdminGroup(String adminGroup);
	void setDirectoryManagerDN(String dn);
	void setEnableLDAPProviders(boolean enable);
	void setEncryptedPort(String port);
	void setEncryptionInLayer(boolean encryption);
	void setGroupCommonName(String commonName);
	void setGroupDistinguishName(String distinguishName);
	void setGroupFilter(String filter);
	void setGroupMemberType(String memberType);
	void setImportGroupType(String groupType);
	void setImportUserUponAuthentication(boolean importUser);
	void setLADPServerPort(int port);
	void setLdapEnable(boolean enable);
	void setLDAPURL(String url);
	void setPassword(String password);
	void setRoot(String root);
	void setUserAttributeName(String attributeName);
	void setUserCommonName(String commonName);
	void setUserDistinguishName(String distinguishName);
	void setUserFilter(String filter);
	void setUserPassword(String password);
}
