/*
 * Holds one LDAP group's data in memory: four lists (user names, user DNs, subgroup names,
 * subgroup DNs), a string property table and the group name. The add methods keep each list free
 * of duplicates. Each add or remove method changes its list only when membership actually changes,
 * and then XORs the entry's hash code into the matching flag, so a flag reflects the list's
 * contents whatever order entries arrived in. Equality and hash code depend on the group name
 * alone, so two groups with the same name but different members compare equal.
 */
package jet.server.jrc.security.ldap;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.jrc.security.ldap.intf.LDAPGroup;

public class LDAPGroupImpl implements Serializable, LDAPGroup {

	private Vector userNames;
	private Vector subGroupNames;
	private Vector userDNs;
	private Vector subGroupDNs;
	private Hashtable properties;
	//each flag is the XOR of the hash codes of the entries in its list
	private int subGroupsFlag;
	private int usersFlag;
	private int subGroupDNsFlag;
	private int userDNsFlag;
	/**
	 * Default name kept when the no-argument constructor is used; equals and hashCode both read
	 * it.
	 */
	private String groupName = "temp_group";

	public LDAPGroupImpl() {
		userNames = new Vector();
		subGroupNames = new Vector();
		userDNs = new Vector();
		subGroupDNs = new Vector();
		properties = new Hashtable();
		subGroupsFlag = 0;
		usersFlag = 0;
		subGroupDNsFlag = 0;
		userDNsFlag = 0;
	}

	public LDAPGroupImpl(String groupName) {
		this();
		this.groupName = groupName;
	}

	public String getName() {
		return groupName;
	}

	public String getProperty(String key) {
		String value = (String) properties.get(key);
		// An absent key yields an empty string rather than null, so a missing property reads the
		// same as one stored as empty.
		return (value == null) ? "" : value;
	}

	public int getUsersFlag() {
		return usersFlag;
	}
	public int getSubGroupsFlag() {
		return subGroupsFlag;
	}
	public int getUsersDNsFlag() {
		return userDNsFlag;
	}
	public int getSubGroupDNsFlag() {
		return subGroupDNsFlag;
	}

	public Vector getUserNames() {
		return userNames;
	}

	public Vector getUserDNs() {
		return userDNs;
	}

	public Vector getSubGroupNames() {
		return subGroupNames;
	}

	public Vector getSubGroupDNs() {
		return subGroupDNs;
	}

	public void addSubGroup(String subName) {
		// The contains check keeps each name in the list once, so its hash enters the flag once;
		// e.g. adding "a" (hash 97) and then "b" (hash 98) leaves the flag at 97 ^ 98 = 3.
		if (!subGroupNames.contains(subName)) {
			subGroupNames.add(subName);
			int num = subName.hashCode();
			subGroupsFlag ^= num;
		}

	}
	public void removeSubGroup(String subName) {
		// XOR undoes itself, so removing "a" from a flag of 3 gives 3 ^ 97 = 98, the same value as
		// if only "b" had ever been added.
		if (subGroupNames.contains(subName)) {
			subGroupNames.remove(subName);
			int num = subName.hashCode();
			subGroupsFlag ^= num;
		}
	}
	public void addSubGroupDN(String subDN) {
		if (!subGroupDNs.contains(subDN)) {
			subGroupDNs.add(subDN);
			int num = subDN.hashCode();
			subGroupDNsFlag ^= num;
		}
	}
	public void removeSubGroupDN(String subDN) {
		if (subGroupDNs.contains(subDN)) {
			subGroupDNs.remove(subDN);
			int num = subDN.hashCode();
			subGroupDNsFlag ^= num;
		}
	}
	public boolean equals(Object obj) {
		if (obj instanceof LDAPGroup) {
			return ((LDAPGroup) obj).getName().equals(groupName);
		}
		return false;
	}

	public String toString() {
		return new StringBuffer().append("LDAP Group[ ").append(
			groupName).append(" ]").toString();
	}

	/**
	 * Hash of the name only, matching equals, which compares only names.
	 */
	public int hashCode() {
		return groupName.hashCode();
	}

	public void setName(String name) {
		groupName = name;
	}

	/**
	 * Hashtable rejects a null key or value with a NullPointerException.
	 */
	public void setProperties(String key, String value) {
		properties.put(key, value);
	}

	public void addUser(String userName) {
		if (!userNames.contains(userName)) {
			userNames.add(userName);
			int num = userName.hashCode();
			usersFlag ^= num;
		}

	}
	public void removeUser(String userName) {
		if (userNames.contains(userName)) {
			userNames.remove(userName);
			int num = userName.hashCode();
			usersFlag ^= num;
		}
	}

	public void addUserDN(String userDN) {
		if (!userDNs.contains(userDN)) {
			userDNs.add(userDN);
			int num = userDN.hashCode();
			userDNsFlag ^= num;
		}
	}
	public void removeUserDN(String userDN) {
		if (userDNs.contains(userDN)) {
			userDNs.remove(userDN);
			int num = userDN.hashCode();
			userDNsFlag ^= num;
		}
	}

}
