/*
 * Starts the report server with RMI enabled, adds a fixed set of users, a group and a role to the
 * tester realm, and looks up the UserMailList remote object. It then checks the addresses that
 * object returns for a single user, for a group, for a role reached both through a group and
 * directly, and for the whole realm.
 */
package jet.server.jrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerEnv;
import jet.server.api.UserMailList;
import jet.server.jrc.security.Realm;
import jet.server.jrrmisvr.JRReportServerRMIWrapperTest;
import jet.server.jrserver.JRRptServerTest;
import jet.server.rmi.RemoteObjectFactory;

/**
 * The users' mail addresses as an RMI client reaches them under "UserMailList", bound by the
 * started server with server.rmiserver.enable set.
 */
public class JRRemoteMailListBaseTest {
	private static String realm;

	@BeforeClass
	public static void start() throws Exception {
		JRReportServerRMIWrapperTest.start();
		realm = JRRptServerTest.addTester();
		Realm r = Realm.get(realm);
		// The guard keeps a rerun against the same realm from adding these users, the group and
		// the role a second time.
		if (!r.getAllUsersName().contains("mia")) {
			r.addNewUser("mia", "", "mia@example.com", "", "", true);
			r.addNewUser("max", "", "max@example.com", "", "", true);
			r.addNewUser("nomail", "", "", "", "", true);
			r.getGroupManager().addNewGroup("mailers", "", 0);
			r.getRoleManager().addNewRole("mailreaders", "", 0);
			r.addUserToGroup("mailers", "mia");
			r.addUserToGroup("mailers", "nomail");
			// Role mailreaders reaches mia and nomail through group mailers, and reaches max as a
			// direct member.
			r.getRoleManager().addGroupIntoRole("mailreaders", "mailers");
			r.addSubUserToRole("mailreaders", "max");
		}
	}

	@Test
	public void addressesOfUsersGroupsAndRolesOverRMI() throws Exception {
		UserMailList list = (UserMailList) RemoteObjectFactory.getRemoteObject("localhost", ServerEnv.getActiveRMIPort(), ClusterConst.userMailListBase);
		assertEquals("mia@example.com", list.getMailAddress(realm, "mia"));
		// A user whose address is empty and a realm that does not exist both give null, not an
		// empty string.
		assertNull(list.getMailAddress(realm, "nomail"));
		assertNull(list.getMailAddress("noSuchRealm", "mia"));
		// nomail belongs to mailers but contributes no entry, so only mia's address is listed.
		assertEquals(Arrays.asList("mia@example.com"), list.getGroupMailAddresses(realm, "mailers"));
		// The comparison uses sets because the test does not fix the order of the role's
		// addresses.
		assertEquals(new HashSet(Arrays.asList("mia@example.com", "max@example.com")), new HashSet(list.getRoleMailAddresses(realm, "mailreaders")));
		// An unknown role gives an empty collection rather than null.
		assertEquals(0, list.getRoleMailAddresses(realm, "noSuchRole").size());
		Vector all = list.getAllMailAddresses(realm);
		// The realm may hold other users, so the assertion checks only containment, that no
		// address is empty, and that there are no duplicates.
		assertTrue(all.toString(), all.containsAll(Arrays.asList("mia@example.com", "max@example.com")) && !all.contains("") && all.size() == new HashSet(all).size());
	}
}
