/*
 * Exposes another SecurityAdapter over RMI by wrapping it in an exported object that forwards
 * every call. Each method passes its arguments to the wrapped adapter in the same order and
 * returns the result unchanged. Checks, error handling and the choice of server therefore all
 * happen in the wrapped implementation. Exceptions thrown by the wrapped adapter, including
 * NoSuchGroupException and NoSuchRoleException, reach the caller as thrown.
 */
package jet.server.jrc.security;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.server.ServerEnv;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.intf.security.SecurityAdapter;

public class SecurityAdapterRemoteImpl extends UnicastRemoteObject implements SecurityAdapter
{
  /**
   * Assigned in the constructor and read by every method; a null argument there makes every
   * forwarded call fail with NullPointerException.
   */
  private SecurityAdapter adapter;
    public SecurityAdapterRemoteImpl(SecurityAdapter impl) throws RemoteException {

        // Exports through super using the same port setting as SecurityAdapterImpl; a parsed value
        // of 0 lets RMI choose the port.
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
        adapter = impl;
    }

	public String changePassword(String serverName,String userName, String oldpw, String newpw, String note)throws RemoteException{
		return adapter.changePassword(serverName,userName,oldpw,newpw,note);
	}
	/**
	 * The permission string is forwarded unparsed; the wrapped adapter decides how it is split and
	 * checked.
	 */
	public boolean isPermissionOk(String serverName,String name, String resourceName, int logType,String permissionCmds)throws RemoteException{
		return adapter.isPermissionOk(serverName,name,resourceName,logType,permissionCmds);
	}

	public boolean checkPrivilege(String serverName,String userName, String privilege)throws RemoteException{
		return adapter.checkPrivilege(serverName,userName,privilege);
    }

	public boolean isValidUser(String serverName,String userName, String password) throws RemoteException{
		return adapter.isValidUser(serverName,userName,password);
	}
	public boolean isValidAdminUser(String serverName,String userName, String password)throws RemoteException{
		return adapter.isValidAdminUser(serverName,userName,password);
	}
	public boolean isAdminUser(String serverName,String userName) throws RemoteException{
		return adapter.isAdminUser(serverName,userName);
	}

	public Vector getUserNames(String serverName)throws RemoteException{
		return adapter.getUserNames(serverName);
	}
	public String getPassword(String serverName,String userName) throws RemoteException{
		return adapter.getPassword(serverName,userName);
	}
	
	public boolean checkExpire(String serverName,String userName) throws RemoteException{
        return adapter.checkExpire(serverName,userName);
    }
    /**
     * auditIndex and defState are passed on positionally as the third and fourth arguments of the
     * wrapped call.
     */
    public boolean getAuditState(String serverName,String userName, int auditIndex, boolean defState)throws RemoteException{
		return adapter.getAuditState(serverName,userName,auditIndex,defState);
	}

    /**
     * The single-object lookups take no server name, matching the wrapped adapter's signatures.
     */
    public BaseRole getRole(String roleName)throws RemoteException{
    	return adapter.getRole(roleName);
    }
    public BaseUser getUser(String userName)throws RemoteException{
    	return adapter.getUser(userName);
    }
    
    public BaseGroup getGroup(String groupName)throws RemoteException{
    	return adapter.getGroup(groupName);
    }

    /**
     * serverName is forwarded untouched for the list calls.
     */
    public Vector getAllUsers(String serverName)throws RemoteException{
    	return adapter.getAllUsers(serverName);
    }

    public Vector getAllRoles(String serverName)throws RemoteException{
    	return adapter.getAllRoles(serverName);
    }

    public Vector getAllGroups(String serverName)throws RemoteException{
    	return adapter.getAllGroups(serverName);
    }

	/**
	 * 返回组groupName下的用户名。
	 *
	 * @param groupName java.lang.String
	 * @return Vector
	 */
	public java.util.Vector getUserNamesByGroup(String serverName, java.lang.String groupName) throws NoSuchGroupException,RemoteException{
		return adapter.getUserNamesByGroup(serverName, groupName);
	}

	/**
	 * 返回角色roleName下的用户名。
	 *
	 * @param roleName java.lang.String
	 * @return Vector
	 */
	public java.util.Vector getUserNamesByRole(String serverName, java.lang.String roleName) throws NoSuchRoleException,RemoteException {
		return adapter.getUserNamesByRole(serverName, roleName);
	}
	/**
	 * 返回角色roleName所引用的所有用户名。
	 *
	 * @param roleName java.lang.String
	 * @return Vector
	 */
	public java.util.Vector getAllUserNamesByReferedRole(String serverName, java.lang.String roleName)  throws NoSuchRoleException,NoSuchGroupException,RemoteException{
		// Forwarded like the rest; the caller receives NoSuchRoleException or NoSuchGroupException
		// straight from the wrapped adapter.
		return adapter.getAllUserNamesByReferedRole( serverName,  roleName);
	}
	/** 
	 * 返回组groupName所包含的所有用户名。
	 *
	 * @param groupName java.lang.String
	 * @return Vector
	 */
	public java.util.Vector getAllContainedUserNamesByGroup(String serverName, java.lang.String groupName)  throws NoSuchGroupException,RemoteException{
		return adapter.getAllContainedUserNamesByGroup(serverName, groupName);
	}
}
