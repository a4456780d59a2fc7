/*
 * Checks group requests before handing them to a GroupDataManager, which stores the groups and
 * performs the adds, removals and links. Problems the caller can correct come back as message
 * strings, while unknown or duplicate groups surface as the exceptions the data manager throws.
 * Removal is refused with InUseException while the group still has any link. Adding a parent link
 * walks the sub-group tree so that no cycle can form.
 */
package jet.server.jrc.security;

import java.util.Enumeration;
import java.util.Vector;

import jet.JSvrResource;
import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.InUseException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.intf.security.Group;
import jet.server.intf.security.GroupManager;

public class GroupManagerImpl implements GroupManager {

    /**
     * Set once by the constructor; every read and write of group data goes through it.
     */
    private GroupDataManager dataManager = null;

    public GroupManagerImpl(GroupDataManager dm)
	{
		dataManager = dm;
	}

	/**
	 * 添加一个Group。名称为空或不合法时返回说明信息；已经存在时会抛出异常。
	*/
    public String addNewGroup(String groupName, String description, int type) throws GroupExistsException {
		 // The null and empty check must run first, because isValidName calls name.length() and
		 // would fail on null.
		 if (groupName == null || groupName.length() == 0)
    	{
    		return JSvrResource.getMessage("SECURITY_ERR_73_GROUP_NAME_NULL");
    	}
		 else if (!isValidName(groupName))
		 {
			 return "Invalid group name:" + groupName + "! "
			 		+ "Valid name can contains only '_0-9a-zA-Z , . and blackspace'";
		 }

    	return dataManager.addNewGroup(groupName, description, type);
    }

    /**
	 * 删除一个组，若该组不存在，会抛出异常；如果该组仍有父组、子组、用户或角色，抛出InUseException。
	*/
    public String removeGroup(String groupName) throws NoSuchGroupException, InUseException {
    	// The lookup comes first, so an unknown name ends here with NoSuchGroupException.
    	Group group = getGroup(groupName);
    	int subg_num = group.getSubGroupNames().size();
    	int parentg_num = group.getParentGroupNames().size();
    	int user_num = group.getUserNames().size();
    	int role_num = group.getRoleNames().size();

   	 	// Only the first non-empty list is reported, checked in the order parents, sub groups,
   	 	// users, roles, each with its own code. A group must be cleared of all four before the
   	 	// data manager removes it.
   	 	if(parentg_num > 0)
   	    {
   	    	throw new InUseException(630030, new String[] { groupName }, null);
   	    }
   	 	else if(subg_num > 0)
   	    {
   	    	throw new InUseException(630031, new String[] { groupName }, null);
   	    }
   	 	else if(user_num > 0 )
   	 	{
   	 		throw new InUseException(630032, new String[] { groupName }, null);
   	 	}
   	 	else if(role_num > 0)
   	 	{
   	 		throw new InUseException(630033, new String[] { groupName }, null);
   	 	}
    	return dataManager.removeGroup(groupName);
    }

    /**
	 * 获得组对象。对于没有组的情况，抛出异常。
	*/
    public Group getGroup(String groupName) throws NoSuchGroupException{
    	return dataManager.getGroup(groupName);
    }

    /**
	 * 从一个组上移走一个父组。
	*/
    public String removeGroupFromParentGroup(String groupName, String parentGroupName) throws NoSuchGroupException {
    	return dataManager.removeGroupFromParentGroup(groupName, parentGroupName);
    }

    /**
	 * 向一个组上加一个父组，不能将自己加为自己的父亲，也不能形成循环父子关系。
	*/
    public String addGroupIntoParentGroup(String groupName, String parentGroupName) throws NoSuchGroupException {
    	// Both lookups run before any check, so an unknown child or parent throws even when the
    	// two names are equal.
    	getGroup(groupName);
    	Group parentGroup = getGroup(parentGroupName);

    	if(groupName.equals(parentGroupName))
    	{
    		return JSvrResource.getMessage("SECURITY_ERR_76_SAME_PARENT_GROUP_NAME");
    	}
    	else if (isPosterity(groupName, parentGroupName))
    	{
    		return JSvrResource.getMessage("SECURITY_ERR_77_IN_GROUP_POSTERITY", new String[] { groupName, parentGroupName, parentGroupName, groupName });
    	}
    	else
    	{
	    	// A link that already exists is reported as a message instead of being passed to the
	    	// data manager again.
	    	Vector sgroups = parentGroup.getSubGroupNames();
	   	 	for(int i = 0; i < sgroups.size(); i++)
	   	 	{
	   	 		if(groupName.equals((String)sgroups.elementAt(i)))
		    	{
		    		return JSvrResource.getMessage("SECURITY_ERR_78_IS_GROUP_SON", new String[] { parentGroupName, groupName });
		    	}
	   	 	}
	 	}
    	return dataManager.addGroupIntoParentGroup(groupName, parentGroupName);
    }

    /**
	 * 判断组的关系，检验descendant是否为model的后代组；<br>
	 * @param model 模式组
	 * @param descendant 测试组
	 * @return true：descendant为model的后代组
	*/
    private synchronized boolean isPosterity(String model, String descendant) {
       // Walks sub-group names depth first. A name with no stored group ends that branch with no
       // descendants instead of failing, and the descendant match ignores case.
       Group mgroup;
	   try
	   {
		   mgroup = getGroup(model);
	   }
	   catch (NoSuchGroupException e)
	   {
		   return false;
	   }
	   Vector sgroups = mgroup.getSubGroupNames();
	   for(int i = 0; i < sgroups.size(); i++)
	   {
		   String subGroupName = (String)sgroups.elementAt(i);
		   if(descendant.equalsIgnoreCase(subGroupName))
			return true;
		   try
		   {
			   if(isPosterity(getGroup(subGroupName).getName(), descendant)) return true;
		   }
		   catch (NoSuchGroupException e1){}
	   }
	   return false;
    }

    /**
	 * 以Enumeration形式取得所有组。
	 * @return Enumeration
	*/
    public Enumeration getAllGroups(){
    	return dataManager.getAllGroups();
    }

    /**
	 * 以Enumeration形式取得所有组的名字。
	 * @return Enumeration
	*/
    public Enumeration getAllGroupNames(){
    	return dataManager.getAllGroupNames();
    }
    
	public boolean isValidName(String name) {
		// Comparing against the trimmed length rejects leading or trailing whitespace: " a" has
		// length 2 but trims to 1.
		if (name.length() != name.trim().length()) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);

			// Accepts only ASCII digits and letters, underscore, comma, period, space and '$';
			// anything else, including non-ASCII letters, fails.
			if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'z')
					&& (ch < 'A' || ch > 'Z') && (ch != '_') && (ch != ',')
					&& (ch != '.') && (ch != ' ') && (ch != '$')) {
				return false;
			}
		}
		return true;
	}
}
