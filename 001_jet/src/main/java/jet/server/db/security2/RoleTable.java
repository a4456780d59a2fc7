/*
 * Contract for storing roles as RoleRecord objects: add, look up by name, list all or names only,
 * delete, and close.
 */
package jet.server.db.security2;

import java.util.Vector;

public interface RoleTable {
	public RoleRecord addRecord(String roleName, boolean builtin,
			String description, int type);

	public boolean deleteRole(String roleName);

	public RoleRecord getRole(String name);

	public Vector getAllRoles();

	public Vector getAllRolesName();

	public void close();
}
