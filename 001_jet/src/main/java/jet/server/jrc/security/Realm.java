/*
 * Serves one security realm over the system tables reached through SecurityDBBasic, with an
 * ExCachedSecurityDataImpl cache answering every principal lookup. The constructor seeds the two
 * built-in roles and registers the realm in a static table that find, get and Realm.permissionsOf
 * read. Writes to users, role links, group links and passwords go to the tables first and then
 * reload the cache, while ACL entries are read and written straight in the tables. A permission
 * check expands the user's groups and roles through their parent chains, then looks upward from
 * the node for the nearest node with ACL entries. setResourceTree must be called before
 * permissionsOf, which dereferences the tree.
 */
package jet.server.jrc.security;

import java.security.acl.Permission;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import jet.JSvrResource;
import jet.cs.jacl.JPermissionImpl;
import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRealmException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.exception.UserExistsException;
import jet.server.db.security.AclEntryRecord;
import jet.server.db.security.AclEntryTable;
import jet.server.intf.resource.Node;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.jrc.resource.NodeImpl;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.custom.db.SecurityDBBasic;
import jet.server.jrc.security.custom.db.SecurityDBEnv;
import jet.server.jrc.security.custom.db.SecurityTable;
import jet.server.jrc.security.ldap.LDAPData;

/**
 * One security realm over its system tables: users, roles, groups and the permissions on nodes.
 * Principal types: 1 user, 2 role, 3 group.
 */
public class Realm implements SecurityService
{
	public static final String ADMIN_ROLE = "administrators";
	public static final String EVERYONE_ROLE = "everyone";

	/**
	 * Registry of realms by name, filled by the constructor; a later realm with the same name
	 * replaces the earlier one.
	 */
	private static Hashtable realms = new Hashtable();

	private String name;
	private SecurityDBBasic sdb;
	/**
	 * Cache behind every user, role and group lookup; it sees table writes only after reload().
	 */
	private ExCachedSecurityDataImpl data;
	private RoleManager roleManager;
	private GroupManagerImpl groupManager;
	private SecurityWebUIController uiController;
	private Vector folderListeners = new Vector();
	/**
	 * Null until setResourceTree is called.
	 */
	private ResourceTreeManagerImpl tree;

	public Realm(String name, Connection con, SecurityWebUIController uiController)
	{
		this.name = name;
		this.uiController = uiController;
		sdb = new SecurityDBBasic(con);
		// Makes this realm's tables known to SecurityDBEnv under the realm name.
		SecurityDBEnv.setSecurityDBBasic(name, sdb);
		data = new ExCachedSecurityDataImpl(name, sdb);
		roleManager = new RoleManager(new RoleDataManager(data, uiController));
		groupManager = new GroupManagerImpl(new GroupDataManager(data, uiController));
		// Adds each built-in role the cache lacks; the reload that follows lets the cache see the
		// new rows.
		for (String role : new String[] { ADMIN_ROLE, EVERYONE_ROLE })
			if (data.getRole(role) == null)
				sdb.getRoleTable().addRecord(role, true, "", 0);
		data.reload();
		// Registration comes last, so find() returns a realm only once its built-in roles exist.
		realms.put(name, this);
	}

	public static Realm get(String realmName) throws NoSuchRealmException
	{
		Realm realm = find(realmName);
		if (realm == null)
			throw new NoSuchRealmException(630000, new String[] { realmName }, null);
		return realm;
	}

	public static Iterator getRealmNames()
	{
		// Copies the names into a new Vector, so the iterator does not follow the live key set and
		// misses realms added later.
		return new Vector(realms.keySet()).iterator();
	}

	public String getName() { return name; }
	public RoleManager getRoleManager() { return roleManager; }
	public GroupManagerImpl getGroupManager() { return groupManager; }
	public ExSecurityData getSecurityData() { return data; }
	public ResourceTreeManagerImpl getResourceTree() { return tree; }
	public void setResourceTree(ResourceTreeManagerImpl tree) { this.tree = tree; }

