/*
 * Holds one group's name, description, type and built-in mark, along with four name lists: parent
 * groups, sub groups, users and roles. Each list is changed through its add and remove pair. That
 * pair skips duplicates and absent names and folds the name's hashCode into a matching int flag by
 * XOR, so each flag is an order-independent fingerprint of its list. Lookups use Vector.contains,
 * so names match by String.equals.
 */
package jet.server.jrc.security;

import java.io.Serializable;
import java.util.Vector;

import jet.server.intf.security.Group;

public class GroupImpl implements Group,Serializable{

    /** group's name **/
    private String name;

    /** true, built-in grooup;otherwize, user defined group **/
    private boolean builtin;
    private String description;
    private int type;
    private Vector parentGroupNames=new Vector();
    private Vector subGroupNames=new Vector();
    private Vector userNames=new Vector();
    private Vector roleNames=new Vector();
    /**
     * Each flag starts at 0 for an empty list and equals the XOR of the hashCodes of the names
     * added and not yet removed through this class. For example, adding "a" (97) then "b" (98)
     * gives 3, and removing "a" again gives 98.
     */
    private int parentGroupsFlag=0;
    private int subGroupsFlag=0;
    private int usersFlag=0;
    private int rolesFlag=0;
    public GroupImpl(String name){
        this.name=name;
    }
    public GroupImpl(){
    }
    /**
     * This constructor is the only place in the class where builtin is assigned.
     */
    public GroupImpl(String name,boolean builtin,String description,int type){
        this.name=name;
        this.builtin=builtin;
        this.description=description;
        this.type=type;
    }
    public void setName(String name){
        this.name=name;
    }
    public boolean isBuiltin() {
        return builtin;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Counts sub groups plus users only; a group that has just roles or parent groups returns 0.
     */
    public int getMembersCount() {
        return this.subGroupNames.size()+this.userNames.size();
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getUsersFlag() {
        return usersFlag;
    }
    public int getRolesFlag() {
        return rolesFlag;
    }
    public int getSubGroupsFlag() {
        return subGroupsFlag;
    }
    public int getParentGroupsFlag() {
        return parentGroupsFlag;
    }
    /**
     * Returns the list field itself, so changes made through it bypass addParentGroup and leave
     * parentGroupsFlag as it was; the other three list getters behave the same way.
     */
    public Vector getParentGroupNames() {
    	return this.parentGroupNames;
    }

    public boolean isHaveParentGroup(String pgroupName) {
       return this.parentGroupNames.contains(pgroupName);
    }

    /**
     * The contains check keeps each name once and stops a repeated add from cancelling the name
     * out of the XOR; the name must be non-null because its hashCode is taken.
     */
    public void addParentGroup(String pgroupName) {
    	if(!parentGroupNames.contains(pgroupName)){
    		parentGroupNames.add(pgroupName);
    		int flag=pgroupName.hashCode();
    		this.parentGroupsFlag^=flag;
    	}
    }

    /**
     * Removing an absent name does nothing, so the flag is never toggled by a name that was not
     * added.
     */
    public void removeParentGroup(String pgroupName) {
    	if(parentGroupNames.contains(pgroupName)){
			parentGroupNames.remove(pgroupName);
			int flag=pgroupName.hashCode();
			this.parentGroupsFlag^=flag;
    	}
    }
    
    public void addSubGroup(String sgroupName) {
    	if(!subGroupNames.contains(sgroupName)){
    		subGroupNames.add(sgroupName);
    		int flag = sgroupName.hashCode();
    		this.subGroupsFlag ^= flag;
    	}
    }

    public void removeSubGroup(String sgroupName) {
    	if(subGroupNames.contains(sgroupName)){
			subGroupNames.remove(sgroupName);
			int flag = sgroupName.hashCode();
			this.subGroupsFlag ^= flag;
    	}
    }
    
    public boolean isHaveSubGroup(String sgroupName) {
    	return subGroupNames.contains(sgroupName);
    }
    
    public Vector getSubGroupNames() {
    	return this.subGroupNames;
    }

    public void addUser(String userName) {
    	if(!userNames.contains(userName)){
    		userNames.add(userName);
    		int flag = userName.hashCode();
    		this.usersFlag ^= flag;
    	}
    }

    public void removeUser(String userName) {
    	if(userNames.contains(userName)){
			userNames.remove(userName);
			int flag = userName.hashCode();
			this.usersFlag ^= flag;
    	}
    }

    public boolean isHaveUser(String userName) {
    	return userNames.contains(userName);
    }
    
    public Vector getUserNames() {
    	return this.userNames;
    }

    public void addRole(String roleName) {
    	if(!roleNames.contains(roleName)){
    		roleNames.add(roleName);
    		int flag = roleName.hashCode();
    		this.rolesFlag ^= flag;
    	}
    }

    public void removeRole(String roleName) {
    	if(roleNames.contains(roleName)){
			roleNames.remove(roleName);
			int flag = roleName.hashCode();
			this.rolesFlag ^= flag;
    	}
    }
    public boolean isHaveRole(String roleName) {
      return this.roleNames.contains(roleName);
    }
    public Vector getRoleNames() {
    	return this.roleNames;
    }
    public String getName() {
    	return this.name;
    }
}
