/*
 * Pluggable store for a realm's groups. It adds a group described by properties, removes one by
 * name, and nests or unnests subgroups. Nesting may report an already existing group.
 */
package jet.server.api.custom.security.group;

import java.util.Properties;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.GroupExistsException;

public interface GroupProvider
{
	void addGroup(String realm, Properties props) throws JRCustomerException;
	void removeGroup(String realm, String groupName) throws JRCustomerException;
	void addSubGroup(String realm, String parentGroupName, String subGroupName) throws JRCustomerException, GroupExistsException;
	void removeSubGroup(String realm, String parentGroupName, String subGroupName) throws JRCustomerException;
}
