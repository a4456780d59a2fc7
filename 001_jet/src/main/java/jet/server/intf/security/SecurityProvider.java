package jet.server.intf.security;

import java.security.Principal;
import java.security.acl.NotOwnerException;
import java.util.Vector;

import jet.cs.jacl.JAcl;
import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.InUseException;
import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.RoleExistsException;
import jet.server.api.exception.UserExistsException;
import jet.server.jrc.security.AclManager;
import jet.server.jrc.security.RoleManager;
import jet.server.jrc.security.UserManager;
import jet.server.jrc.security.ldap.intf.LDAPGroup;
import jet.server.jrc.security.ldap.intf.LDAPUser;

/**
 * SecurityProvider defines the security service interfaces for outside.
 */
public interface SecurityProvider
{
	/**
	 * Retrieves the access control list with the id specified.
	 * @param lID  id value of an acl.
	 */
	JAcl getAclByID( int lID ) throws NoSuchAclException, NotOwnerException;
			
	/**
	 * Updates a user's attribute.
	 * @param userName     User name.
	 * @param password     New password.
	 * @param emailAddr    Email address.
	 * @param description  User's description.
	 * @param isLocked     Whether the user is locked. Locking a user means user can't be allocated in the system.
	 * @param maxLogin     Maximum consecutive failed login times before the user is locked after the last failed login
	 * 					   with the system.
	 * @param expiredDate  Date after which user can't login in the system.
	 * @param isPassNeverExp  Password never expired.
	 * @param auditLevel  logon audit level.
	 * @param isEnabled   If the user is enabled.
	 * @return string       The user name.
	 * @throws NoSuchUserException  This exception thrown when user can't be found from the system.
	 */
	String updateAttributes( String userName, String password,
				 			String emailAddr, String description,
				 			boolean isLocked, int maxLogin, java.util.Date expiredDate,
				 			boolean isPassNeverExp, int auditLevel, boolean isEnabled ) throws NoSuchUserException;

	/**
	 * Adds a new user into the system.
	 * @param userName User name.
	 * @param password New user's password.
	 * @param email    New users's  email address.
	 * @param strDescription New user's description.
	 * @param fullName New user's full name.
	 * @param startDate New user's start date.
	 * @param department   New user's department.
	 * @param isLocked     Whether the user is locked. Locking a user means user can't be allocated in the system.
	 * @param maxLogin     Maximum consecutive failed login times before the user is locked after the last failed
	 *  				   login with the system.
	 * @param expiredDate  Date after which user can't login in the system.
	 * @param isPassNeverExp       Password never expired.
	 * @param auditLevel  login audit level.
	 * @param isEnabled   If the user is enabled.
	 * @exception UserExistsException  This exception thrown when user already exists in current realm.
	 * @return string       the new user's name..
	 */
	String addNewUser( String userName, String password,
				 String email, String strDescription,
				 String fullName, java.util.Date startDate,
				 String department, boolean isLocked, int maxLogin, java.util.Date expiredDate,
				 boolean isPassNeverExp, int auditLevel, boolean isEnabled ) throws UserExistsException ;

	/**
	 * Updates the audited events of a user.
	 */
	String updataEvent( String userName, boolean onLogin, boolean onLogout, boolean onFailure,
		boolean onChange, boolean onExpire ) throws NoSuchUserException;

	/**
		 * Returns the number of parent roles for the user with given userName.
		 * @param strUserName  UserName.
		 * @return      Number of parent roles for the user.
		 */
	int getUserParentRolesCount( String strUserName ) throws NoSuchUserException;

	/**
	 * Adds a user into a parent role.
	 * @param strUserName     User's name.
	 * @param strParentRoleName  Parent Role's name.
	 * @return       The user's name.
	 */
	String addUserToParentRole(String strUserName, String strParentRoleName ) throws NoSuchRoleException, NoSuchUserException;

	/**
	 * Returns number of sub-roles and sub-users added to the specified role.
	 * @param strRoleName   Role's name.
	 * @return      Number of sub-roles and sub-users added to the role.
	 */
	public int getRoleSubMembersCount( String strRoleName ) throws NoSuchRoleException;

	/**
	 * Retrieves all the sub-roles' objects of a parentRole.
	 * @param strRoleName    Parent Role's name.
	 * @return Role objects of Sub-roles.
	 */
	Vector getSubRolesByRole( String strRoleName ) throws NoSuchRoleException;

	/**
	 * Retrieves all sub-users' objects of a role.
	 * @param strRoleName  Role's name.
	 * @return     User objects of Sub-users.
	 */
	Vector getSubUsersByRole( String strRoleName ) throws NoSuchRoleException;

	/**
	 * Retrieves all the sub-users' names of a Role.
	 * @param strRoleName     Role's name
	 * @return Vector contains all user's names of the specified parent role.
	 */
	Vector getSubUsersNameByRole( String strRoleName ) throws NoSuchRoleException;

