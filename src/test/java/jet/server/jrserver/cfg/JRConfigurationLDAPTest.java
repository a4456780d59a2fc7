/*
 * Runs the LDAP sections of the config service against an in-memory UnboundID directory, started
 * on a free loopback port before each test. setUp points the server's LDAP settings at that
 * directory and saves them, and tearDown disables LDAP, saves again and shuts the directory down.
 * The directory holds two users, lars and nina, and one group, ldapadmins, whose only member is
 * lars.
 */
package jet.server.jrserver.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.admin.cfg.ConfigService;
import jet.server.api.admin.cfg.ConfigurationLDAP;
import jet.server.api.admin.cfg.ConfigurationLDAPServer;
import jet.server.api.http.HttpUtil;
import jet.server.jrc.security.Realm;
import jet.server.jrc.security.ldap.LDAPData;
import jet.server.jrc.security.ldap.RoleMapExistException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/** The LDAP sections of the config service against an in-memory directory. */
public class JRConfigurationLDAPTest {
	private InMemoryDirectoryServer directory;
	private ConfigService config;

	@Before
	public void setUp() throws Exception {
		ServerFixture.check();
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		cfg.addAdditionalBindCredentials("cn=manager", "secret");
		// Port 0 lets the listener choose a free port, which is read back through getListenPort.
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		directory = new InMemoryDirectoryServer(cfg);
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		directory.add("dn: uid=lars,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: lars", "cn: Lars", "sn: L", "userPassword: right");
		directory.add("dn: uid=nina,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: nina", "cn: Nina", "sn: N", "userPassword: pw");
		// lars is the only member of ldapadmins, and nina belongs to no group.
		directory.add("dn: cn=ldapadmins,dc=example,dc=com", "objectClass: groupOfNames", "cn: ldapadmins", "member: uid=lars,dc=example,dc=com");
		directory.startListening();

		config = HttpUtil.getHttpRptServer().getAdminService().getConfigService();
		ConfigurationLDAPServer server = config.getConfigurationLDAPServer();
		server.setLDAPURL("localhost");
		server.setLADPServerPort(directory.getListenPort());
		server.setRoot("dc=example,dc=com");
		// The manager DN and password match the extra bind credentials the directory accepts.
		server.setDirectoryManagerDN("cn=manager");
		server.setPassword("secret");
		server.setUserAttributeName("uid");
		server.setUserFilter("(objectClass=inetOrgPerson)");
		server.setLdapEnable(true);
		// Saving writes the settings to the server properties file that the first test reads back.
		server.saveProperties();
	}

	@After
	public void tearDown() {
		ConfigurationLDAPServer server = config.getConfigurationLDAPServer();
		// LDAP is switched off again before the directory stops, so later tests do not reach a
		// server that is gone.
		server.setLdapEnable(false);
		server.saveProperties();
		directory.shutDown(true);
	}

	@Test
	public void savedSettingsReachFileAndLogin() throws Exception {
		ExProperties file = new ExProperties();
		// The server properties file is loaded fresh to see exactly what saveProperties wrote.
		file.load(ServerEnv.getServPropName());
		assertEquals(String.valueOf(directory.getListenPort()), file.getProperty("ldaprealm.port"));
		// The stored credential must not contain the password as plain text.
		assertFalse(file.getProperty("ldaprealm.credential").contains("secret"));
		// the login binds as the saved manager to find the user: only the decoded credential works
		assertTrue(LDAPData.isValidUser("lars", "right"));
		assertFalse(LDAPData.isValidUser("lars", "wrong"));
	}

	@Test
	public void importMapsGroupsToRoles() throws Exception {
		ConfigurationLDAPServer server = config.getConfigurationLDAPServer();
		// The admin role map is created only once; the check keeps a second run from hitting the
		// duplicate rule.
		if (server.getAllRoleMaps().isEmpty())
			server.createRoleMap(Realm.ADMIN_ROLE, "ldapadmins");
		try {
			// A second map for the same role, even to a different group, throws
			// RoleMapExistException.
			server.createRoleMap(Realm.ADMIN_ROLE, "other");
			fail();
		} catch (RoleMapExistException e) {
		}
		ConfigurationLDAP ldap = config.getConfigurationLDAP();
		// Imports every directory user and group into the active realm, mapping groups to roles.
		assertTrue(ldap.importAllLDAPUsersAndGroups(false));
		Realm realm = Realm.get(ServerEnv.getActiveRealm());
		assertTrue(realm.getUsersNameByGroup("ldapadmins").contains("lars"));
		// lars becomes an admin through his group's role map, while nina does not.
		assertTrue(realm.isAdminUser("lars"));
		assertFalse(realm.isAdminUser("nina"));
		// imported users log in against the directory
		assertTrue(realm.isValidUser("nina", "pw"));
		// Both directory users are now listed as imported.
		assertEquals(2, ldap.listExistedUsers().size());
		// leaves the realm as it was: the earlier imports go, nothing comes in
		assertTrue(ldap.importSpecifyLDAPUsers(new java.util.Vector(), true));
		assertTrue(ldap.importSpecifyLDAPGroups(new java.util.Vector(), true));
		// Two imports of empty lists with true remove the earlier imports, leaving no imported
		// users.
		assertEquals(0, ldap.listExistedUsers().size());
	}
}
