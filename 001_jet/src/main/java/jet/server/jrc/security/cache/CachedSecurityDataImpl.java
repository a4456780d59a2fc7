/*
 * Builds an in-memory copy of one realm's users, roles and groups from the tables of a
 * SecurityDBBasic, and answers lookups by name from it. reload reads the user, role and group
 * tables into fresh Hashtables keyed by name. It then attaches the links from the four pair tables
 * and the user-profile table to those objects, and only at the end replaces the three maps.
 * Lookups read whichever maps were last assigned, and each map is replaced whole, never edited in
 * place. The providers handed out are new DB-backed instances; the shown group and relation
 * providers find their tables by realm name through SecurityDBEnv, not through the sdb held here.
 */
package jet.server.jrc.security.cache;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.cs.jacl.SecurityData;
import jet.server.api.custom.security.group.GroupProvider;
import jet.server.api.custom.security.relation.RoleGroupRelationProvider;
import jet.server.api.custom.security.relation.RoleUserRelationProvider;
import jet.server.api.custom.security.role.RoleProvider;
import jet.server.db.security2.RoleRecord;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.User;
import jet.server.jrc.security.GroupImpl;
import jet.server.jrc.security.RoleImpl;
import jet.server.jrc.security.UserImpl;
import jet.server.jrc.security.custom.db.PairTable;
import jet.server.jrc.security.custom.db.RelationProviderDBImpl;
import jet.server.jrc.security.custom.db.SecurityDBBasic;
import jet.server.jrc.security.custom.db.group.GroupProviderDBImpl;
import jet.server.jrc.security.custom.db.role.RoleProviderDBImpl;

/**
 * The users, roles and groups of one realm with their links, read from the realm's system tables.
 */
public class CachedSecurityDataImpl implements SecurityData
{
	private String realmName;
	private SecurityDBBasic sdb;
	/**
	 * Created once per cache; the getters below always return these same instances.
	 */
	private RoleProvider roleProvider = new RoleProviderDBImpl();
	private GroupProvider groupProvider = new GroupProviderDBImpl();
	/**
	 * A single object serves as both the role-group and the role-user relation provider.
	 */
	private RelationProviderDBImpl relationProvider = new RelationProviderDBImpl();
	/**
	 * User name to UserImpl, as last built by reload.
	 */
	private Hashtable users = new Hashtable();
	/**
	 * Role name to RoleImpl, with sub-roles, parent roles, users and groups attached by reload.
	 */
	private Hashtable roles = new Hashtable();
	/**
	 * Group name to GroupImpl, with roles, sub-groups, parent groups and users attached by reload.
	 */
	private Hashtable groups = new Hashtable();

	public CachedSecurityDataImpl(String realmName, SecurityDBBasic sdb)
	{
		this.realmName = realmName;
		this.sdb = sdb;
		// Loads at once, so the tables must be readable when the cache is built; a query failure
		// in SecurityTable comes out of here as a RuntimeException.
		reload();
	}

