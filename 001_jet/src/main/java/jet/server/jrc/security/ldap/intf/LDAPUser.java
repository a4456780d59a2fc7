package jet.server.jrc.security.ldap.intf;

import java.util.Vector;

/** A user read from the LDAP directory. */
public interface LDAPUser
{
	String getName();
	String getProperty(String key);
	Vector getGroupNames();
}
