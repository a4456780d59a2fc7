/*
 * Exposes only the deletion of links by role name.
 */
package jet.server.db.security2;

/** Role-to-group links. */
public interface RGProfileTable
{
	boolean deleteRecordByRoleName(String roleName);
}
