/*
 * A BaseUser that also returns its password as a String.
 */
package jet.server.intf.security;

import jet.cs.jacl.BaseUser;

public interface User extends BaseUser
{
	String getPassword();
}
