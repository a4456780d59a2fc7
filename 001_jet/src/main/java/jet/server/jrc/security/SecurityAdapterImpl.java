/*
 * Answers security queries over RMI. Each per-server call names a server, fetches that server's
 * SecurityService or resource tree manager from UserDataToolkit, and forwards the question.
 * Password, permission, privilege, audit and user-list checks go through the per-server service.
 * The single role, group and user lookups read the shared security data with no server name.
 * Several methods catch a missing-user exception, log it, and return null or false instead of
 * passing it to the remote caller.
 */
package jet.server.jrc.security;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.acl.Permission;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.server.ServerEnv;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.security.SecurityAdapter;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.log.ServiceLogger;

public class SecurityAdapterImpl extends UnicastRemoteObject implements SecurityAdapter
{

    public SecurityAdapterImpl() throws RemoteException {

        // The object is exported on the configured port; when the parsed value is 0, RMI picks an
        // anonymous port.
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));

    }

    public String changePassword(String serverName,String userName, String oldpw, String newpw,
                               String note)throws RemoteException{
    	SecurityService ss= UserDataToolkit.getSecurityService(serverName);
    	String result=null;
        try {
              // The admin flag for userName is computed here and passed as the first argument of
              // the service's changePassword.
              result=ss.changePassword(ss.isAdminUser(userName),userName,oldpw,newpw,note);
        }
        catch (NoSuchUserException ex) {
            // An unknown user is logged and turned into a null result, so callers see null rather
            // than NoSuchUserException.
            ServiceLogger.logError(ex,2);
            return null;
         }
         return result;
    }

    public boolean isPermissionOk(String serverName,String name, String resourceName, int
                                  logType,
                                  String permissionCmds) throws RemoteException{
        ResourceTreeManagerImpl resourceManager=UserDataToolkit.getResourceManager(serverName);
        // Every parsed permission must pass, and the first failure returns false. If parsing
        // yields no permissions, the loop is skipped and the result is true.
        Vector permissions = JSPermissionImpl.parseCmds(permissionCmds);
        for (int i = 0; i < permissions.size(); i++) {
            try {
                // A positive logType selects the checkPermission overload that also takes the log
                // type; zero or a negative value uses the one without it.
                if (logType > 0) {
                    if (! (resourceManager.checkPermission(resourceName, logType,
                            name, (Permission) permissions.elementAt(i)))) {

                        return false;
                    }
                }
                else {
                    if (! (resourceManager.checkPermission(resourceName, name,
                            (Permission) permissions.elementAt(i)))) {
                        return false;
                    }
                }
            }
            catch (NoSuchUserException ex1) {
                return false;
            }
            catch (UnknownResource ex2) {
                return false;
            }
        }

        return true;
    }
    /**
     * Unlike its neighbours, this method declares no RemoteException and returns the service's
     * answer as is.
     */
    public boolean checkPrivilege(String serverName,String userName, String privilege) {
        SecurityService ss = UserDataToolkit.getSecurityService(serverName);
        return ss.checkPrivilege(userName, privilege);
    }



    public boolean isValidUser(String serverName,String userName, String pwd) throws RemoteException{
    	SecurityService ss= UserDataToolkit.getSecurityService(serverName);
        return ss.isValidUser(userName,pwd);
    }
    public boolean isValidAdminUser(String serverName,String userName, String pwd) throws RemoteException{
    	SecurityService ss= UserDataToolkit.getSecurityService(serverName);
        // The && short-circuits, so the admin check runs only after the password has been
        // accepted.
        return ss.isValidUser(userName,pwd)&&ss.isAdminUser(userName);
    }
    public boolean isAdminUser(String serverName,String userName)throws RemoteException{
    SecurityService ss= UserDataToolkit.getSecurityService(serverName);
    return ss.isAdminUser(userName);
    }
    
    public String getPassword(String serverName,String userName)throws RemoteException{
    	SecurityService ss= UserDataToolkit.getSecurityService(serverName);
    	String result=null;
        try {
              result=ss.getPassword(userName);
        }
        catch (NoSuchUserException ex) {
            ServiceLogger.logError(ex,2);
            return null;
         }
         return result;
    }
    public Vector getUserNames(String serverName)throws RemoteException{
        SecurityService ss= UserDataToolkit.getSecurityService(serverName);
        return ss.getAllUsersName();
    }
    public boolean getAuditState(String serverName,String userName, int logType,
                                boolean defaultValue) throws RemoteException{
    	// Starts at false, so an unknown user yields false even when defaultValue is true.
    	boolean result=false;
    	SecurityService ss= UserDataToolkit.getSecurityService(serverName);
        try {
        result=ss.getAuditState(userName,logType,defaultValue);
        } catch (NoSuchUserException ex) {
            ServiceLogger.logError(ex,2);
        }
        return result;
    }

    /**
     * The role name alone selects the role; no server name is involved, unlike getAllRoles below.
     */
    public BaseRole getRole(String roleName)throws RemoteException{
    	return UserDataToolkit.getSecurityData().getRole(roleName);
    }

    public BaseGroup getGroup(String groupName)throws RemoteException{
    	return UserDataToolkit.getSecurityData().getGroup(groupName);
    }

    public BaseUser getUser(String userName)throws RemoteException{
    	return UserDataToolkit.getSecurityData().getUser(userName);
    }

    /**
     * The list calls pass serverName on to the shared security data.
     */
    public Vector getAllUsers(String serverName)throws RemoteException{
    	return UserDataToolkit.getSecurityData().getAllUsers(serverName);
    }

    public Vector getAllRoles(String serverName)throws RemoteException{
    	return UserDataToolkit.getSecurityData().getAllRoles(serverName);
    }

    public Vector getAllGroups(String serverName)throws RemoteException{
    	return UserDataToolkit.getSecurityData().getAllGroups(serverName);
    }
    
    public boolean checkExpire(String serverName,String userName) throws RemoteException {
        SecurityService ss = UserDataToolkit.getSecurityService(serverName);
        return ss.isExpired(userName);
    }

	/**
	 * 返回组groupName下的用户名。
	 *
	 * @param groupName java.lang.String
	 * @return Vector
	 */
    
	public java.util.Vector getUserNamesByGroup(String serverName, java.lang.String groupName) throws NoSuchGroupException,RemoteException {
	      // The group and role member queries pass NoSuchGroupException and NoSuchRoleException
	      // straight through instead of catching them.
	      SecurityService ss= UserDataToolkit.getSecurityService(serverName);
	      
		return ss.getUsersNameByGroup(groupName);
	}

	/** 
	 * 返回角色roleName下的用户名。
	 *
	 * @param roleName java.lang.String
	 * @return Vector
	 */
	public java.util.Vector getUserNamesByRole(String serverName, java.lang.String roleName) throws NoSuchRoleException,RemoteException {
	      SecurityService ss= UserDataToolkit.getSecurityService(serverName);
	      
		return ss.getUsersNameByRole(roleName);
	}
	/**
	 * 返回角色roleName所引用的所有用户名。
	 *
	 * @param roleName java.lang.String
	 * @return Vector
	 */
	public java.util.Vector getAllUserNamesByReferedRole(String serverName, java.lang.String roleName) throws NoSuchRoleException,NoSuchGroupException {
	      // Unlike the two methods above, this one and the next declare no RemoteException.
	      SecurityService ss= UserDataToolkit.getSecurityService(serverName);
	      
		return ss.getAllUserNamesByReferedRole(roleName);
	}
	/** 返回组groupName所包含的所有用户名。
	 *
	 * @param groupName java.lang.String
	 * @return Vector
	 */
	public java.util.Vector getAllContainedUserNamesByGroup(String serverName, java.lang.String groupName) throws NoSuchGroupException {
	      SecurityService ss= UserDataToolkit.getSecurityService(serverName);
	      
		return ss.getAllContainedUserNamesByGroup(groupName);
	}

}