	/** The realm of that name, or null. */
	public static Realm find(String realmName)
	{
		// The null check is needed because Hashtable.get(null) throws NullPointerException.
		return realmName == null ? null : (Realm) realms.get(realmName);
	}

	// ---- users and their links (null = done, else a message)

	public synchronized String addNewUser(String userName, String password, String email, String description, String fullName, boolean isEnabled) throws UserExistsException
	{
		// A refused edit action returns a message instead of throwing; only a duplicate name
		// throws.
		if (!uiController.isEditing(SecurityWebUIController.ACTION_ADD_USER))
			return "Can not add new user";
		if (data.getUser(userName) != null)
			throw new UserExistsException(630003, new String[] { userName }, null);
		if (!sdb.getUserTable().insert(new String[] { userName, password, email, description, fullName, String.valueOf(isEnabled) }))
			return JSvrResource.getMessage("SECURITY_M_03001", (Object) userName);
		data.reload();
		return null;
	}

	public synchronized String removeUser(String userName, String realm) throws NoSuchUserException
	{
		// Throws NoSuchUserException before anything is deleted; then removes the row, its role
		// links, its group links (by column 1) and its ACL entries of principal type 1.
		getUser(userName);
		sdb.getUserTable().delete(new String[] { userName });
		sdb.getUserProfileTable().deleteRecord(userName);
		sdb.getGroupUserTable().deleteBy(1, userName);
		sdb.getAclEntryTable().deleteRecord(userName, (byte) 1);
		data.reload();
		return null;
	}

	public synchronized String addSubUserToRole(String roleName, String userName) throws NoSuchRoleException, NoSuchUserException
	{
		getUser(userName);
		getRole(roleName);
		// Checking for the link first makes adding the same user to a role twice a no-op.
		if (sdb.getUserProfileTable().getRecord(userName, roleName) == null)
			sdb.getUserProfileTable().addRecord(userName, roleName);
		data.reload();
		return null;
	}

	public synchronized String addUserToGroup(String groupName, String userName) throws NoSuchGroupException, NoSuchUserException
	{
		getUser(userName);
		getGroup(groupName);
		if (sdb.getGroupUserTable().getRecord(groupName, userName) == null)
			sdb.getGroupUserTable().addRecord(groupName, userName);
		data.reload();
		return null;
	}

	public synchronized String removeUserFromGroup(String groupName, String userName) throws NoSuchGroupException, NoSuchUserException
	{
		getUser(userName);
		getGroup(groupName);
		sdb.getGroupUserTable().deleteRecord(groupName, userName);
		data.reload();
		return null;
	}

	// ---- SecurityService

	public boolean isValidUser(String userName, String password)
	{
		// A disabled local user is refused even if LDAP would accept them. An unknown user, or one
		// with a null or empty stored password, falls through to LDAP, so an empty local password
		// never matches locally.
		UserImpl user = (UserImpl) data.getUser(userName);
		if (user != null && !user.isEnabled())
			return false;
		if (user != null && user.getPassword() != null && user.getPassword().length() > 0 && user.getPassword().equals(password))
			return true;
		return LDAPData.isEnabled() && LDAPData.isValidUser(userName, password);
	}

	public boolean isAdminUser(String userName)
	{
		// Only local users qualify; the admin role may come directly, through a group or through a
		// parent role.
		return data.getUser(userName) != null && allRolesOf(userName).contains(ADMIN_ROLE);
	}

	public User getUser(String userName) throws NoSuchUserException
	{
		// Integrity lookups throw 630003 instead of returning null; getIntegrityUser delegates
		// here.
		User user = data.getIntegrityUser(userName);
		if (user == null)
			throw new NoSuchUserException(630003, new String[] { userName }, null);
		return user;
	}

	public User getIntegrityUser(String userName) throws NoSuchUserException
	{
		return getUser(userName);
	}

	public Vector getAllUsers()
	{
		return data.getAllUsers(name);
	}

