/*
 * Manages the groups of one security realm. Lookups read from a shared cached security data
 * object. Changes go to the group provider taken from that cache, and once the provider accepts
 * them they are reported to a security listener built over the same cache. The mutating methods
 * are synchronized on the instance and return null on success or a message string on refusal or
 * provider failure, keeping exceptions for a missing or duplicate group. Edit flags set at
 * construction decide whether each kind of change is attempted.
 */
package jet.server.jrc.security;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jet.JSvrResource;
import jet.cs.jacl.BaseGroup;
import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.SecurityListener;
import jet.server.api.custom.security.group.GroupProvider;
import jet.server.api.custom.security.relation.RoleGroupRelationProvider;
import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.intf.security.Group;
import jet.server.intf.security.GroupManager;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.jrc.security.cache.CachedSecurityDataImpl;
import jet.server.jrc.security.custom.SecurityListenerSynImpl;
import jet.server.jrc.security.custom.db.group.GroupProviderDBImpl;
import jet.server.log.ServiceLogger;

public class GroupDataManager implements GroupManager
{
	private String realmName;
	private CachedSecurityDataImpl cachedSecurityData;
	private GroupProvider groupProvider;
	protected RoleGroupRelationProvider roleGroupRelationProvider;
	private SecurityListener securityListener;

	/**
	 * Edit flags start true and only the two-argument constructor overrides them, so an instance
	 * built with the one-argument constructor attempts every change.
	 */
	boolean canAddPrincipal = true;
	boolean canAddGroup = true;
	boolean canRemoveGroup = true;
	boolean canEditRelation = true;
	
	/**
	 * Reads the realm name and both providers from the cache once, so this instance keeps using
	 * them even if the cache later returns different ones. The controller is consulted only here.
	 */
	public GroupDataManager(ExCachedSecurityDataImpl cachedSecurityData, SecurityWebUIController webuiCtrl)
	{
		this.cachedSecurityData = cachedSecurityData;
		realmName = cachedSecurityData.getRealmName();
				
		canAddPrincipal = webuiCtrl.isEditing(8);
		canAddGroup = webuiCtrl.isEditing(10);
		canRemoveGroup = webuiCtrl.isEditing(9);
		canEditRelation = webuiCtrl.isEditing(20);

		groupProvider = cachedSecurityData.getGroupProvider();
		roleGroupRelationProvider = cachedSecurityData.getRoleGroupRelationProvider();
		securityListener = new SecurityListenerSynImpl(cachedSecurityData);
	}
	
	/**
	 * Leaves all four edit flags at true.
	 */
	public GroupDataManager(ExCachedSecurityDataImpl cachedSecurityData)
	{
		this.cachedSecurityData = cachedSecurityData;
		realmName = cachedSecurityData.getRealmName();
				
		groupProvider = cachedSecurityData.getGroupProvider();
		roleGroupRelationProvider = cachedSecurityData.getRoleGroupRelationProvider();
		securityListener = new SecurityListenerSynImpl(cachedSecurityData);
	}
		
	synchronized public String addNewGroup(String groupName, String groupDesc,int groupType) throws GroupExistsException
	{
		// When disabled, returns a fixed English message without touching the provider or the
		// listener.
		if (!canAddGroup)
			return "Can not add new group when the GroupProvider isEnableEdit() method return false";
		
		try
		{
			// Existence probe: a found group makes this method throw GroupExistsException (630042)
			// to the caller, while the expected NoSuchGroupException is logged and falls through
			// to creation.
			getBaseGroup(groupName);
			throw new GroupExistsException(630042,new String[]{groupName},null);
		}
		catch(NoSuchGroupException ngex)
		{
			ServiceLogger.logError(ngex,3);
		}

		// The provider receives the group as properties: name, description and the numeric type as
		// text, so type 2 becomes "2".
		Properties props = new Properties();
		props.setProperty("group_name", groupName);
		props.setProperty("group_description", groupDesc);
		props.setProperty(GroupProviderDBImpl.TAG_GROUP_DB_TYPE, String.valueOf(groupType));
		try
		{
			groupProvider.addGroup(realmName,props);
		}
		catch (JRCustomerException jrsEx)
		{
			// A provider failure is logged and turned into a localized message naming the group,
			// and the listener is then not notified.
			ServiceLogger.logError(jrsEx);
			return JSvrResource.getMessage("SECURITY_M_02001", (Object) groupName);
		}
		// Reached only after the provider succeeded, and the null return tells the caller the
		// group was created.
		securityListener.addPrincipal(realmName,groupName,3);
		return null;
	}

	synchronized public String removeGroup(String groupName) throws NoSuchGroupException
	{
		if (!canRemoveGroup)
			return "Can not remove group when the GroupProvider isEnableEdit() method return false";
		
		// Throws NoSuchGroupException before the provider is called when the cache has no such
		// group.
		getBaseGroup(groupName);

		try
		{
			groupProvider.removeGroup(realmName,groupName);
		}
		catch (JRCustomerException jrsEx)
		{
			ServiceLogger.logError(jrsEx);
			return JSvrResource.getMessage("SECURITY_M_02002", (Object) groupName);
		}	
		securityListener.removePrincipal(realmName,groupName,3);
		return null;
	}

