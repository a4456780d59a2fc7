/*
 * Looks up, adds and deletes role-to-sub-role links keyed by role name and sub-role name; two of
 * the deletes take only a role name.
 */
package jet.server.db.security2;

import java.util.Vector;

/** Role-to-sub-role links. */
public interface RoleProfileTable
{
	Vector getSubRoles(String roleName);
	Object getRecord(String roleName, String subRoleName);
	Object addRecord(String roleName, String subRoleName);
	boolean deleteRecord(String roleName, String subRoleName);
	boolean deleteRecord(String roleName);
	boolean deleteRecordByRoleName(String roleName);
}