	public Vector getUsersNameByRole(String roleName) throws NoSuchRoleException
	{
		// Returns only the direct members of the role, not users reached through groups or
		// sub-roles.
		return new Vector(getRole(roleName).getSubUserNames());
	}

	public Role getRole(String roleName) throws NoSuchRoleException
	{
		Role role = data.getIntegrityRole(roleName);
		if (role == null)
			throw new NoSuchRoleException(630002, new String[] { roleName }, null);
		return role;
	}

	public Vector getAllRoles()
	{
		return data.getAllRoles(name);
	}

	public Vector getRolesNameByUser(String userName) throws NoSuchUserException
	{
		getUser(userName);
		Vector v = new Vector();
		// Lists only roles naming the user directly, unlike getReferRoles, which also follows
		// groups, parents and everyone.
		Role[] roles = data.getAllRoles();
		for (int i = 0; i < roles.length; i++)
			if (roles[i].getSubUserNames().contains(userName))
				v.add(roles[i].getName());
		return v;
	}

	public Group getGroup(String groupName) throws NoSuchGroupException
	{
		Group group = data.getIntegrityGroup(groupName);
		if (group == null)
			throw new NoSuchGroupException(630001, new String[] { groupName }, null);
		return group;
	}

	public Vector getAllGroups()
	{
		return data.getAllGroups(name);
	}

	public Vector getGroupsNameByUser(String userName) throws NoSuchUserException
	{
		getUser(userName);
		Vector v = new Vector();
		Group[] groups = data.getAllGroups();
		for (int i = 0; i < groups.length; i++)
			if (groups[i].getUserNames().contains(userName))
				v.add(groups[i].getName());
		return v;
	}

	public Vector getUsersNameByGroup(String groupName) throws NoSuchGroupException
	{
		return new Vector(getGroup(groupName).getUserNames());
	}

	public synchronized String changePassword(boolean checkOld, String userName, String oldPassword, String newPassword, String realmName) throws NoSuchUserException
	{
		UserImpl user = (UserImpl) getUser(userName);
		// With checkOld set, a null stored password always fails. The row is deleted and inserted
		// again, copying the other fields from the cached user.
		if (checkOld && (user.getPassword() == null || !user.getPassword().equals(oldPassword)))
			return JSvrResource.getMessage("SECURITY_ERR_14_WRONG_PASSWORD");
		SecurityTable t = sdb.getUserTable();
		t.delete(new String[] { userName });
		t.insert(new String[] { userName, newPassword, user.getEmail(), user.getDescription(), user.getFullName(), String.valueOf(user.isEnabled()) });
		data.reload();
		return null;
	}

	/** No audit levels are kept, so no operation is audited. */
	public boolean getAuditState(String userName, int operType, boolean failed) throws NoSuchUserException
	{
		// An unknown user still throws before the constant false is returned.
		getUser(userName);
		return false;
	}

	public Vector getAllUsersName()
	{
		return names(data.getAllUsers());
	}

	public Vector getAllRolesName()
	{
		return names(data.getAllRoles());
	}

	public Vector getAllGroupsName()
	{
		return names(data.getAllGroups());
	}

	private static Vector names(Object[] principals)
	{
		Vector v = new Vector();
		// Picks getName by principal kind; anything that is neither group nor role is cast to
		// BaseUser, so another type throws ClassCastException.
		for (int i = 0; i < principals.length; i++)
			v.add(principals[i] instanceof jet.cs.jacl.BaseGroup ? ((jet.cs.jacl.BaseGroup) principals[i]).getName()
				: principals[i] instanceof jet.cs.jacl.BaseRole ? ((jet.cs.jacl.BaseRole) principals[i]).getName() : ((jet.cs.jacl.BaseUser) principals[i]).getName());
		return v;
	}

	public void addUserFolderListener(UserFolderListener listener)
	{
		folderListeners.add(listener);
	}

