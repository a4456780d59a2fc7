/*
 * Exposes only the deletion of user profile records by role name.
 */
package jet.server.db.security2;

public interface UserProfileTable
{
	boolean deleteRecordByRoleName(String roleName);
}
