/*
 * Static registry from realm name to SecurityDBBasic that the DB providers consult; a null realm
 * gives null instead of an exception.
 */
package jet.server.jrc.security.custom.db;

import java.util.Hashtable;

/** The built-in realms' system tables by realm name. */
public class SecurityDBEnv
{
	private static Hashtable bases = new Hashtable();

	public static SecurityDBBasic getSecurityDBBasic(String realm)
	{
		return realm == null ? null : (SecurityDBBasic) bases.get(realm);
	}

	public static void setSecurityDBBasic(String realm, SecurityDBBasic sdb)
	{
		// Hashtable.put throws on a null realm or sdb.
		bases.put(realm, sdb);
	}
}
