/*
 * Builds, over one JDBC connection, the table objects of one built-in realm. These are the user,
 * role and group tables, four link tables, and the user-profile and ACL tables from the shared db
 * package. Each SecurityTable constructor creates its table when it is missing, so constructing
 * this object also sets up the schema. CachedSecurityDataImpl holds one of these directly, while
 * the DB providers look it up by realm name in SecurityDBEnv.
 */
package jet.server.jrc.security.custom.db;

import java.sql.Connection;

import jet.server.db.security.AclEntryTable;
import jet.server.db.security.AclEntryTableImpl;
import jet.server.db.security.JdbcDataTable;
import jet.server.db.security.UserProfileTable;
import jet.server.db.security.UserProfileTableImpl;
import jet.server.db.security2.RoleTable;

/**
 * The system tables of one built-in realm: users, roles, groups, their links and the ACL entries.
 */
public class SecurityDBBasic
{
	private JdbcDataTable dataTable;
	private SecurityTable userTable;
	private RoleTable roleTable;
	private SecurityTable groupTable;
	private PairTable roleProfileTable;
	private PairTable rgProfileTable;
	private PairTable groupProfileTable;
	private PairTable groupUserTable;
	private UserProfileTable userProfileTable;
	private AclEntryTable aclEntryTable;

	/**
	 * All tables share one JdbcDataTable and so one connection. SecurityTable serializes
	 * statements per table object only, not across tables.
	 */
	public SecurityDBBasic(Connection con)
	{
		dataTable = new JdbcDataTable(con);
		// enabled is the sixth column, which is why CachedSecurityDataImpl reads it at index 5.
		userTable = new SecurityTable(dataTable, "USERS_1", new String[] { "userName", "password", "email", "description", "fullName", "enabled" });
		roleTable = new RoleTableImpl(dataTable);
		groupTable = new SecurityTable(dataTable, "GROUPS_1", new String[] { "groupName", "description", "groupType" });
		// Role-column index 1 means that deleting a role by name clears the links where it is the
		// sub-role.
		roleProfileTable = new PairTable(dataTable, "ROLEPROFILES_1", "parentRole", "subRole", 1);
		// Index 0 here and in the two group tables selects the role or parent-group column.
		rgProfileTable = new PairTable(dataTable, "RGPROFILES_1", "roleName", "groupName", 0);
		groupProfileTable = new PairTable(dataTable, "GROUPPROFILES_1", "parentGroup", "subGroup", 0);
		groupUserTable = new PairTable(dataTable, "GUPROFILES_1", "groupName", "userName", 0);
		// These two come from factory methods of the shared db package rather than from
		// SecurityTable.
		userProfileTable = UserProfileTableImpl.newInstance(dataTable);
		aclEntryTable = AclEntryTableImpl.newInstance(dataTable);
	}

	public SecurityTable getUserTable() { return userTable; }
	public RoleTable getRoleTable() { return roleTable; }
	public SecurityTable getGroupTable() { return groupTable; }
	public PairTable getRoleProfileTable() { return roleProfileTable; }
	public PairTable getRgProfileTable() { return rgProfileTable; }
	public PairTable getGroupProfileTable() { return groupProfileTable; }
	public PairTable getGroupUserTable() { return groupUserTable; }
	public UserProfileTable getUserProfileTable() { return userProfileTable; }
	public AclEntryTable getAclEntryTable() { return aclEntryTable; }
}
