/*
 * Adds and removes a user's membership in a named role within one realm; either call may raise
 * JRCustomerException.
 */
package jet.server.api.custom.security.relation;

import jet.server.api.custom.JRCustomerException;

public interface RoleUserRelationProvider
{
	void addUserToRole(String realm, String roleName, String userName) throws JRCustomerException;
	void removeUserFromRole(String realm, String roleName, String userName) throws JRCustomerException;
}
