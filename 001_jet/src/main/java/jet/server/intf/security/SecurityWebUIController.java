/*
 * Gives each Web Admin edit action its own int code, from 0 to 23, and lets callers ask through
 * isEditing whether an action may go ahead. SecurityService declares the same isEditing signature.
 */
package jet.server.intf.security;

/**
 * Interface for controlling the operations of Web Admin
 */
public interface SecurityWebUIController
{
	int ACTION_CHANGE_PASSWORD = 0;
	int ACTION_EDIT_USER_PROPERTIES = 1;
	int ACTION_EDIT_USER_AUDIT = 2;
	int ACTION_REMOVE_USER = 3;
	int ACTION_ADD_USER = 4;
	int ACTION_EDIT_ROLE_PROPERTIES = 5;
	int ACTION_REMOVE_ROLE = 6;
	int ACTION_ADD_ROLE = 7;
	int ACTION_EDIT_GROUP_PROPERTIES = 8;
	int ACTION_REMOVE_GROUP = 9;
	int ACTION_ADD_GROUP = 10;
	int ACTION_EDIT_USER_PERMISSIONS = 11;
	int ACTION_EDIT_ROLE_PERMISSIONS = 12;
	int ACTION_EDIT_GROUP_PERMISSIONS = 13;
	int ACTION_EDIT_USER_PRIVILEGES = 14;
	int ACTION_EDIT_ROLE_PRIVILEGES = 15;
	int ACTION_EDIT_GROUP_PRIVILEGES = 16;
	int ACTION_EDIT_RELATION_ROLE_USER = 17;
	int ACTION_EDIT_RELATION_ROLE_GROUP = 18;
	int ACTION_EDIT_RELATION_GROUP_USER = 19;
	int ACTION_EDIT_RELATION_GROUP_SUBGROUP = 20;
	int ACTION_EDIT_RELATION_ROLE_SUBROLE = 21;
	int ACTION_ADD_REALM = 22;
	int ACTION_REMOVE_REALM = 23;
	
	/**
	 * Takes one of the ACTION_ codes above; nothing in this interface rejects a code outside 0 to
	 * 23.
	 */
	boolean isEditing( int actionCode );
	
}
