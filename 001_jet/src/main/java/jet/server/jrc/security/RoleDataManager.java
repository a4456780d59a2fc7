/*
 * Applies role edits for one realm. Each mutating method checks a permission flag read at
 * construction, then validates names against the cached security data, then calls the role or
 * relation provider. Only when the provider succeeds does it notify a SecurityListener built over
 * the same cache. Mutating methods report by return value: null means success and a String is a
 * refusal or failure message, while unknown names surface as NoSuchRoleException or
 * NoSuchGroupException. The mutating methods and both role lookups are synchronized on the
 * instance, so edits made through one manager run one at a time.
 */
package jet.server.jrc.security;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jet.JSvrResource;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.SecurityListener;
import jet.server.api.custom.security.relation.RoleGroupRelationProvider;
import jet.server.api.custom.security.relation.RoleUserRelationProvider;
import jet.server.api.custom.security.role.RoleProvider;
import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.RoleExistsException;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.jrc.security.cache.CachedSecurityDataImpl;
import jet.server.jrc.security.custom.SecurityListenerSynImpl;
import jet.server.jrc.security.custom.db.role.RoleProviderDBImpl;
import jet.server.log.ServiceLogger;

public class RoleDataManager {
	private String realmName;
	private SecurityListener securityListener;
	private CachedSecurityDataImpl securityData;
	
	protected RoleProvider roleProvider;
	protected RoleGroupRelationProvider roleGroupRelationProvider;
	protected RoleUserRelationProvider roleUserRelationProvider;
	
	/**
	 * Permission flags start true, and only the constructor that takes a UI controller overwrites
	 * them, so a manager built from the cache alone allows every edit.
	 */
	boolean userEditable = true;
	boolean addRoleEnabled = true;
	boolean removeRoleEnabled = true;
	boolean roleRelationEditable = true;
	boolean roleGroupEditable = true;
	
	/**
	 * Reads the realm name and the three providers out of the cache once and keeps those
	 * references, so a provider the cache swaps in later is not seen here; each flag takes the
	 * controller's isEditing answer for its own code.
	 */
	public RoleDataManager(ExCachedSecurityDataImpl cachedSecurityData, SecurityWebUIController uiController ) {
		this.securityData = cachedSecurityData;
		realmName = cachedSecurityData.getRealmName();
		this.userEditable = uiController.isEditing(5);
		this.addRoleEnabled = uiController.isEditing(7);
		this.removeRoleEnabled = uiController.isEditing(6);
		this.roleRelationEditable = uiController.isEditing(21);
		this.roleGroupEditable = uiController.isEditing(18);
		roleProvider = cachedSecurityData.getRoleProvider();
		roleGroupRelationProvider = cachedSecurityData.getRoleGroupRelationProvider();
		roleUserRelationProvider = cachedSecurityData.getRoleUserRelationProvider();
		securityListener = new SecurityListenerSynImpl(cachedSecurityData);
	}

	/**
	 * Leaves all five permission flags at their true defaults.
	 */
	public RoleDataManager(ExCachedSecurityDataImpl cachedSecurityData) {
		this.securityData = cachedSecurityData;
		realmName = cachedSecurityData.getRealmName();

		roleProvider = cachedSecurityData.getRoleProvider();
		roleGroupRelationProvider = cachedSecurityData.getRoleGroupRelationProvider();
		roleUserRelationProvider = cachedSecurityData.getRoleUserRelationProvider();
		securityListener = new SecurityListenerSynImpl(cachedSecurityData);
	}
	
	/**
	 * Returns null when the role was added, or a message when adding is switched off or the
	 * provider fails; a name that already exists leaves as RoleExistsException instead.
	 */
	public synchronized String addNewRole(String roleName, String description , int roleType) throws RoleExistsException {
		if (!this.addRoleEnabled) {
			return "Can not add new role when the RoleProvider isEnableEdit() method return false";
		}
		try {
			// The lookup serves as an absence test: a found role leads to the throw below, which
			// escapes the method because only NoSuchRoleException is caught, while a missing role
			// is logged and the insert goes ahead.
			this.getBaseRole(roleName);
			throw new RoleExistsException(630082, new String[]{roleName}, null);
		} catch (NoSuchRoleException e) {
			ServiceLogger.logError(e, 3);
		}

		// New roles are always stored as not built-in, and the type is stored as its decimal
		// string, so type 1 becomes "1".
		Properties roleFields = new Properties();
		roleFields.setProperty("role_name", roleName);
		roleFields.setProperty("role_description", description);
		roleFields.setProperty(RoleProviderDBImpl.TAG_ROLE_DB_TYPE, String.valueOf(roleType));
		roleFields.setProperty(RoleProviderDBImpl.TAG_ROLE_DB_BUILDIN, "false");
		
		try {
			// A provider failure returns its message before the listener is called, so the
			// listener only hears of roles the provider accepted.
			this.roleProvider.addRole(this.realmName , roleFields );
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return JSvrResource.getMessage("SECURITY_M_01001", (Object) roleName);
		}
		// notify the listener of the new role
		this.securityListener.addPrincipal(this.realmName  ,roleName , 2 );
		return null;
	}

