/*
 * Holds one LDAP user's name, a list of the names of the groups it belongs to, and a string
 * property table; equality and hash code depend only on the user name.
 */
package jet.server.jrc.security.ldap;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.jrc.security.ldap.intf.LDAPUser;

public class LDAPUserImpl implements Serializable, LDAPUser {

	private Vector groupNames;
	private Hashtable properties;
	private String userName = "temp_user";

	public LDAPUserImpl() {
		groupNames = new Vector();
		properties = new Hashtable(10);
	}

	public LDAPUserImpl(String userName) {
		this();
		this.userName = userName;
	}

	/**
	 * A missing key reads as an empty string, never null.
	 */
	public String getProperty(String key) {
		String value = (String) properties.get(key);
		return (value == null) ? "" : value;
	}
	public Vector getGroupNames() {
		return groupNames;
	}
	public String getName() {
		return userName;
	}

	public boolean equals(Object obj) {
		if (obj instanceof LDAPUser) {
			return ((LDAPUser) obj).getName().equals(userName);
		}

		return false;
	}

	public String toString() {
		return new StringBuffer().append("LDAP User[ ").append(
			userName).append(" ]").toString();
	}

	public int hashCode() {
		return userName.hashCode();
	}

	public void setName(String name) {
		userName = name;
	}

	public void setProperties(String key, String value) {
		properties.put(key, value);
	}

	public void addGroup(String groupName) {
		// Adding a group name that is already present is ignored, so the list holds each name
		// once.
		if (!groupNames.contains(groupName)) {
			groupNames.add(groupName);
		}

	}
	public void removeGroup(String groupName) {
		if (groupNames.contains(groupName)) {
			groupNames.remove(groupName);
		}
	}

}
