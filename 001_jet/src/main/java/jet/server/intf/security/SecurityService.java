package jet.server.intf.security;

import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.intf.resource.Node;
import jet.server.jrc.security.AclExistException;
import jet.server.jrc.security.NoSuchAclEntryException;

/**
 * SecurityService defines the security service interfaces for outside.
 */
public interface SecurityService
{
	/**
	 * Unlike the SecurityAdapter counterparts, these checks take no realm name.
	 */
	public boolean isValidUser( String userName, String password );
	public boolean isAdminUser( String userName );

	public User getUser( String userName ) throws NoSuchUserException;
	public User getIntegrityUser( String userName ) throws NoSuchUserException;
	public Vector getAllUsers();
	public Vector getUsersNameByRole( String roleName ) throws NoSuchRoleException;

	public Role getRole( String roleName ) throws NoSuchRoleException;
	public Vector getAllRoles();
	public Vector getRolesNameByUser( String userName ) throws NoSuchUserException;

	public Group getGroup( String groupName ) throws NoSuchGroupException;
	public Vector getAllGroups();
	public Vector getGroupsNameByUser( String userName ) throws NoSuchUserException;
	public Vector getUsersNameByGroup( String groupName ) throws NoSuchGroupException;

	/**
	 * This is the only method here that takes a realm name explicitly. An unknown user raises
	 * NoSuchUserException rather than yielding an error string.
	 */
	public String changePassword( boolean checkOld, String userName, String oldPassword, String newPassword,
		String realmName ) throws NoSuchUserException;
	/**
	 * The realm-free form of SecurityAdapter.getAuditState. An unknown user raises
	 * NoSuchUserException instead of returning a boolean.
	 */
	public boolean getAuditState( String userName, int operType, boolean failed ) throws NoSuchUserException;

	public Vector getAllUsersName();
	public Vector getAllRolesName();
	public Vector getAllGroupsName();

	public void addUserFolderListener( UserFolderListener listener );

	public Vector getReferUsers( String roleOrGroupName ) throws NoSuchUserException;

	public Vector getReferRoles( String userName ) throws NoSuchUserException;

	public Vector getReferGroups( String groupName ) throws NoSuchUserException;

	public boolean checkPermission( Node node, String username, Permission permission );
	
	public boolean checkPrivilege( String username, String servername );
	
	public void clearPermissions( Node node );
	
	public Hashtable[] getPermissions( Node node );
	
	/**
	 * The Hashtable array has the same shape that getPermissions returns for a node.
	 */
	public int setPermissions( Node node, String user, Hashtable[] permission ) throws NoSuchAclException, NotOwnerException, AclExistException;

	public boolean removeUserPermissions( Node node, String user ) throws NoSuchAclException, NoSuchAclEntryException;
	
	public boolean removeRolePermissions( Node node, String role ) throws NoSuchAclException, NoSuchAclEntryException;
	
	public boolean removeGroupPermissions( Node node, String group ) throws NoSuchAclException, NoSuchAclEntryException;
	
	public int getDefaultAclID();
    
    /**
     * The returned data adds realm-wide user, role and group listings and ACL lookups by name and
     * revision.
     */
    public ExSecurityData getSecurityData();

	/**
	 * try to get password of given user
	 * @param user user's name
	 * @return String of password if user exists and its not exipred or null
	 */
	String getPassword( String user ) throws NoSuchUserException;
	
	/**
	 * check whether the account has expired
	 * @param user the account name
	 * @return true if expired or false if not
	 */
	boolean isExpired( String user );
	
	/**
	 * check whether allow edit security items
	 * @return true if allowed, otherwise false.
	 */
	boolean isEditing( int actionCode );
	
	/**
	 * Retrieves the names of all roles inherited by the user.
	 * @return null if no inherent role exists
	 */
	String[] getAllInheritRoleNames( String userName ) throws NoSuchUserException;

	/**
	 * Retrieves the names of all groups inherited by the user.
	 * @return null if no inherent group exists
	 */
	String[] getAllInheritGroupNames( String userName ) throws NoSuchUserException;

	/**
	 * Retrieves all users' names referred by role and all its attached roles(including their sub-roles).
	 * @param strRoleName   Role name.
	 * @return        User names including all parent roles' user of the role.
	 */
	public Vector getAllUserNamesByReferedRole(String strRoleName)
		throws NoSuchRoleException, NoSuchGroupException;

	/**
	 * Retrieves all users' names contained by group and all its child group.
	 * @param strGroupName   Group name.
	 * @return        User names.
	 */
	public Vector getAllContainedUserNamesByGroup(String strGroupName)
		throws NoSuchGroupException;
}
