package jet.server.jrc.security;

import java.security.acl.Permission;
import java.util.Arrays;
import java.util.Vector;

import jet.cs.jacl.JAcl;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.security.cache.CachedSecurityDataImpl;
import jet.server.jrc.security.custom.db.SecurityDBBasic;

/**
 * The cached data of one realm with the realm-wide listings and the ACLs of its system tables.
 */
public class ExCachedSecurityDataImpl extends CachedSecurityDataImpl implements ExSecurityData
{
	public ExCachedSecurityDataImpl(String realmName, SecurityDBBasic sdb)
	{
		super(realmName, sdb);
	}

	public Vector getAllUsers(String realm)
	{
		if (getRealmName().equals(realm))
			return new Vector(Arrays.asList(getAllUsers()));
		SecurityService ss = Realm.find(realm);
		return ss == null ? new Vector() : ss.getAllUsers();
	}

	public Vector getAllRoles(String realm)
	{
		if (getRealmName().equals(realm))
			return new Vector(Arrays.asList(getAllRoles()));
		SecurityService ss = Realm.find(realm);
		return ss == null ? new Vector() : ss.getAllRoles();
	}

	public Vector getAllGroups(String realm)
	{
		if (getRealmName().equals(realm))
			return new Vector(Arrays.asList(getAllGroups()));
		SecurityService ss = Realm.find(realm);
		return ss == null ? new Vector() : ss.getAllGroups();
	}

	/** The ACL whose id is the given name. */
	public JAcl getAcl(String name, int revision_id)
	{
		int id = Integer.parseInt(name);
		return new AclImpl(id, getSecurityDB().getAclEntryTable().getAclEntryRecords(id));
	}

	/** The realm-wide ACL (id 0). */
	public JAcl getExtendAcl()
	{
		return getAcl("0", 0);
	}

	/** The permissions the principal (1 user, 2 role, 3 group) holds on the node of the given path. */
	public Permission[] getUserPermissions(String usergroup, String node, int type)
	{
		return Realm.permissionsOf(getRealmName(), usergroup, node, type);
	}
}
