/*
 * Creates and removes groups and parent-sub group links in the tables of the realm named by the
 * caller, found through SecurityDBEnv. Failures become JRCustomerException, or
 * GroupExistsException for a duplicate sub-group link.
 */
package jet.server.jrc.security.custom.db.group;

import java.util.Properties;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.group.GroupProvider;
import jet.server.api.exception.GroupExistsException;
import jet.server.jrc.security.custom.db.SecurityDBBasic;
import jet.server.jrc.security.custom.db.SecurityDBEnv;

/** Groups of the built-in realm over its system tables. */
public class GroupProviderDBImpl implements GroupProvider
{
	/**
	 * Property key whose value is stored in the groupType column.
	 */
	public static String TAG_GROUP_DB_TYPE = "group_db_type";

	private static SecurityDBBasic base(String realm) throws JRCustomerException
	{
		SecurityDBBasic sdb = SecurityDBEnv.getSecurityDBBasic(realm);
		if (sdb == null)
			throw new JRCustomerException(630044, new String[] { realm }, null);
		return sdb;
	}

	public void addGroup(String realm, Properties props) throws JRCustomerException
	{
		String name = props.getProperty("group_name");
		// Missing description and type default to empty text and "0".
		if (!base(realm).getGroupTable().insert(new String[] { name, props.getProperty("group_description", ""), props.getProperty(TAG_GROUP_DB_TYPE, "0") }))
			throw new JRCustomerException(630059, new String[] { name }, null);
	}

	public void removeGroup(String realm, String groupName) throws JRCustomerException
	{
		SecurityDBBasic sdb = base(realm);
		// Only a failed delete of the group row aborts the call; the cleanups after it ignore
		// their results.
		if (!sdb.getGroupTable().delete(new String[] { groupName }))
			throw new JRCustomerException(630058, new String[] { groupName }, null);
		// Drops the links where the group is parent or sub-group, then its user links, then the
		// role links, which RGPROFILES_1 keeps in column 1, and finally its ACL entries.
		sdb.getGroupProfileTable().deleteAllOf(groupName);
		sdb.getGroupUserTable().deleteRecord(groupName);
		sdb.getRgProfileTable().deleteBy(1, groupName);
		sdb.getAclEntryTable().deleteRecord(groupName, (byte) 3);
	}

	public void addSubGroup(String realm, String parentGroupName, String subGroupName) throws JRCustomerException, GroupExistsException
	{
		SecurityDBBasic sdb = base(realm);
		// An existing pair is reported as GroupExistsException instead of being inserted again.
		if (sdb.getGroupProfileTable().getRecord(parentGroupName, subGroupName) != null)
			throw new GroupExistsException(630042, new String[] { subGroupName }, null);
		if (sdb.getGroupProfileTable().addRecord(parentGroupName, subGroupName) == null)
			throw new JRCustomerException(630059, new String[] { subGroupName }, null);
	}

	public void removeSubGroup(String realm, String parentGroupName, String subGroupName) throws JRCustomerException
	{
		if (!base(realm).getGroupProfileTable().deleteRecord(parentGroupName, subGroupName))
			throw new JRCustomerException(630058, new String[] { subGroupName }, null);
	}
}
