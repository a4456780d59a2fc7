/*
 * Tests PredefinedServerList, which holds cluster members and reads and saves them through a list
 * file in a folder. Adding a member returns null on success and a message on refusal. Saving and
 * reading the file back returns the members in a fixed order.
 */
package jet.server.jrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;


public class PredefinedServerListTest {
	@BeforeClass
	public static void setUp() throws Exception {
		JRClusterServiceTest.initServerProps();
	}

	private static JRReportMember member(String name, String port, int priority) {
		Properties p = new Properties();
		p.setProperty(ClusterConst.TAG_SERVER_NAME, name);
		p.setProperty(ClusterConst.TAG_SERVER_HOST, "127.0.0.1");
		p.setProperty(ClusterConst.TAG_SERVER_RMI_PORT, port);
		p.setProperty(ClusterConst.TAG_SERVER_BACKUP_PRIORITY, String.valueOf(priority));
		return new JRReportMember(p);
	}

	@Test
	public void refusesDuplicates() throws Exception {
		File dir = Files.createTempDirectory("serverlist").toFile();
		PredefinedServerList list = new PredefinedServerList(dir.getPath(), "server.list");
		assertNull(list.add(member("admin", "1", 0)));
		assertNull(list.add(member("b", "2", 1)));
		assertEquals("Duplicate server name", list.add(member("b", "3", -1)));
		assertEquals("Duplicate address", list.add(member("c", "2", -1)));
		assertEquals("Duplicate backup priority", list.add(member("c", "3", 1)));
		// Only admin and b were kept, because refused members are not added.
		assertEquals(2, list.getServerList().length);
	}

	/** Saved and read again: the admin, then backups by priority, then plain members. */
	@Test
	public void savesAndReloadsInPriorityOrder() throws Exception {
		File dir = Files.createTempDirectory("serverlist").toFile();
		// The members below are added out of order, so the order read back must come from sorting
		// and not from insertion.
		PredefinedServerList list = new PredefinedServerList(dir.getPath(), "server.list");
		list.add(member("plain", "4", -1));
		list.add(member("b2", "3", 2));
		list.add(member("admin", "1", 0));
		list.add(member("b1", "2", 1));
		list.save();
		// A new list over the same folder reads what save wrote.
		JRReportMember[] servers = new PredefinedServerList(dir.getPath(), "server.list").getServerList();
		String[] names = { "admin", "b1", "b2", "plain" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], servers[i].getServerName());
		assertEquals("3", servers[2].getPort());
		assertEquals(2, servers[2].getBackupPriority());
		// b1, whose priority is 1, is read back as a backup admin.
		assertEquals(true, servers[1].isBackupAdmin());
	}
}
