package jet.server.intf.security;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;

/**
 * Security service interface for GUI end to get remote RMI stub
 */
public interface SecurityAdapter extends Remote
{
	/**
	 * This is the name the GUI end uses to find the adapter over RMI, so both ends must agree on
	 * it. It is a compile-time String constant, so the value is copied into every class that reads
	 * it. A client compiled against an old value keeps looking up the old name until it is
	 * recompiled. Because this interface extends Remote, every method here must keep declaring
	 * RemoteException.
	 */
	String REMOTE_NAME = "securityAdapter";

	/**
	 * change a user's password
	 * @param userName  the name of user whose password is being changed
	 * @param oldPassword   The old password
	 * @param newPassword   The new password to be set to the user object
	 * @param confirmPassword   Confirm password, must be the same with new password
	 * @param realmName     The name of realm to which the user belongs
	 * @return              The error message or null if successes
	 */
	String changePassword( String userName, String oldPassword, String newPassword,
		String confirmPassword, String realmName ) throws RemoteException;

	/**
	 * check user's permission for given node
	 */
	boolean isPermissionOk( String userName, String nodeName, String password, int permissionType, String realmName ) throws RemoteException;

	/**
	 * check user's privileges
	 */
	boolean checkPrivilege( String userName, String password, String realmName ) throws RemoteException;

	/**
	 * check user's identification
	 * @param userName  the account name
	 * @param password  the password
	 * @param realmName the realm name
	 * @return  true if an account matchs
	 */
	boolean isValidUser( String userName, String password, String realmName ) throws RemoteException;

	/**
	 * check user's identification with Administrators role
	 * @param userName  the account name
	 * @param password  the password
	 * @param realmName the realm name
	 * @return  true if an account matchs and the role of Administrators
	 */
	boolean isValidAdminUser( String userName, String password, String realmName ) throws RemoteException;

	/**
	 * check whether the user is an Administrator
	 * @param userName  the account name
	 * @param realmName the realm name
	 * @return  true if the user is Administrator
	 */
	boolean isAdminUser( String userName, String realmName ) throws RemoteException;

	/**
	 * @return Vector contains all the user names
	 */
	Vector getUserNames( String realmName ) throws RemoteException;
	
	/**
	 * try to get password of given user
	 * @param userName user's name
	 * @return String of password if userName exists and its not exipred or null
	 */
	String getPassword( String userName, String realmName ) throws RemoteException;

	/**
	 * check whether the account has expired
	 * @param userName the account name
	 * @return true if expired or false if not
	 */
	boolean checkExpire( String userName, String realmName ) throws RemoteException;
	/**
	 * getAuditState
	 * @param userName  user's name
	 * @param operType  audit type
	 * @return event should audit or not
	 */
	boolean getAuditState( String userName, String realmName, int operType, boolean failed ) throws RemoteException;

	/**
	 * Retrieves role object given roleName.
	 * @param strRoleName    Role name.
	 * @return      Role object.
	 */
	public BaseRole getRole(String strRoleName) throws RemoteException;

	/**
	 * Retrieves user object given userName.
	 * @param strUserName   User name.
	 * @return    User object.
	 */
	public BaseUser getUser(String strUserName) throws RemoteException;
	
	/**
	 * Retrieves group object given groupName.
	 * @param strGroupName   Group name.
	 * @return    Group object.
	 */
	public BaseGroup getGroup(String strGroupName) throws RemoteException;

	/**
	 *
	 * @return Vector contains all the users
	 */
	public Vector getAllUsers( String realmName ) throws RemoteException;

	/**
	 *
	 * @return Vector contains all the roles
	 */
	public Vector getAllRoles( String realmName ) throws RemoteException;

	/**
	 * @return Vector contains all the groups
	 */
	public Vector getAllGroups( String realmName ) throws RemoteException;

	/**
	 * Retrieves userNames belonging to the group.
	 * @param strGroupName   Group name.
	 * @return        User names belonging to the group.
	 */
	public Vector getUserNamesByGroup(String strGroupName, String realmName )
			throws NoSuchGroupException, RemoteException;

	/**
	 * Retrieves userNames belonging to the role.
	 * @param strRoleName   Role name.
	 * @return       User names belonging to the role.
	 */
	public Vector getUserNamesByRole(String strRoleName, String realmName )
			throws NoSuchRoleException, RemoteException;

	/**
	 * Retrieves all users' names referred by role and all its attached roles(including their sub-roles).
	 * @param strRoleName   Role name.
	 * @return        User names including all parent roles' user of the role.
	 */
	public Vector getAllUserNamesByReferedRole(String strRoleName, String realmName)
			throws NoSuchRoleException, NoSuchGroupException, RemoteException;
	
	/**
	 * Retrieves all users' names contained by group and all its child group.
	 * @param strGroupName   Group name.
	 * @return        User names.
	 */
	public Vector getAllContainedUserNamesByGroup(String strGroupName, String realmName)
		throws NoSuchGroupException, RemoteException;
}
