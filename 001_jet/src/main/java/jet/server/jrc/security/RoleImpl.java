/*
 * Holds one role's name, description, type and built-in flag, plus four name lists: parent roles,
 * sub-roles, sub-users and groups. Each add or remove method changes its list only when the name's
 * presence actually changes. It then toggles that list's flag by XOR with the name's hash code, so
 * a flag depends on which names the list holds, not on the order of edits. Getters return the
 * lists themselves.
 */
package jet.server.jrc.security;

import java.io.Serializable;
import java.util.Vector;

import jet.server.intf.security.Role;

public class RoleImpl implements Role, Serializable {

	public RoleImpl() {

	}

	public RoleImpl(String roleName) {
		this.name = roleName;
	}

	/**
	 * Member lists start empty; only the scalar fields come from the arguments.
	 */
	public RoleImpl(String name, boolean buildIn, String description, int type) {
		this.name = name;
		this.builtin = buildIn;
		this.description = description;
		this.type = type;
	}

	public String getName() {
		return this.name;
	}

	public boolean isBuiltin() {
		return this.builtin;
	}

	/**
	 * Writes the same field as setBuiltin; both spellings set builtin.
	 */
	public void setBuildin(boolean builtIn) {
		this.builtin = builtIn;
	}
	
	public void setBuiltin(boolean builtIn) {
		this.builtin = builtIn;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the internal Vector itself, not a copy.
	 */
	public Vector getParentRoleNames() {
		return parentRoleMembers;
	}

	/**
	 * The contains guard keeps each name once and runs the XOR once per real change; adding "a"
	 * (hash 97) then "b" (hash 98) takes the flag from 0 to 97 to 3, and removing "a" gives 3 XOR
	 * 97 = 98, the same as adding only "b".
	 */
	public void addParentRole(String parentRoleName) {
		if (!parentRoleMembers.contains(parentRoleName)) {
			parentRoleMembers.add(parentRoleName);
			int hashcode = parentRoleName.hashCode();
			parentRolesFlag ^= hashcode;
		}
	}

	public void removeParentRole(String parentRoleName) {
		if (parentRoleMembers.contains(parentRoleName)) {
			parentRoleMembers.remove(parentRoleName);
			int hashcode = parentRoleName.hashCode();
			parentRolesFlag ^= hashcode;
		}
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void addSubRole(String subRoleName) {
		if (!subRoleMembers.contains(subRoleName)) {
			subRoleMembers.add(subRoleName);
			int hashcode = subRoleName.hashCode();
			subRolesFlag ^= hashcode;
		}
	}

	public boolean isHaveSubRole(String subRoleName) {
		return subRoleMembers.contains(subRoleName);
	}

	public Vector getSubRoleNames() {
		return subRoleMembers;
	}

	public void addSubUser(String subUserName) {
		if (!subUserMembers.contains(subUserName)) {
			subUserMembers.add(subUserName);
			int hashcode = subUserName.hashCode();
			subUsersFlag ^= hashcode;
		}
	}

	public boolean isHaveSubUser(String subUserName) {
		return subUserMembers.contains(subUserName);
	}

	public Vector getSubUserNames() {
		return subUserMembers;
	}

	public int getParentRolesCount() {
		return parentRoleMembers.size();
	}

	/**
	 * Sums users, sub-roles and parent roles; group names are not counted.
	 */
	public int getMembersCount() {
		return subUserMembers.size() + subRoleMembers.size() + parentRoleMembers.size();
	}

	public void removeSubRole(String subRoleName) {
		if (subRoleMembers.contains(subRoleName)) {
			subRoleMembers.remove(subRoleName);
			int hashcode = subRoleName.hashCode();
			subRolesFlag ^= hashcode;
		}
	}

	public void removeSubUser(String subUserName) {
		if (subUserMembers.contains(subUserName)) {
			subUserMembers.remove(subUserName);
			int hashcode = subUserName.hashCode();
			subUsersFlag ^= hashcode;
		}
	}

	public int getSubUsersCount() {
		return subUserMembers.size();
	}

	public int getSubRolesCount() {
		return subRoleMembers.size();
	}

	public boolean isHaveParentRole(String parentRoleName) {
		return parentRoleMembers.contains(parentRoleName);
	}

	public int getType() {
		return type;
	}

	public void setType(int newtype) {
		type = newtype;
	}

	public int getSubUsersFlag() {
		return subUsersFlag;
	}

	public int getSubRolesFlag() {
		return subRolesFlag;
	}

	public int getParentRolesFlag() {
		return parentRolesFlag;
	}

	public int getGroupsFlag() {
		return groupsFlag;
	}

	public Vector getGroupNames() {
		return groupMembers;
	}

	public void addGroup(String subGroupName) {
		if (!groupMembers.contains(subGroupName)) {
			groupMembers.add(subGroupName);
			int hashcode = subGroupName.hashCode();
			groupsFlag ^= hashcode;
		}
	}

	public void removeGroup(String subGroupName) {
		if (groupMembers.contains(subGroupName)) {
			groupMembers.remove(subGroupName);
			int hashcode = subGroupName.hashCode();
			groupsFlag ^= hashcode;
		}
	}

	public boolean isHaveGroup(String subGroupName) {
		return groupMembers.contains(subGroupName);
	}

	private String name;
	private boolean builtin;
	private String description;
	private int type;

	/**
	 * Declared after the methods but initialized before any constructor body runs, so every
	 * constructor starts with four empty lists and zero flags.
	 */
	private Vector parentRoleMembers = new Vector();
	private Vector subRoleMembers = new Vector();
	private Vector subUserMembers = new Vector();
	private Vector groupMembers = new Vector();

	// XOR of the member names' hash codes, one per member list
	private int parentRolesFlag = 0;
	private int subRolesFlag = 0;
	private int subUsersFlag = 0;
	private int groupsFlag = 0;
}