	/**
		 * Adds a new sub-user into a role.
		 * @param strRoleName  Role's name.
		 * @param strUserName      user's name
		 * @return     New user's name after allocated.
		 */
	String addSubUserToRole( String strRoleName, String strUserName ) throws NoSuchRoleException, NoSuchUserException;

	/**
	 * Adds a new sub-role into a parent role.
	 * @param strParentRoleName  Parent role's name.
	 * @param strSubRoleName     Role's name that to be added.
	 * @return      The sub-role's name that added to the parent role.
	 */
	String addSubRoleToRole(String strParentRoleName, String strSubRoleName ) throws NoSuchRoleException;

	/**
	 * Adds a new role.
	 * @param strRoleName     Role's name.
	 * @param strDescription  Role's description.
	 * @return       New role's name allocated.
	 * @exception RoleExistsException This exception thrown when new role object has already existed.
	 */
	String addNewRole( String strRoleName, String strDescription ) throws RoleExistsException;

	/**
	 * Remove a role from a parent role.
	 * @param strRoleName        Role's name.
	 * @param strParentRoleName        Parent role's name.
	 * @return       The sub-role's name which is removed.
	 */
	String removeRoleFromParentRole( String strRoleName, String strParentRoleName ) throws NoSuchRoleException;

	/**
	 * Remove a user from a parent role.
	 * @param strUserName     User's name.
	 * @param strParentRoleName     Role's name.
	 * @return       The user's name which is removed.
	 */
	String removeUserFromParentRole( String strUserName, String strParentRoleName ) throws NoSuchRoleException, NoSuchUserException;

	/**
	 * Delete a user from the specified realm of system.
	 * @param strUserName      User's name.
	 * @param realm            The realm name.
	 * @return        The name of the user that being removed.
	 * @exception InUseException This exception thrown when there are still
	 *    other objects referenced to the user object.
	 */
	String removeUser( String strUserName, String realm ) throws NoSuchUserException, InUseException;

	/**
	 * Delete a role from the system.
	 * @param strRoleName        Role's name.
	 * @return       The name of the role that being removed.
	 * @exception InUseException This exception thrown when there are still other objects referenced to the role object.
	 */
	String removeRole( String strRoleName ) throws NoSuchRoleException, InUseException;

	/**
	 * Retrieves all parent roles' objects of a user.
	 * @param strUserName  User name.
	 * @return      User's Role objects.
	 */
	Vector getParentRolesByUser( String strUserName ) throws NoSuchUserException;

	/**
	 * Support access to aclManager for retrieving acls.
	 * @return aclManager.
	 */
	AclManager getAclManager();

	/**
	 * Support access to roleManager for retrieving roles and its information given roleID or roleName.
	 * @return roleManager.
	 */
	RoleManager getRoleManager();

	/**
	 * Support access to userManager for retrieving users and its information given userID or userName.
	 * @return userManager
	 */
	UserManager getUserManager();

	/**
	 * This has no realm parameter. An unknown user raises NoSuchUserException instead of the null
	 * return that SecurityAdapter.getPassword documents.
	 */
	String getPassword( String userName ) throws NoSuchUserException;
	
	/**
	 * Returns default acl
	 */
	JAcl getDefaultAcl() throws NoSuchAclException;
	
	//========= LDAP relation use begin ============

	/**
	 * check whether the account has expired
	 * @param user the account name
	 * @return true if expired or false if not
	 */
	boolean isExpired( String user );
	
	/**
	 * @return Vector contains all the LDAPUser objects
	 */
	Vector getImportedLDAPUsers();
	
	/**
	 * @return Vector contains all the LDAPUser's nick name
	 */
	Vector getImportedLDAPUserNames();
	
	/**
	 * @return Vector contains all the LDAPRole objects
	 */
	Vector getImportedLDAPRoles();
	
	/**
	 * @return Vector contains all the LDAPRole's name
	 */
	Vector getImportedLDAPRoleNames();

	/**
	 * @return Vector contains all the LDAPGroup objects
	 */
	Vector getImportedLDAPGroups();
	
	/**
	 * @return Vector contains all the LDAPGroup's name
	 */
	Vector getImportedLDAPGroupNames();
	
	/**
	 * add Ldap user
	 * @param ldapUser the LDAPUser object that is to be added to security database
	 * @param overwrite flag whether need to overwrite the LDAPUser if it already exists in security database
	 * @return user name of added one or null if failed
	 */
	String addLDAPUser( LDAPUser ldapUser, boolean overwrite );

	/**
	 * add Ldap group
	 * @param ldapGroup the LDAPGroup object that is to be added to security database
	 * @param overwrite flag whether need to overwrite the LDAPGroup if it already exists in security database
	 * @return group name of added one or null if failed
	 */
	String addLDAPGroup( LDAPGroup ldapGroup, boolean overwrite );

	/**
	 * delete the relation between user and groups 
	 * @param user the user
	 * @return true if deleted
	 */
	boolean removeUserInherRelation( String user );

