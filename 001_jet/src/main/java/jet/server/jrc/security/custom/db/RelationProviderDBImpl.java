/*
 * Adds and removes role-group and role-user links in the tables of the realm named by the caller,
 * which are found through SecurityDBEnv. Each failure becomes a JRCustomerException, or a
 * GroupExistsException for a duplicate role-group link, carrying a numeric code and the affected
 * name.
 */
package jet.server.jrc.security.custom.db;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.relation.RoleGroupRelationProvider;
import jet.server.api.custom.security.relation.RoleUserRelationProvider;
import jet.server.api.exception.GroupExistsException;

/** Role-group and role-user links of the built-in realm. */
public class RelationProviderDBImpl implements RoleGroupRelationProvider, RoleUserRelationProvider
{
	/**
	 * A realm with no registered tables, null included, fails here before any table is touched.
	 */
	private static SecurityDBBasic base(String realm) throws JRCustomerException
	{
		SecurityDBBasic sdb = SecurityDBEnv.getSecurityDBBasic(realm);
		if (sdb == null)
			throw new JRCustomerException(630044, new String[] { realm }, null);
		return sdb;
	}

	public void addGroupToRole(String realm, String roleName, String groupName) throws JRCustomerException, GroupExistsException
	{
		PairTable t = base(realm).getRgProfileTable();
		// Looks up the pair first, so that an existing link is reported as GroupExistsException
		// instead of being inserted again.
		if (t.getRecord(roleName, groupName) != null)
			throw new GroupExistsException(630042, new String[] { groupName }, null);
		if (t.addRecord(roleName, groupName) == null)
			throw new JRCustomerException(630059, new String[] { groupName }, null);
	}

	public void removeGroupFromRole(String realm, String roleName, String groupName) throws JRCustomerException
	{
		// PairTable.deleteRecord returns false only on an SQL error, so removing a link that does
		// not exist still succeeds.
		if (!base(realm).getRgProfileTable().deleteRecord(roleName, groupName))
			throw new JRCustomerException(630058, new String[] { groupName }, null);
	}

	public void addUserToRole(String realm, String roleName, String userName) throws JRCustomerException
	{
		// User-profile records take the user first and then the role, the reverse of the
		// role-group table. No duplicate check is made here.
		if (base(realm).getUserProfileTable().addRecord(userName, roleName) == null)
			throw new JRCustomerException(630059, new String[] { userName }, null);
	}

	public void removeUserFromRole(String realm, String roleName, String userName) throws JRCustomerException
	{
		if (!base(realm).getUserProfileTable().deleteRecord(userName, roleName))
			throw new JRCustomerException(630058, new String[] { userName }, null);
	}
}
