package jet.server.db.security;

import java.util.Hashtable;
import java.util.Vector;

public interface UserProfileTable extends jet.server.db.security2.UserProfileTable
{
	UserProfileRecord addRecord(String userName, String roleName);
	boolean deleteRecord(String userName);
	boolean deleteRecord(String userName, String roleName);
	Vector getParentRolesName(String userName);
	Vector getSubUsers(String roleName);
	int getParentRolesCount(String userName);
	int getSubUsersCount(String roleName);
	UserProfileRecord getRecord(String userName, String roleName);
	Hashtable[] getAllRecords();
	void close();
}