	public synchronized String removeRole(String roleName) throws NoSuchRoleException {
		if (!this.removeRoleEnabled) {
			return "Can not remove the role when the RoleProvider isEnableEdit() method return false";
		}
		// Checks existence first, so an unknown name throws NoSuchRoleException and never reaches
		// the provider.
		this.getBaseRole(roleName);

		try {
			this.roleProvider.removeRole(this.realmName  ,roleName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return JSvrResource.getMessage("SECURITY_M_01002", (Object) roleName );
		}
		// notify the listener of the removed role
		this.securityListener.removePrincipal(this.realmName  ,roleName , 2 );
		return null;
	}

	/**
	 * Differs from getBaseRole only in the cache call it makes and its return type; both throw the
	 * same exception, carrying the role name, when the cache returns null.
	 */
	public synchronized Role getRole(String roleName) throws NoSuchRoleException {
		Role role = this.securityData.getIntegrityRole(roleName);
		if (role == null)
			throw new NoSuchRoleException(630002 , new String[] {roleName}, null);
		return role;
	}

	public synchronized BaseRole getBaseRole(String roleName) throws NoSuchRoleException {
		BaseRole role = this.securityData.getRole(roleName);
		if (role == null)
			throw new NoSuchRoleException(630002 , new String[] {roleName}, null);
		return role;
	}

	public synchronized String removeRoleFromParentRole(String roleName, String parentRoleName) throws NoSuchRoleException {
		if (!this.roleRelationEditable) {
			return "Can not edit the role-subrole relationship when the RoleProvider isEnableEdit() method return false";
		}
		
		// Both names must exist, and the link must be recorded on both sides: the child must list
		// the parent and the parent must list the child, or a message is returned before the
		// provider is called.
		BaseRole rmRole = this.getBaseRole(roleName);
		BaseRole parentRole = this.getBaseRole(parentRoleName);

		if (!rmRole.getParentRoleNames().contains(parentRoleName)) {
			return JSvrResource.getMessage("SECURITY_ERR_14_HAVE_NOT_PARENT" , new String[]{roleName , parentRoleName });
		}
		if (!parentRole.getSubRoleNames().contains(roleName)) {
			return JSvrResource.getMessage("SECURITY_ERR_15_HAVE_NOT_SUBROLE" , new String[]{parentRoleName , roleName });
		}

		try {
			this.roleProvider.removeSubRole(this.realmName ,parentRoleName, roleName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return JSvrResource.getMessage("SECURITY_M_04005", new String[] {roleName, parentRoleName});
		}
		// notify the listener of the removed role-subrole relation
		this.securityListener.removeRelation(this.realmName  , parentRoleName , 2 ,roleName , 2 );
		return null;
	}

	public synchronized String addRoleToParentRole(String roleName, String parentRoleName) throws NoSuchRoleException {
		if (!this.roleRelationEditable) {
			return "Can not edit the role-subrole relationship when the RoleProvider isEnableEdit() method return false";
		}
		
		BaseRole addRole = this.getBaseRole(roleName);
		BaseRole parentRole = this.getBaseRole(parentRoleName);

		// A link found on either side counts as existing, so a link recorded on only one side is
		// reported rather than added again.
		if (addRole.getParentRoleNames().contains(parentRoleName)) {
			return JSvrResource.getMessage("SECURITY_ERR_17_HAVE_PARENT" , new String[]{roleName , parentRoleName });
		}
		if (parentRole.getSubRoleNames().contains(roleName)) {
			return JSvrResource.getMessage("SECURITY_ERR_18_HAVE_SUBROLE" , new String[]{parentRoleName , roleName });
		}

		try {
			this.roleProvider.addSubRole(this.realmName ,parentRoleName, roleName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return JSvrResource.getMessage("SECURITY_M_04006", new String[] {roleName, parentRoleName});
		} catch (RoleExistsException e) {
			ServiceLogger.logError(e);
			return JSvrResource.getMessage( "SECURITY_M_04023" , new String[] { parentRoleName , roleName });
		}
		// notify the listener of the new role-subrole relation
		this.securityListener.addRelation(this.realmName ,parentRoleName , 2 , roleName , 2 );
		return null;
	}

	public synchronized String addGroupIntoRole(String groupName, String roleName) throws NoSuchGroupException, NoSuchRoleException {
		if (!this.roleGroupEditable) {
			return "Can not edit the role-group relationship when the RoleGroupRelationProvider isEnableEdit() method return false";
		}
		// The group is checked before the role, so when both names are unknown the caller gets
		// NoSuchGroupException.
		BaseGroup group = this.getBaseGroup(groupName);
		// As with sub-roles, the pair is checked from the group side and then from the role side,
		// and a link seen on either side stops the add with a message.
		if (group.getRoleNames().contains(roleName)) 
			return JSvrResource.getMessage("SECURITY_ERR_86_GROUP_EXIST_ROLE" , (Object) groupName);

		BaseRole role = this.getBaseRole(roleName);
		if (role.getGroupNames().contains(groupName))
			return JSvrResource.getMessage("SECURITY_ERR_87_ROLE_EXIST_SUB_GROUP" , new String[] {roleName, groupName});

		try {
			this.roleGroupRelationProvider.addGroupToRole(this.realmName , roleName , groupName );
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return JSvrResource.getMessage("SECURITY_M_04007", new String[] {roleName, groupName});
		} catch (GroupExistsException e) {
			ServiceLogger.logError(e);
			return JSvrResource.getMessage("SECURITY_M_04025", new String[] {roleName, groupName});
		}
		// notify the listener of the new role-group relation
		this.securityListener.addRelation(this.realmName ,roleName , 2 , groupName , 3 );
		return null;
	}

	public synchronized String removeGroupFromRole(String groupName, String roleName) throws NoSuchGroupException, NoSuchRoleException {
		if (!this.roleGroupEditable) {
			return "Can not edit the role-group relationship when the RoleGroupRelationProvider isEnableEdit() method return false";
		}
		// Mirrors addGroupIntoRole: the group is checked first, and both sides must show the link
		// before the provider removes it.
		BaseGroup removeGroup = this.getBaseGroup(groupName);
		if (!removeGroup.getRoleNames().contains(roleName))
			return JSvrResource.getMessage("SECURITY_ERR_89_GROUP_HAVE_NOT_ROLE" , new String[]{groupName , roleName });

		BaseRole removeRole = this.getBaseRole(roleName);
		if (!removeRole.getGroupNames().contains(groupName))
			return JSvrResource.getMessage("SECURITY_ERR_90_ROLE_NOT_EXIST_SUB_GROUP" , new String[]{roleName , groupName });

		try {
			this.roleGroupRelationProvider.removeGroupFromRole(this.realmName , roleName , groupName );
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return JSvrResource.getMessage("SECURITY_M_04008", new String[] {groupName, roleName});
		}
		// notify the listener of the removed role-group relation
		this.securityListener.removeRelation(this.realmName , roleName , 2 , groupName , 3 );
		return null;
	}
	
	public BaseGroup getBaseGroup(String groupName) throws NoSuchGroupException {
		// The cast accepts null, so a missing group reaches the null check and becomes
		// NoSuchGroupException.
		Group group = (Group) this.securityData.getGroup(groupName);
		if (group == null)
			throw new NoSuchGroupException(630001 , new String[] {groupName}, null);
		return group;
	}

	/**
	 * Builds a new Vector at call time in the array's order and enumerates it; an empty array
	 * gives an empty Enumeration.
	 */
	public Enumeration getAllRoles() {
		Role[] roles = this.securityData.getAllRoles();
		Vector roleList = new Vector();
		for (int i = 0; i < roles.length; i++) {
			roleList.add(roles[i]);
		}
		return roleList.elements();
	}
	
	/**
	 * Same snapshot as getAllRoles, but each element is the role's name.
	 */
	public Enumeration getAllRoleNames() {
		Role[] roles = this.securityData.getAllRoles();
		Vector roleNameList = new Vector();
		for (int i = 0; i < roles.length; i++) {
			roleNameList.add(roles[i].getName());
		}
		return roleNameList.elements();
	}
}
