package jet.server.jrc.security.ldap.intf;

import java.util.Vector;

/** A group read from the LDAP directory. */
public interface LDAPGroup
{
	String getName();
	String getProperty(String key);
	Vector getUserNames();
	Vector getSubGroupNames();
}