	/**
	 * delete the relation between user and roles 
	 * @param role the role
	 * @return true if deleted
	 */
	boolean removeRoleInherRelation( String role );

	/**
	 * delete the relation between group and groups
	 * @param group the group
	 * @return true if deleted
	 */
	boolean removeGroupInherRelation( String group );
	//========= LDAP relation use end ============
	
	JAcl getExtendAcl() throws NoSuchAclException;
	
	/**
	 * set principal privileges, include user/role/group.
	 */
	void setPrincipalPrivileges( Principal principal, Vector privileges );
	
	/**
	 * get principal privileges
	 */
	Vector getPrincipalPrivileges( Principal principal );
	
	/**
	 * get names of principals privileged for a privilege.
	 */
	Vector getPrivilegedPrincipals( byte privilege, String strResourceName );

	/**
	 * add names of principals privileged for a privilege.
	 */
	void addPrivilegedPrincipal( String strUser, Vector vectorPrincipals, byte privilege );

	/**
	 * remove names of principals privileged for a privilege.
	 */
	String removePrivilegedPrincipals( String strResourceName, Vector vectorPrincipals, byte privilege );

//=====================================================================================
	/**
	 * Adds a group.
	 * @param strGroupName   The name of group that need to add.
	 * @param strDescription     Description to the group.
	 * @return                   New group's ID.
	 */
	public String addNewGroup( String strGroupName, String strDescription )
		throws GroupExistsException;

	/**
	 * Removes a group name.
	 * 
	 * @param strGroupName   The name of group that need to be removed.
	 * @return    Returns the group ID of removed group.
	 * @throws NoSuchGroupException When specified group doesn't exist in system.
	 * @throws InUseException   When group is in used, roles are linked with the group object.
	 */
	public String removeGroup( String strGroupName )
		throws NoSuchGroupException, InUseException;

	/**
	 * Add Subgroup into parentGroup.
	 *
	 * @param parentGroupName    Parent group's name.
	 * @param subGroupName       Subgroup's name.
	 * @return   New subgroup's id.
	 */
	public String addSubGroupToGroup(
			String parentGroupName, String subGroupName )
			throws NoSuchGroupException;

	/**
	 * Adds a user into a group.
	 * @param groupID  Group's id.
	 * @param userName User's name.
	 * @return         User ID of the new user added to the group.
	 */
	public String addUserToGroup(
			String groupID, String userName )
			throws NoSuchGroupException, NoSuchUserException;

	/**
	 * Assigns a role into group.
	 * @param groupID   Group's id.
	 * @param roleID    Role's id.
	 * @return          The role ID assigned to the group.
	 */
	public String addGroupToRole(
			String groupID, String roleID )
			throws NoSuchGroupException, NoSuchRoleException;

	/**
	 * Remove subgroup from parent group.
	 *
	 * @param parentGroupID    Parent group's id.
	 * @param subGroupID       Subgroup's group ID.
	 * @return   Removed subgroup's group ID.
	 */
	public String removeSubGroupFromGroup(
			String parentGroupID, String subGroupID ) throws NoSuchGroupException;

	/**
	 * Removes a user from a group.
	 * @param groupID  Group's id.
	 * @param userID   User's id.
	 * @return         Removed user's ID from the group.
	 */
	public String removeUserFromGroup(
			String groupID, String userID ) throws NoSuchGroupException, NoSuchUserException;

	/**
	 * Removes a role from the group.
	 * @param groupID   Group's id.
	 * @param roleID    Role's id.
	 * @return          Removed role's id.
	 */
	public String removeGroupFromRole(
			String groupID, String roleID ) throws NoSuchGroupException, NoSuchRoleException;

	/**
	 * Retrieves all the subgroups belonging to the group.
	 * @param groupID  Group's id.
	 * @return         Subgroups belonging to the group.
	 */
	Vector getSubGroupsByGroup( String groupID ) throws NoSuchGroupException;

	/**
	 * Retrieves all the groups belonging to the user.
	 * @param userID    User's id.
	 * @return         Groups belonging to the user.
	 */
	public Vector getGroupsByUser( String userID ) throws NoSuchUserException;
	/**
	 * Retrieves all the users belonging to the group.
	 * @param groupID    Group's id.
	 * @return         Users directly belonging to the group.
	 */
	public Vector getUsersByGroup( String groupID ) throws NoSuchGroupException;

	/**
	 * Retrieves all the roles belonging to the group.
	 * @param groupID    Group's id.
	 * @return         Roles belonging to the group.
	 */
	public Vector getRolesByGroup( String groupID ) throws NoSuchGroupException;

	/**
	 * Retrieves all the groups belonging to the role.
	 * @param RoleID    Role's id.
	 * @return         Groups belonging to the role.
	 */
	public Vector getGroupsByRole( String RoleID ) throws NoSuchRoleException;
//=====================================================================================
}