	/** Users of the role, or of the group, of that name. */
	public Vector getReferUsers(String roleOrGroupName) throws NoSuchUserException
	{
		// Roles are tried first, so when a role and a group share a name the role's members are
		// returned; an unknown name gives an empty Vector.
		Role role = data.getIntegrityRole(roleOrGroupName);
		if (role != null)
			return new Vector(role.getSubUserNames());
		Group group = data.getIntegrityGroup(roleOrGroupName);
		return group == null ? new Vector() : new Vector(group.getUserNames());
	}

	public Vector getReferRoles(String userName) throws NoSuchUserException
	{
		getUser(userName);
		return allRolesOf(userName);
	}

	public Vector getReferGroups(String groupName) throws NoSuchUserException
	{
		Vector v = new Vector();
		Group group = data.getIntegrityGroup(groupName);
		// Returns only the ancestor groups; the named group itself is left out.
		if (group != null)
			ancestors(group.getName(), v, true);
		return v;
	}

	/** Groups holding the user, with their ancestor groups. */
	private Vector allGroupsOf(String userName)
	{
		// Example: a user in g1 whose parent is g0 gives [g1, g0]; the contains check keeps each
		// group once.
		Vector v = new Vector();
		Group[] groups = data.getAllGroups();
		for (int i = 0; i < groups.length; i++)
			if (groups[i].getUserNames().contains(userName) && !v.contains(groups[i].getName()))
			{
				v.add(groups[i].getName());
				ancestors(groups[i].getName(), v, true);
			}
		return v;
	}

	/** Roles the user holds directly, through groups or as member of sub-roles, and everyone. */
	private Vector allRolesOf(String userName)
	{
		return allRolesOf(userName, allGroupsOf(userName));
	}

	/** As allRolesOf(userName), with the user's groups (allGroupsOf) already at hand. */
	private Vector allRolesOf(String userName, Vector groups)
	{
		Vector v = new Vector();
		Role[] roles = data.getAllRoles();
		for (int i = 0; i < roles.length; i++)
		{
			// Every user matches the everyone role. Otherwise membership is direct or through any
			// of the user's groups, ancestors included. Each match also pulls in its parent roles.
			boolean member = roles[i].getSubUserNames().contains(userName) || EVERYONE_ROLE.equals(roles[i].getName());
			for (int j = 0; !member && j < groups.size(); j++)
				member = roles[i].getGroupNames().contains(groups.get(j));
			if (member && !v.contains(roles[i].getName()))
			{
				v.add(roles[i].getName());
				ancestors(roles[i].getName(), v, false);
			}
		}
		return v;
	}

	/**
	 * Depth-first walk over parent names; skipping names already collected removes duplicates and
	 * also ends the walk on cycles.
	 */
	private void ancestors(String principal, Vector into, boolean group)
	{
		Vector parents = group ? data.getGroup(principal).getParentGroupNames() : data.getRole(principal).getParentRoleNames();
		for (int i = 0; i < parents.size(); i++)
			if (!into.contains(parents.get(i)))
			{
				into.add(parents.get(i));
				ancestors((String) parents.get(i), into, group);
			}
	}

	/** Granted and denied bits of the user on the node, from the nearest node with ACL entries. */
	private int[] masks(NodeImpl node, String userName, Vector roles, Vector groups)
	{
		// Only the first node upward with an ACL id above 0 and at least one entry decides. If
		// that node has entries for other principals only, the result is [0, 0] and higher nodes
		// are never consulted. With no such node at all, both masks are 0.
		for (; node != null; node = (NodeImpl) node.getParent())
		{
			Vector entries = node.getAclID() > 0 ? sdb.getAclEntryTable().getAclEntryRecords(node.getAclID()) : null;
			if (entries == null || entries.isEmpty())
				continue;
			int[] m = new int[2];
			for (int i = 0; i < entries.size(); i++)
			{
				AclEntryRecord e = (AclEntryRecord) entries.get(i);
				String p = e.getPrincipalName();
				if ((e.getPrincipalType() == 1 && p.equals(userName)) || (e.getPrincipalType() == 2 && roles.contains(p))
					|| (e.getPrincipalType() == 3 && groups.contains(p)))
				{
					// Grants and denials of all matching entries are ORed separately.
					m[0] |= e.getPosPermissions();
					m[1] |= e.getNegPermissions();
				}
			}
			return m;
		}
		return new int[2];
	}

