/*
 * Checks role requests before passing them to a RoleDataManager, which holds the roles and their
 * links to parent roles, sub roles, groups and users. Name problems, the two protected roles and
 * unwanted parent links come back as message strings. Unknown or duplicate roles surface as the
 * exceptions the data manager throws, and removing a still-linked role throws InUseException. The
 * parent check walks the sub-role tree so that a role cannot become its own ancestor.
 */
package jet.server.jrc.security;

import java.util.Enumeration;
import java.util.Vector;

import jet.JSvrResource;
import jet.server.api.exception.InUseException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.RoleExistsException;
import jet.server.intf.security.Role;

public class RoleManager{

    /**
     * Set by the constructor and used for every lookup and change.
     */
    private RoleDataManager dataManager = null;
    

    public RoleManager(RoleDataManager dm)
    {
    	dataManager=dm;
    }


    /**
	 * 添加一个新角色。如果已经有同名的角色存在，则会抛出异常；如果角色名为空或不合法，返回说明信息。
	*/
    public String addNewRole(String roleName, String description,int type)
	    throws RoleExistsException
    {

    	// Empty names are caught first, since isValidName would throw on a null name.
    	if (roleName == null || roleName.length() == 0)
    	{
    		return JSvrResource.getMessage("SECURITY_ERR_20_ROLE_NAME_NULL");
    	}
		else if (!isValidName(roleName))
		 {
			return "Invalid role name:" + roleName + "! "
					+ "Valid name can contains only '_0-9a-zA-Z , . and blackspace'";
		}

    	return dataManager.addNewRole(roleName, description, type);

    }

    /**
	 * 删除一个角色，内置角色不能删除，返回说明信息；如果系统中没有这个角色，抛出异常；如果角色仍有父角色、子角色、组或用户，抛出InUseException。
	*/
    public String removeRole(String roleName)
	throws NoSuchRoleException, InUseException
    {
    	// The two protected names are matched exactly and before any lookup, so they get a message
    	// even if no such role is stored. Other spellings or casings fall through to the normal
    	// checks.
    	if(roleName.equals("administrators"))
      	{
      		return JSvrResource.getMessage("SECURITY_ERR_53_REMOVE_ADMIN_ROLE");
      	}
      	else if(roleName.equals("everyone"))
      	{
      		return JSvrResource.getMessage("SECURITY_ERR_54_REMOVE_ECERYONE_ROLE");
      	}
    	Role role = getRole(roleName);
    	int posterity_num = role.getSubRoleNames().size();
    	int ancestor_num = role.getParentRoleNames().size();
    	int subusr_num = role.getSubUserNames().size();
    	int mgroup_num = role.getGroupNames().size();

   	 	// Links are checked in the order parent roles, sub roles, groups, users, and the first
   	 	// non-empty one decides the code.
   	 	if(ancestor_num > 0)
   	    {
   	    	throw new InUseException(630034, new String[] { roleName }, null);
   	    }
   	 	else if(posterity_num > 0)
   	    {
   	    	throw new InUseException(630035, new String[] { roleName }, null);
   	    }
   	 	else if(mgroup_num > 0)
   	 	{
   	 		throw new InUseException(630036, new String[] { roleName }, null);
   	 	}
   	 	else if(subusr_num > 0)
   	 	{
   	 		throw new InUseException(630037, new String[] { roleName }, null);
   	 	}
    	return dataManager.removeRole(roleName);
    }


    /**
	 * 返回角色Role对象，如果没有此角色，抛出异常。
	*/
    public Role getRole(String roleName)
	throws NoSuchRoleException
    {
    	Role role = dataManager.getRole(roleName);
    	return role;
    }


    /**
	 * 从角色上去掉父角色。
	*/
    public String removeRoleFromParentRole(String roleName, String parentRoleName)
    throws NoSuchRoleException
    {
    	return dataManager.removeRoleFromParentRole(roleName, parentRoleName);
    }