	/**
	 * Synchronized so that two reloads, for example from several SecurityListenerSynImpl events,
	 * do not interleave; the lookups below take no lock.
	 */
	public synchronized void reload()
	{
		// Builds into local maps, so a query exception halfway leaves the previous maps in use.
		Hashtable u = new Hashtable(), r = new Hashtable(), g = new Hashtable();
		Vector rows = sdb.getUserTable().select(new String[0]);
		for (int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[]) rows.get(i);
			// USERS_1 columns are userName, password, email, description, fullName and enabled. A
			// user counts as enabled unless the last column holds exactly "false", so null or
			// "FALSE" both give enabled.
			u.put(row[0], new UserImpl(row[0], row[1], row[2], row[3], row[4], !"false".equals(row[5])));
		}
		Vector rrs = sdb.getRoleTable().getAllRoles();
		for (int i = 0; i < rrs.size(); i++)
		{
			RoleRecord rr = (RoleRecord) rrs.get(i);
			r.put(rr.getName(), new RoleImpl(rr.getName(), rr.isBuiltin(), rr.getDescription(), rr.getType()));
		}
		rows = sdb.getGroupTable().select(new String[0]);
		for (int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[]) rows.get(i);
			// GROUPS_1 columns are groupName, description and groupType; the type text goes
			// through CSUtil.parseInt, and every group is built with builtin false.
			g.put(row[0], new GroupImpl(row[0], false, row[1], CSUtil.parseInt(row[2])));
		}
		// Each ROLEPROFILES_1 row is (parentRole, subRole). The link is recorded on both roles
		// only when both exist, so rows that name a missing role are skipped.
		for (String[] l : links(sdb.getRoleProfileTable()))
			if (r.get(l[0]) != null && r.get(l[1]) != null)
			{
				((RoleImpl) r.get(l[0])).addSubRole(l[1]);
				((RoleImpl) r.get(l[1])).addParentRole(l[0]);
			}
		// Element 1 of getAllRecords is read with role names as keys and Vectors of user names as
		// values.
		Hashtable userRoles = sdb.getUserProfileTable().getAllRecords()[1];
		for (Enumeration e = userRoles.keys(); e.hasMoreElements();)
		{
			String role = (String) e.nextElement();
			Vector us = (Vector) userRoles.get(role);
			// The loop condition also checks the role, so all users of an unknown role are
			// skipped; the user names themselves are not checked against u.
			for (int i = 0; r.get(role) != null && i < us.size(); i++)
				((RoleImpl) r.get(role)).addSubUser((String) us.get(i));
		}
		// RGPROFILES_1 rows are (roleName, groupName); both sides must exist.
		for (String[] l : links(sdb.getRgProfileTable()))
			if (r.get(l[0]) != null && g.get(l[1]) != null)
			{
				((RoleImpl) r.get(l[0])).addGroup(l[1]);
				((GroupImpl) g.get(l[1])).addRole(l[0]);
			}
		for (String[] l : links(sdb.getGroupProfileTable()))
			if (g.get(l[0]) != null && g.get(l[1]) != null)
			{
				((GroupImpl) g.get(l[0])).addSubGroup(l[1]);
				((GroupImpl) g.get(l[1])).addParentGroup(l[0]);
			}
		// GUPROFILES_1 rows are (groupName, userName); only the group is checked, so a user name
		// with no user row is still attached.
		for (String[] l : links(sdb.getGroupUserTable()))
			if (g.get(l[0]) != null)
				((GroupImpl) g.get(l[0])).addUser(l[1]);
		// The maps are assigned only after every link is attached.
		users = u;
		roles = r;
		groups = g;
	}

	/**
	 * Each element of PairTable.getAll is a two-entry String[] in column order, so l[0] is the
	 * parent side and l[1] the member side.
	 */
	private static String[][] links(PairTable t)
	{
		return (String[][]) t.getAll().toArray(new String[0][]);
	}

	public String getRealmName() { return realmName; }
	public SecurityDBBasic getSecurityDB() { return sdb; }
	public RoleProvider getRoleProvider() { return roleProvider; }
	public GroupProvider getGroupProvider() { return groupProvider; }
	public RoleGroupRelationProvider getRoleGroupRelationProvider() { return relationProvider; }
	public RoleUserRelationProvider getRoleUserRelationProvider() { return relationProvider; }

	/**
	 * A null name returns null here, because Hashtable.get throws on a null key.
	 */
	public BaseUser getUser(String name) { return name == null ? null : (BaseUser) users.get(name); }
	public User getIntegrityUser(String name) { return (User) getUser(name); }
	public BaseRole getRole(String name) { return name == null ? null : (BaseRole) roles.get(name); }
	public Role getIntegrityRole(String name) { return (Role) getRole(name); }
	public BaseGroup getGroup(String name) { return name == null ? null : (BaseGroup) groups.get(name); }
	public Group getIntegrityGroup(String name) { return (Group) getGroup(name); }
	/**
	 * Array order follows the Hashtable's iteration order; nothing is sorted.
	 */
	public User[] getAllUsers() { return (User[]) users.values().toArray(new User[0]); }
	public Role[] getAllRoles() { return (Role[]) roles.values().toArray(new Role[0]); }
	public Group[] getAllGroups() { return (Group[]) groups.values().toArray(new Group[0]); }
}
