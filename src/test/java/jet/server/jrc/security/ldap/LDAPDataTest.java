/*
 * Starts an in-memory LDAP directory holding one person entry, points LDAPData at it by replacing
 * its properties, and checks that a realm built afterwards authenticates against that directory.
 * setUp has to run before buildRealm, because the realm is built with whatever LDAP settings are
 * in place at that point. tearDown empties the properties and stops the server, so later realms
 * are not sent to a closed port.
 */
package jet.server.jrc.security.ldap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.jrc.security.Realm;
import jet.server.jrc.security.UserDataToolkit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

public class LDAPDataTest
{
	private InMemoryDirectoryServer server;

	@Before
	public void setUp() throws Exception
	{
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// Port 0 lets the listener bind any free loopback port; getListenPort below reads the port
		// it actually took.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", java.net.InetAddress.getLoopbackAddress(), 0, null));
		server = new InMemoryDirectoryServer(config);
		server.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
		server.add("dn: ou=people,dc=example,dc=com", "objectClass: top", "objectClass: organizationalUnit", "ou: people");
		server.add("dn: uid=carl,ou=people,dc=example,dc=com", "objectClass: top", "objectClass: person", "objectClass: inetOrgPerson",
			"uid: carl", "cn: Carl", "sn: Carl", "userPassword: right");
		server.startListening();

		Hashtable props = new Hashtable();
		props.put("ldaprealm.enable_ldap_support", "true");
		// The directory listens only on loopback, so localhost reaches it.
		props.put("ldaprealm.url", "localhost");
		props.put("ldaprealm.port", String.valueOf(server.getListenPort()));
		props.put("ldaprealm.root", "dc=example,dc=com");
		// Users are matched by their uid attribute among entries of objectClass person under the
		// root, so carl resolves to uid=carl,ou=people.
		props.put("ldaprealm.scheme.user.user_id", "uid");
		props.put("ldaprealm.scheme.user.search_filter", "(objectClass=person)");
		LDAPData.replaceProperties(props);
	}

	@After
	public void tearDown()
	{
		// Empty properties leave later realms without LDAP support.
		LDAPData.replaceProperties(new Hashtable());
		server.shutDown(true);
	}

	@Test
	public void loginAgainstDirectory() throws Exception
	{
		UserDataToolkit.buildRealm("ldap", DriverManager.getConnection("jdbc:hsqldb:mem:ldaptest", "SA", ""), null, new Vector(), null);
		Realm realm = Realm.get("ldap");
		assertTrue(realm.isValidUser("carl", "right"));
		assertFalse(realm.isValidUser("carl", "wrong"));
		// An unknown user fails even with a password that is right for another entry.
		assertFalse(realm.isValidUser("nobody", "right"));
	}
}
