/*
 * Holds one realm user: name, password, e-mail, description, full name and enabled flag, all set
 * once in the constructor with no setters. Realm reads the password and enabled flag for login,
 * expiry and password checks, and copies the other fields when it rewrites a user's password row.
 */
package jet.server.jrc.security;

import java.io.Serializable;

import jet.server.intf.security.User;

/** A user of a realm. */
public class UserImpl implements User, Serializable
{
	private String name;
	private String password;
	private String email;
	private String description;
	private String fullName;
	/**
	 * A false value makes Realm refuse login, treat the account as expired and return a null
	 * password.
	 */
	private boolean enabled;

	public UserImpl(String name, String password, String email, String description, String fullName, boolean enabled)
	{
		this.name = name;
		this.password = password;
		this.email = email;
		this.description = description;
		this.fullName = fullName;
		this.enabled = enabled;
	}

	public String getName() { return name; }
	public String getPassword() { return password; }
	public String getEmail() { return email; }
	public String getDescription() { return description; }
	public String getFullName() { return fullName; }
	public boolean isEnabled() { return enabled; }
}
