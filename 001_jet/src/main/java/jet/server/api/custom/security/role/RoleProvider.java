/*
 * Pluggable store of roles, addressed by a provider name rather than a realm. It lists all roles
 * and a role's subroles as iterators, reads a role's properties, and adds or removes roles and
 * subrole links. A missing role raises NoSuchRoleException, a duplicate raises
 * RoleExistsException, and any call may raise JRCustomerException.
 */
package jet.server.api.custom.security.role;

import java.util.Iterator;
import java.util.Properties;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.RoleExistsException;

public interface RoleProvider
{
	Iterator getAllRoles(String providerName) throws JRCustomerException;
	Properties getRoleProperties(String providerName, String roleName) throws NoSuchRoleException, JRCustomerException;
	Iterator getSubRoles(String providerName, String roleName) throws NoSuchRoleException, JRCustomerException;
	void addRole(String providerName, Properties props) throws RoleExistsException, JRCustomerException;
	void removeRole(String providerName, String roleName) throws NoSuchRoleException, JRCustomerException;
	void addSubRole(String providerName, String roleName, String subRoleName) throws NoSuchRoleException, RoleExistsException, JRCustomerException;
	void removeSubRole(String providerName, String roleName, String subRoleName) throws NoSuchRoleException, JRCustomerException;
	/**
	 * Only this method declares no exception.
	 */
	boolean isEnableEdit();
}
