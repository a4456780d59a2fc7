/*
 * User-to-role table keyed by user name and role name; it also inherits delete by role name.
 */
package jet.server.db.security;

import java.util.Hashtable;

public interface UserProfileTable extends jet.server.db.security2.UserProfileTable
{
	UserProfileRecord addRecord(String userName, String roleName);
	boolean deleteRecord(String userName);
	boolean deleteRecord(String userName, String roleName);
	UserProfileRecord getRecord(String userName, String roleName);
	Hashtable[] getAllRecords();
}