	/**
	 * Looks up through getIntegrityGroup rather than getGroup and returns the Group interface.
	 * Both lookup methods turn a null cache result into NoSuchGroupException 630001.
	 */
	public Group getGroup(String groupName)throws NoSuchGroupException
	{
		Group group =cachedSecurityData.getIntegrityGroup(groupName);
		if(group == null)
		{
			throw new NoSuchGroupException(630001,new String[]{groupName},null);
		}
		return group;
	}

	public BaseGroup getBaseGroup(String groupName)throws NoSuchGroupException
	{
		BaseGroup group = cachedSecurityData.getGroup(groupName);
		if(group == null)
			throw new NoSuchGroupException(630001,new String[]{groupName},null);
		return group;
	}

	synchronized public String removeGroupFromParentGroup(String subGroupName,String parentGroupName)throws NoSuchGroupException
	{
		if (!canEditRelation)
			return "Can not edit the group-subGroup relation when the GroupProvider isEnableEdit() method return false";
	
		BaseGroup subGroup =getBaseGroup(subGroupName);
		BaseGroup parentGroup = getBaseGroup(parentGroupName);
	
		// Both sides of the link must be recorded in the cache before removal. A one-sided link
		// yields a message, and the provider is not called.
		if (!subGroup.getParentGroupNames().contains(parentGroupName))
			return JSvrResource.getMessage("SECURITY_ERR_67_HAVE_NOT_PARENTGROUP",new String[]{subGroupName, parentGroupName});
		if (!parentGroup.getSubGroupNames().contains(subGroupName))
			return JSvrResource.getMessage("SECURITY_ERR_68_HAVE_NOT_SUBGROUP",new String[]{parentGroupName, subGroupName});
	
		try
		{
			groupProvider.removeSubGroup(realmName,parentGroupName,subGroupName);
		}
		catch (JRCustomerException jrsEx)
		{
			ServiceLogger.logError(jrsEx);
			return JSvrResource.getMessage("SECURITY_M_04015", new String[]{subGroupName, parentGroupName});
		}
		// Listener arguments give the parent first and then the subgroup, each with the same type
		// code 3 used when a group is added or removed.
		securityListener.removeRelation(realmName, parentGroupName, 3, subGroupName,3);
		return null;
	}
	
	synchronized public String addGroupIntoParentGroup(String subGroupName,String parentGroupName) throws NoSuchGroupException
	{
		if (!canEditRelation)
			return "Can not edit the group-subGroup relation when the GroupProvider isEnableEdit() method return false";
		
		BaseGroup subGroup = getBaseGroup(subGroupName);
		BaseGroup parentGroup = getBaseGroup(parentGroupName);
		// Rejects the link if either side already records it, so a half-recorded link also blocks
		// adding.
		if (subGroup.getParentGroupNames().contains(parentGroupName))
			return JSvrResource.getMessage ("SECURITY_ERR_70_HAVE_PARENTGROUP", new String[]{subGroupName, parentGroupName});
		if (parentGroup.getSubGroupNames().contains(subGroupName))
			return JSvrResource.getMessage ( "SECURITY_ERR_71_HAVE_SUBGROUP", new String[]{parentGroupName, subGroupName});
	

		try
		{
			groupProvider.addSubGroup(realmName,parentGroupName, subGroupName);
		}
		catch (JRCustomerException jrsEx)
		{
			ServiceLogger.logError(jrsEx);
			return JSvrResource.getMessage("SECURITY_M_04016", new String[]{subGroupName, parentGroupName});
		}
		catch(GroupExistsException ex)
		{
			ServiceLogger.logError(ex);
			return JSvrResource.getMessage("SECURITY_M_04028", new String[]{parentGroupName, subGroupName});
		}

		securityListener.addRelation(realmName,parentGroupName,3,subGroupName,3);

		return null;
	}



	public Enumeration getAllGroups()
	{
		// Copies the cache's array into a new Vector, so the enumeration reflects the groups at
		// call time. An empty array gives an empty enumeration.
		Group[] grps = cachedSecurityData.getAllGroups();
		Vector vec = new Vector();
		for(int i=0;i<grps.length;i++)
		{
			vec.add(grps[i]);
		}
		return vec.elements();
	}

	public Enumeration getAllGroupNames()
	{
		// Same snapshot as getAllGroups, yielding each group's name instead of the group.
		Group[] grps = cachedSecurityData.getAllGroups();
		Vector name = new Vector();
		for(int i=0;i<grps.length;i++)
		{
			name.add(grps[i].getName());
		}
		return name.elements();
	}
	
	
}
