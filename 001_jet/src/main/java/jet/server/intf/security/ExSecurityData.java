/*
 * Adds to SecurityData lookups of users, roles, groups, ACLs and a principal's permissions on a
 * node.
 */
package jet.server.intf.security;

import java.security.acl.Permission;
import java.util.Vector;

import jet.cs.jacl.JAcl;
import jet.cs.jacl.SecurityData;

public interface ExSecurityData extends SecurityData
{
	/**
	 * Realm-scoped overloads return untyped Vectors, while the no-argument overloads below return
	 * typed arrays.
	 */
	Vector getAllUsers(String realm);

	Vector getAllRoles(String realm);

	Vector getAllGroups(String realm);

	User[] getAllUsers();
	
	Role[] getAllRoles();
	
	Group[] getAllGroups();
	
	/* Retrieves Acl by name and type.
	 */
	JAcl getAcl( String name, int revision_id );
	
	/* Retrieves Extend ACL.
	 */
	JAcl getExtendAcl( );
	
	Permission[] getUserPermissions(String usergroup, String node, int type);
}