	public boolean checkPermission(Node node, String username, Permission permission)
	{
		// An unknown user, or a permission that is not a JPermissionImpl, is refused.
		if (data.getUser(username) == null || !(permission instanceof JPermissionImpl))
			return false;
		Vector groups = allGroupsOf(username);
		Vector roles = allRolesOf(username, groups);
		// Administrators bypass the ACLs entirely.
		if (roles.contains(ADMIN_ROLE))
			return true;
		int bit = ((JPermissionImpl) permission).getMask();
		int[] m = masks((NodeImpl) node, username, roles, groups);
		// A denial wins over a grant. Example: granted 0b011 and denied 0b010 refuse bit 0b010 but
		// allow bit 0b001.
		return (m[0] & bit) != 0 && (m[1] & bit) == 0;
	}

	/**
	 * Reads only the node's own ACL, with no walk to parents, and matches the exact principal type
	 * and name without expanding roles or groups. Each entry contributes granted & ~denied before
	 * the OR, so a denial in one entry does not cancel a grant in another. An unknown realm or
	 * path gives an empty array.
	 */
	static Permission[] permissionsOf(String realm, String principal, String path, int type)
	{
		Vector v = new Vector();
		try
		{
			Realm r = get(realm);
			NodeImpl node = r.tree.getNodeByPath(path);
			Vector entries = r.sdb.getAclEntryTable().getAclEntryRecords(node.getAclID());
			int mask = 0;
			for (int i = 0; i < entries.size(); i++)
			{
				AclEntryRecord e = (AclEntryRecord) entries.get(i);
				if (e.getPrincipalType() == type && e.getPrincipalName().equals(principal))
					mask |= e.getPosPermissions() & ~e.getNegPermissions();
			}
			// Returns each permission from JSPermissionImpl.elements() whose mask shares a bit
			// with the combined mask.
			for (Enumeration en = JSPermissionImpl.elements(); en.hasMoreElements();)
			{
				JPermissionImpl p = (JPermissionImpl) en.nextElement();
				if ((mask & p.getMask()) != 0)
					v.add(p);
			}
		}
		catch (NoSuchRealmException | UnknownResource e)
		{
		}
		return (Permission[]) v.toArray(new Permission[0]);
	}

	/** Only administrators hold server privileges. */
	public boolean checkPrivilege(String username, String servername)
	{
		return isAdminUser(username);
	}

	public void clearPermissions(Node node)
	{
		int acl = ((NodeImpl) node).getAclID();
		// A node without its own ACL (id 0 or below) leaves the table untouched.
		if (acl > 0)
			sdb.getAclEntryTable().deleteRecord(acl);
	}

	/** [0] users, [1] roles, [2] groups: principal name to Integer of granted bits. */
	public Hashtable[] getPermissions(Node node)
	{
		// The array index is principal type minus 1; entries of other types are skipped, and only
		// granted bits are reported.
		Hashtable[] perms = new Hashtable[] { new Hashtable(), new Hashtable(), new Hashtable() };
		int acl = ((NodeImpl) node).getAclID();
		Vector entries = acl > 0 ? sdb.getAclEntryTable().getAclEntryRecords(acl) : new Vector();
		for (int i = 0; i < entries.size(); i++)
		{
			AclEntryRecord e = (AclEntryRecord) entries.get(i);
			if (e.getPrincipalType() >= 1 && e.getPrincipalType() <= 3)
				perms[e.getPrincipalType() - 1].put(e.getPrincipalName(), Integer.valueOf(e.getPosPermissions()));
		}
		return perms;
	}

