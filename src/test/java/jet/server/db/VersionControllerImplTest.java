/*
 * Tests the version controller against a scheduling service rooted at a JUnit temporary folder,
 * after ServerFixture.check() has run once for the class. One test adds a version that expires two
 * seconds ahead and polls until its delete task has removed the record and its result folder,
 * leaving the scheduler with no time-triggered tasks. The other adds three versions and trims them
 * to a limit of two. Each test builds its own service and controller, and sets the controller's
 * version dir before it adds any version.
 */
package jet.server.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Date;

import jet.server.ServerFixture;
import jet.server.jrc.JRSchedulingService;
import jet.server.schedule.ResultFolderManager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VersionControllerImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
	}

	@Test
	public void expiredVersionIsRemovedByItsDeleteTask() throws Exception {
		JRSchedulingService service = new JRSchedulingService(tmp.getRoot().getPath());
		VersionControllerImpl vc = new VersionControllerImpl(service, false);
		String dir = tmp.getRoot().getPath() + File.separator;
		vc.setVersionDir(dir);
		service.setVersionController(vc);
		String folder = new ResultFolderManager(dir, 0).getNextResultName("r");
		// The prefix is the folder followed by the folder's own last path segment, so a folder
		// "x/y" gives "x/y/y". The .html file is therefore created inside the folder that the
		// delete task must remove.
		String prefix = folder + folder.substring(folder.lastIndexOf(File.separator));
		new File(dir + prefix + ".html").createNewFile();

		VersionRecord v = vc.addVersion("/a.cat", "r.cls", null, prefix, 2L, new Date(), "1", true,
				new Date((System.currentTimeMillis() / 1000 + 2) * 1000), null, 0, null);
		for (int i = 0; i < 100 && vc.getVersion(v.getVersionId()) != null; i++)
			Thread.sleep(100);
		assertNull(vc.getVersion(v.getVersionId()));
		// Removing the folder can lag behind removing the record, so a second poll waits up to 20
		// × 100 ms = 2 s for it.
		for (int i = 0; i < 20 && new File(dir + folder).exists(); i++)
			Thread.sleep(100);
		assertFalse(new File(dir + folder).exists());
		assertTrue(service.getScheduler().getTimeLaunchables().isEmpty());
	}

	@Test
	public void versionsOverTheReportsLimitAreRemovedOldestFirst() throws Exception {
		JRSchedulingService service = new JRSchedulingService(tmp.getRoot().getPath());
		VersionControllerImpl vc = new VersionControllerImpl(service, false);
		String dir = tmp.getRoot().getPath() + File.separator;
		vc.setVersionDir(dir);
		long now = System.currentTimeMillis();
		VersionRecord[] v = new VersionRecord[3];
		for (int i = 0; i < 3; i++) {
			String folder = vc.getResultFolderManager().getNextResultName("s");
			v[i] = vc.addVersion("/b.cat", "s.cls", null, folder + folder.substring(folder.lastIndexOf(File.separator)),
					2L, new Date(now - (3 - i) * 1000L), "8", false, null, null, 0, null);
		}
		// With a limit of 2 and three versions stored, adjustVersions has to drop exactly one of
		// them. The assertions require that one to be v[0], the oldest.
		vc.getVersionAmountContainer().setMaxAmount("/b.cat", "s.cls", 2);
		vc.adjustVersions("/b.cat", "s.cls", null);
		assertNull(vc.getVersion(v[0].getVersionId()));
		assertTrue(vc.getVersion(v[1].getVersionId()) != null && vc.getVersion(v[2].getVersionId()) != null);
	}
}