    /**
	 * 给角色加父角色。<br>
	 * 对于如下情况需要处理：父角色和子角色相同、父角色已经是子角色的子孙、已经是父角色的子角色。
	*/
    public String addRoleToParentRole(String roleName, String parentRoleName)
    throws NoSuchRoleException
    {
    	getRole(roleName);
    	Role parentRole = getRole(parentRoleName);

    	if(roleName.equals(parentRoleName))
    	{
    		return JSvrResource.getMessage("SECURITY_ERR_23_SAME_PARENT_ROLE_NAME");
    	}
    	else if (isPosterity(roleName, parentRoleName))
    	{
    		return JSvrResource.getMessage("SECURITY_ERR_24_IN_ROLE_POSTERITY", new String[] { roleName, parentRoleName, parentRoleName, roleName });		
    	}
    	else
    	{
	    	// An existing direct link is reported as a message instead of being added twice.
	    	Vector sroles = parentRole.getSubRoleNames();
	   	 	for(int i = 0; i < sroles.size(); i++)
	   	 	{
	   	 		if(roleName.equals((String)sroles.elementAt(i)))
		    	{
		    		return JSvrResource.getMessage("SECURITY_ERR_25_IS_ROLE_SON", new String[] { parentRoleName, roleName });
		    	}
	   	 	}
    	}
    	return dataManager.addRoleToParentRole(roleName, parentRoleName);
    }

    /**
	 * 判断sname是否为fname的后代角色。<br>
	 * @param fname 模式角色
	 * @param sname 测试角色
	 * @return true: sname为fname的后代角色
	*/
    public synchronized boolean isPosterity(String fname, String sname)
    {
       // Recurses through sub-role names depth first. An unknown role ends its branch with false,
       // matches ignore case, and the method is synchronized on this manager.
       Role frole;
	   try
	   {
		   frole = getRole(fname);
	   }
	   catch (NoSuchRoleException e)
	   {
		   return false;
	   }
	   Vector sroles = frole.getSubRoleNames();
	   for(int i = 0; i < sroles.size(); i++)
	   {
		   String subRoleName = (String)sroles.elementAt(i);
		   if(sname.equalsIgnoreCase(subRoleName))
			return true;
		   try
		   {
			   if(isPosterity(getRole(subRoleName).getName(), sname)) return true;
		   }
		   catch (NoSuchRoleException e1){}
	   }
	   return false;
    }

    /**
     * The data manager takes the group name first, so the arguments are passed in swapped order;
     * addGroupIntoRole below does the same.
     */
    public String removeGroupFromRole(String roleName, String groupName)
    throws NoSuchGroupException, NoSuchRoleException
    {
    	return dataManager.removeGroupFromRole(groupName, roleName);
    }


    public String addGroupIntoRole(String roleName, String groupName)
    throws NoSuchGroupException, NoSuchRoleException
    {
    	return dataManager.addGroupIntoRole(groupName, roleName);
    }


    /**
	 * 以Enumeration形式取得所有角色。
	 * @return Enumeration
	*/
    public Enumeration getAllRoles(){
    	return dataManager.getAllRoles();
    }


    /**
	 * 以Enumeration形式取得所有角色的名字。
	 * @return Enumeration
	*/
    public Enumeration getAllRoleNames(){
		return dataManager.getAllRoleNames();
	}


	/**
	 * 若名为roleName的角色存在，返回其用户名；否则，抛出异常。
	 * @throws NoSuchRoleException
	 */
	public Vector getSubUserNames(String roleName) throws NoSuchRoleException
	{
		// The lookup comes first, so an unknown role throws NoSuchRoleException rather than
		// yielding an empty vector; the three getters below follow the same pattern.
		Role role = getRole(roleName);
		return role.getSubUserNames();
	}
	
    /**
	 * 若名为roleName的角色存在，返回其子角色名；否则，抛出异常。
	 * @throws NoSuchRoleException
	 */
	public Vector getSubRoleNames(String roleName) throws NoSuchRoleException
	{
		Role role = getRole(roleName);
		return role.getSubRoleNames();
	}
	
	/**
	 * 若名为roleName的角色存在，返回其父角色名；否则，抛出异常。
	 * @throws NoSuchRoleException
	 */
	public Vector getParentRoleNames(String roleName) throws NoSuchRoleException
	{
		Role role = getRole(roleName);
		return role.getParentRoleNames();
	}

	/**
	 * 若名为roleName的角色存在，返回成员个数；否则，抛出异常。
	 * @throws NoSuchRoleException
	 */
	public int getMembersCount(String roleName) throws NoSuchRoleException
	{
		Role role = getRole(roleName);
		return role.getMembersCount();
	}

	/**
	 * Same rule as the group manager. No leading or trailing whitespace is allowed, and only ASCII
	 * digits and letters, '_', ',', '.', ' ' and '$' pass.
	 */
	public boolean isValidName(String name) {
		if (name.length() != name.trim().length()) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);

			if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'z')
					&& (ch < 'A' || ch > 'Z') && (ch != '_') && (ch != ',')
					&& (ch != '.') && (ch != ' ') && (ch != '$')) {
				return false;
			}
		}
		return true;
	}
}
