/*
 * Links groups to roles within a realm. Adding a link may raise GroupExistsException, and both
 * calls may raise JRCustomerException.
 */
package jet.server.api.custom.security.relation;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.GroupExistsException;

public interface RoleGroupRelationProvider
{
	void addGroupToRole(String realm, String roleName, String groupName) throws JRCustomerException, GroupExistsException;
	void removeGroupFromRole(String realm, String roleName, String groupName) throws JRCustomerException;
}
