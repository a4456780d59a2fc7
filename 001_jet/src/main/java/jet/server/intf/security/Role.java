/*
 * A BaseRole that also lists sub-user names and counts its members.
 */
package jet.server.intf.security;

import java.util.Vector;

import jet.cs.jacl.BaseRole;

public interface Role extends BaseRole
{
	Vector getSubUserNames();
	int getMembersCount();
}
