/*
 * Exposes an LDAP configuration object to remote administration clients over Java RMI. The
 * constructor exports the instance on a port taken from the server environment and keeps the
 * ConfigurationLDAPServer it is given. Every interface method then passes its arguments to that
 * object and returns its result or exception unchanged. No state is held here beyond the delegate
 * reference, so what a setter does, and whether saveProperties must follow it, is decided by the
 * delegate.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationLDAPServer;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLDAPServer;
import jet.server.jrc.security.ldap.NoSuchRoleMapException;
import jet.server.jrc.security.ldap.RoleMapExistException;

public class JRRemoteConfigurationLDAPServer extends UnicastRemoteObject
		implements RemoteConfigurationLDAPServer {

	/**
	 * Fixed serialization id, needed because UnicastRemoteObject is Serializable; it keeps
	 * serialized forms of this class compatible as fields change.
	 */
	private static final long serialVersionUID = 4590539969337904250L;
	/**
	 * Receives every call. It is set once in the constructor and never reassigned, so a null
	 * parent fails with a NullPointerException only on the first forwarded call.
	 */
	private ConfigurationLDAPServer delegate;
	/**
	 * Export happens inside super(...). The port string from ServerEnv is parsed by
	 * CSUtil.parseInt and handed to UnicastRemoteObject, which makes the object reachable over
	 * RMI. A port of 0 lets the RMI runtime pick any free port, and a failed export surfaces as
	 * the RemoteException.
	 */
	public JRRemoteConfigurationLDAPServer(ConfigurationLDAPServer parent) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate=parent;
	}

	/**
	 * Declaring RoleMapExistException lets the delegate's checked exception travel back to a
	 * remote caller, who sees the same exception type.
	 */
	public String createRoleMap(String jetRole, String ldapGroups) throws RoleMapExistException {
		return this.delegate.createRoleMap(jetRole, ldapGroups);
	}

	/**
	 * The old role and group pair identify the map, and newGroups replaces its groups.
	 * NoSuchRoleMapException and the boolean result both come straight from the delegate.
	 */
	public boolean editRoleMap(String preJetRole, String preLDAPGroups,
			String newGroups) throws NoSuchRoleMapException {
		return this.delegate.editRoleMap(preJetRole, preLDAPGroups, newGroups);
	}

	public String getAdminGroup() {
		return this.delegate.getAdminGroup();
	}

	/**
	 * Over RMI the client receives a serialized copy of this Vector, so editing it on the client
	 * leaves the delegate untouched. Role maps are changed through createRoleMap, editRoleMap and
	 * removeRoleMap instead.
	 */
	public Vector getAllRoleMaps() {
		return this.delegate.getAllRoleMaps();
	}


	public void getDefauleSettingValue(String setting) {
		this.delegate.getDefauleSettingValue(setting);
	}

	public String getDirectoryManagerDN() {
		return this.delegate.getDirectoryManagerDN();
	}

	public String getGroupCommonName() {
		return this.delegate.getGroupCommonName();
	}

	public String getGroupDescriptions(String groupName) {
		return this.delegate.getGroupDescriptions(groupName);
	}

	public String getGroupDistinguishName() {
		return this.delegate.getGroupDistinguishName();
	}

	public String getGroupFilter() {
		return this.delegate.getGroupFilter();
	}

	public String getGroupMemberType() {
		return this.delegate.getGroupMemberType();
	}

	public Vector getGroupNames() {
		return this.delegate.getGroupNames();
	}

	public String getImportGroupType() {
		return this.delegate.getImportGroupType();
	}

	/**
	 * This getter and its setter declare RemoteException in their own signatures, but the bodies
	 * only forward, so nothing here raises it.
	 */
	public String getLDAPVersion() throws RemoteException {
		return this.delegate.getLDAPVersion();
	}
	
	public void setLDAPVersion(String ldapVersion) throws RemoteException{
		this.delegate.setLDAPVersion(ldapVersion);
	}

	public int getLADPServerPort() {
		return this.delegate.getLADPServerPort();
	}

	public String getLDAPURL() {
		return this.delegate.getLDAPURL();
	}

	public String getPassword() {
		return this.delegate.getPassword();
	}

	/**
	 * The Hashtable reaches a remote caller as a serialized copy, so changing it on the client has
	 * no effect on the delegate.
	 */
	public Hashtable getProperties() {
		return this.delegate.getProperties();
	}

	public String getRoot() {
		return this.delegate.getRoot();
	}

	public Vector getRootUsers() {
		return this.delegate.getRootUsers();
	}

	public String getUserAttributeName() {
		return this.delegate.getUserAttributeName();
	}

	public String getUserCommonName() {
		return this.delegate.getUserCommonName();
	}

	public String getUserDistinguishName() {
		return this.delegate.getUserDistinguishName();
	}

	public String getUserFilter() {
		return this.delegate.getUserFilter();
	}

	public String getUserFullNames(String userName) {
		return this.delegate.getUserFullNames(userName);
	}

	public Vector getUserNames() {
		return this.delegate.getUserNames();
	}

	public String getUserPassword() {
		return this.delegate.getUserPassword();
	}

	public String[] getUseServerList() {
		return this.delegate.getUseServerList();
	}

	public boolean isConnection() {
		return this.delegate.isConnection();
	}

	/**
	 * This overload hands a caller-supplied Hashtable to the delegate. On the RMI path the
	 * delegate gets a deserialized copy of the client's table.
	 */
	public boolean isConnection(Hashtable properties) {
		return this.delegate.isConnection(properties);
	}

	public boolean isEnableNoneImportedLDAPSupport() {
		return this.delegate.isEnableNoneImportedLDAPSupport();
	}

	public boolean isEncryptionInLayer() {
		return this.delegate.isEncryptionInLayer();
	}

	public boolean isImportUserUponAuthentication() {
		return this.delegate.isImportUserUponAuthentication();
	}

	public boolean isLdapEnable() {
		return this.delegate.isLdapEnable();
	}

	/**
	 * Both the conditions table and the resulting Vector are serialized across RMI, so their
	 * contents must be Serializable for a remote call to succeed; queryUsers below works the same
	 * way.
	 */
	public Vector queryGroups(Hashtable conditions) {
		return this.delegate.queryGroups(conditions);
	}

	public Vector queryUsers(Hashtable conditions) {
		return this.delegate.queryUsers(conditions);
	}

	public boolean removeRoleMap(String jetRole) throws NoSuchRoleMapException {
		return this.delegate.removeRoleMap(jetRole);
	}

	/**
	 * Forwarded with no arguments; what gets written, and where, is left to the delegate.
	 */
	public void saveProperties() {
		this.delegate.saveProperties();

	}

	public void setAdminGroup(String adminGroup) {
		this.delegate.setAdminGroup(adminGroup);

	}

	public void setDirectoryManagerDN(String dn) {
		this.delegate.setDirectoryManagerDN(dn);

	}

	public void setEnableLDAPProviders(boolean enable) {
		this.delegate.setEnableLDAPProviders(enable);

	}

	public void setEncryptedPort(String port) {
		this.delegate.setEncryptedPort(port);

	}

	public void setEncryptionInLayer(boolean encryption) {
		this.delegate.setEncryptionInLayer(encryption);

	}

	public void setGroupCommonName(String commonName) {
		this.delegate.setGroupCommonName(commonName);

	}

	public void setGroupDistinguishName(String distinguishName) {
		this.delegate.setGroupDistinguishName(distinguishName);

	}

	public void setGroupFilter(String filter) {
		this.delegate.setGroupFilter(filter);

	}

	public void setGroupMemberType(String memberType) {
		this.delegate.setGroupMemberType(memberType);

	}

	public void setImportGroupType(String groupType) {
		this.delegate.setImportGroupType(groupType);

	}

	public void setImportUserUponAuthentication(boolean importUser) {
		this.delegate.setImportUserUponAuthentication(importUser);
	}

	public void setLADPServerPort(int port) {
		this.delegate.setLADPServerPort(port);

	}

	public void setLdapEnable(boolean enable) {
		this.delegate.setLdapEnable(enable);

	}

	public void setLDAPURL(String url) {
		this.delegate.setLDAPURL(url);

	}

	public void setPassword(String password) {
		this.delegate.setPassword(password);

	}

	public void setRoot(String root) {
		this.delegate.setRoot(root);

	}

	public void setUserAttributeName(String attributeName) {
		this.delegate.setUserAttributeName(attributeName);

	}

	public void setUserCommonName(String commonName) {
		this.delegate.setUserCommonName(commonName);

	}

	public void setUserDistinguishName(String distinguishName) {
		this.delegate.setUserDistinguishName(distinguishName);

	}

	public void setUserFilter(String filter) {
		this.delegate.setUserFilter(filter);

	}

	public void setUserPassword(String password) {
		this.delegate.setUserPassword(password);

	}
	

}
