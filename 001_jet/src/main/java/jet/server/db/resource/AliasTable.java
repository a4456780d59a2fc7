/*
 * Stores resource aliases, each keyed by a principal name, a byte principal type and an alias
 * name, and carrying a parent alias, a repository name and a hidden flag. Add, update and delete
 * report success as a boolean; lookups return a single ResourceAlias or a Vector.
 */
package jet.server.db.resource;

import java.util.Vector;
import jet.server.api.admin.ResourceAlias;

/**
 * Resource aliases of users, roles and groups.
 */
public interface AliasTable {

	public boolean addRecord(String principal_name, byte principal_type, String alias_name, String parent_name, String repository_name, boolean hidden);

	public ResourceAlias getRecord(String principal_name, byte principal_type, String alias_name);

	public Vector getAliasesByPrincipal(String principal_name, byte principal_type);

	public boolean deleteRecord(String principal_name, byte principal_type, String alias_name);

	public Vector getAssignedAliasUsers();

	public Vector getAssignedAliasRoles();

	public Vector getAssignedAliasGroups();

	public boolean hiddenSubalias(String principal_name, byte principal_type, String subAlias_name);

	/**
	 * Returns the aliases of one principal that sit under the given parent alias.
	 */
	public Vector getAliasOfPrincipalByParent(String principal_name, byte principal_type, String parentAlias_name);

	public boolean updateRecord(String principal_name, byte principal_type, String alias_name, String parent_name, String repository_name, boolean hidden);

	public boolean updateResource(String old_name, String new_name);
}
