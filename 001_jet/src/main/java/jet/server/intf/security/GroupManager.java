package jet.server.intf.security;

import java.util.Enumeration;

import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.InUseException;
import jet.server.api.exception.NoSuchGroupException;

/** Maintains users, groups allocated in the system. It also
 * provides methods to add, remove, and query them. */
public interface GroupManager
{
	/**
	 * Adds a group.
	 * @param strGroupName       group name.
	 * @param strDescription     Description to the group.
	 * @param groupTypeId        Indicates the group type.
	 * @return                   New group's ID.
	 * @throws GroupExistsException  This exception thrown when the group name already exists.
	 */
	String addNewGroup(String strGroupName, String strDescription, int groupTypeId ) throws GroupExistsException;

	/**
	 * Removes a group name.
	 * @param strGroupName  group name.
	 * @return    Returns the group ID of removed group.
	 */
	String removeGroup(String strGroupName) throws NoSuchGroupException, InUseException;

	/**
	 * Retrieves group object given group name.
	 * @param strGroupName   Group name.
	 * @return    Group object.
	 */
	Group getGroup(String strGroupName) throws NoSuchGroupException;

	/**
	 * Removes subgroup from parent group.
	 * @param strSubGroupName  Subgroup's name.
	 * @param strParentGroupName  Parent group's name.
	 * @return    Returns group ID of the subgroup removed.
	 */
	String removeGroupFromParentGroup( String strSubGroupName, String strParentGroupName ) throws NoSuchGroupException;

	/**
	 * Adds subgroup into parentGroup.
	 * @param strSubGroupName    Subgroup's name.
	 * @param parentGroupName    parentGroup's name.
	 * @return   Group ID of added subgroup.
	 */
	String addGroupIntoParentGroup( String strSubGroupName, String parentGroupName ) throws NoSuchGroupException;

	/**
	 * Returns all the group enumeration in the system.
	 */
	Enumeration getAllGroups();

	/**
	 * Returns all the group names in the system.
	 */
	Enumeration getAllGroupNames();
}