	/** Replaces the node's entries in its own ACL (id = node id); returns the ACL id. */
	public synchronized int setPermissions(Node node, String user, Hashtable[] permission) throws NoSuchAclException
	{
		NodeImpl n = (NodeImpl) node;
		AclEntryTable t = sdb.getAclEntryTable();
		// Points the node at an ACL whose id equals its node id, then drops every entry of that
		// ACL and writes the given ones with zero denied bits. A null array just clears the ACL. A
		// failed add throws 630004 after the earlier entries are already written.
		if (n.getAclID() != n.getID())
			n.setAclID(n.getID());
		t.deleteRecord(n.getAclID());
		for (int type = 1; type <= 3 && permission != null; type++)
			for (Enumeration e = permission[type - 1].keys(); e.hasMoreElements();)
			{
				String p = (String) e.nextElement();
				int pos = ((Integer) permission[type - 1].get(p)).intValue();
				if (t.addRecord(n.getAclID(), (byte) type, p, pos, 0) == null)
					throw new NoSuchAclException(630004, new String[] { p }, null);
			}
		return n.getAclID();
	}

	public boolean removeUserPermissions(Node node, String user)
	{
		// Deletes the user's type-1 entry from the node's current ACL; the role and group variants
		// below use types 2 and 3.
		return sdb.getAclEntryTable().deleteRecord(((NodeImpl) node).getAclID(), user, (byte) 1);
	}

	public boolean removeRolePermissions(Node node, String role)
	{
		return sdb.getAclEntryTable().deleteRecord(((NodeImpl) node).getAclID(), role, (byte) 2);
	}

	public boolean removeGroupPermissions(Node node, String group)
	{
		return sdb.getAclEntryTable().deleteRecord(((NodeImpl) node).getAclID(), group, (byte) 3);
	}

	public int getDefaultAclID()
	{
		// The same id 0 that ExCachedSecurityDataImpl.getExtendAcl reads as the realm-wide ACL.
		return 0;
	}

	public String getPassword(String user) throws NoSuchUserException
	{
		// A disabled or unknown account gives null without throwing.
		return isExpired(user) ? null : getUser(user).getPassword();
	}

	/** Accounts carry no expiry date; a disabled or unknown account counts as expired. */
	public boolean isExpired(String user)
	{
		UserImpl u = (UserImpl) data.getUser(user);
		return u == null || !u.isEnabled();
	}

	public boolean isEditing(int actionCode)
	{
		return uiController.isEditing(actionCode);
	}

	public String[] getAllInheritRoleNames(String userName) throws NoSuchUserException
	{
		// All effective roles (groups, parent roles, everyone) minus the direct ones; an empty
		// result becomes null rather than an empty array.
		Vector v = getReferRoles(userName);
		v.removeAll(getRolesNameByUser(userName));
		return v.isEmpty() ? null : (String[]) v.toArray(new String[0]);
	}

	public String[] getAllInheritGroupNames(String userName) throws NoSuchUserException
	{
		getUser(userName);
		Vector v = allGroupsOf(userName);
		// Keeps only groups reached through ancestry; an empty result becomes null.
		v.removeAll(getGroupsNameByUser(userName));
		return v.isEmpty() ? null : (String[]) v.toArray(new String[0]);
	}

	/** Users of the role, of its sub-roles and of its groups (with their sub-groups). */
	public Vector getAllUserNamesByReferedRole(String strRoleName) throws NoSuchRoleException, NoSuchGroupException
	{
		// Checks every user's full role expansion. The role is looked up inside the loop, so with
		// no users an unknown name returns an empty Vector instead of throwing.
		Vector v = new Vector();
		Vector users = getAllUsersName();
		for (int i = 0; i < users.size(); i++)
			if (allRolesOf((String) users.get(i)).contains(getRole(strRoleName).getName()))
				v.add(users.get(i));
		return v;
	}

	public Vector getAllContainedUserNamesByGroup(String strGroupName) throws NoSuchGroupException
	{
		// Validates the group before scanning; each user's groups include ancestors, so members of
		// sub-groups are counted.
		getGroup(strGroupName);
		Vector v = new Vector();
		Vector users = getAllUsersName();
		for (int i = 0; i < users.size(); i++)
			if (allGroupsOf((String) users.get(i)).contains(strGroupName))
				v.add(users.get(i));
		return v;
	}
}
