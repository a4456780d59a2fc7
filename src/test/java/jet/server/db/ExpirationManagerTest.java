/*
 * Tests ExpirationManager, which schedules a delete task for each version on a JRSchedulingService
 * that keeps its files in a temporary folder. ServerFixture.check runs once first so the server
 * environment exists. The first test expects the controller to remove only the version that fell
 * due, and the second expects a cancelled task to be missing from the schedules a new service
 * loads.
 */
package jet.server.db;

import static org.junit.Assert.assertEquals;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jet.server.jrc.JRSchedulingService;

import jet.server.ServerFixture;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExpirationManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
	}

	@Test
	public void expiredVersionIsRemovedByItsDeleteTask() throws Exception {
		final BlockingQueue<Integer> removed = new ArrayBlockingQueue<Integer>(10);
		VersionController vc = new VersionController() {
			public void removeVersion(int versionId) throws RemoteException {
				removed.add(versionId);
			}
		};
		JRSchedulingService service = new JRSchedulingService(tmp.getRoot().getPath());
		service.setVersionController(vc);
		ExpirationManager em = new ExpirationManager(vc, service);
		em.addVersion(7, new Date(System.currentTimeMillis() + 300));
		em.addVersion(8, new Date(System.currentTimeMillis() + 3600000L));
		// Cancelling version 8 removes its task, so only 7 should ever reach the controller.
		em.removeVersion(8);

		assertEquals(Integer.valueOf(7), removed.poll(10, TimeUnit.SECONDS));
		// The extra 500 ms catches a late call for version 8 or a second call for 7.
		assertEquals(null, removed.poll(500, TimeUnit.MILLISECONDS));
		// A version that fell due and one that was cancelled both leave no task behind in the
		// scheduler.
		assertEquals(0, service.getScheduler().getAllLaunchables().size());
	}

	@Test
	public void removedVersionIsNotReloadedFromTheSavedSchedules() throws Exception {
		VersionController vc = new VersionController() {
			public void removeVersion(int versionId) throws RemoteException {
			}
		};
		JRSchedulingService service = new JRSchedulingService(tmp.getRoot().getPath());
		service.setVersionController(vc);
		ExpirationManager em = new ExpirationManager(vc, service);
		em.addVersion(9, new Date(System.currentTimeMillis() + 3600000L));
		Thread.sleep(1500); // the delayed save of the added task is written
		em.removeVersion(9);
		// This second wait lets the save after the removal be written before a new service reads
		// the same folder.
		Thread.sleep(1500);

		JRSchedulingService restarted = new JRSchedulingService(tmp.getRoot().getPath());
		restarted.loadSchedules();
		assertEquals(0, restarted.getScheduler().getAllLaunchables().size());
	}
}
