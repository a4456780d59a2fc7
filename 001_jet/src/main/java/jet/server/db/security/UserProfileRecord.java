/*
 * Serializable pair of a user name and a role name, with a no-argument constructor and setters for
 * filling it one field at a time.
 */
package jet.server.db.security;

import java.io.Serializable;

/** One user-to-role link. */
public class UserProfileRecord implements Serializable
{
	private String userName;
	private String roleName;

	public UserProfileRecord()
	{
	}

	public UserProfileRecord(String userName, String roleName)
	{
		this.userName = userName;
		this.roleName = roleName;
	}

	public String getUserName() { return userName; }
	public String getRoleName() { return roleName; }
	public void setUserName(String userName) { this.userName = userName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
}
