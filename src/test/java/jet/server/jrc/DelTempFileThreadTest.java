/*
 * Fills the running server's temp folder with expired and fresh result files and DHTML pages. It
 * starts the task manager's temp file cleaning with a proxy report manager and polls until the
 * expired page is gone. It then stops the task manager and checks which files and folders remain.
 */
package jet.server.jrc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Test;

import jet.server.ServerFixture;
import jet.server.api.OndemandReportManager;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.JRRptServer;

/**
 * The task manager's temp file cleaning: expired results of the temp folder go, expired DHTML pages
 * go with the folders they leave empty, fresh files stay.
 */
public class DelTempFileThreadTest {
	private static File file(File dir, String name, boolean expired) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		f.createNewFile();
		if (expired)
			f.setLastModified(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
		return f;
	}

	@Test
	public void expiredTempFilesAndDhtmlPagesAreDeleted() throws Exception {
		ServerFixture.check();
		JRRptServer server = (JRRptServer) HttpUtil.getHttpRptServer();
		File temp = new File(server.getResourceManager().getTempDir());
		File old = file(temp, "old_1.rst", true);
		File fresh = file(temp, "fresh_1.rst", false);
		File session = new File(temp, "dhtml/tester/en/s1/old.cls");
		File page = file(session, "page1.html", true);
		// The folder's time is set after the page is created, because adding the file updates the
		// folder's time. Once its only page is deleted, this old, empty folder must go as well.
		session.setLastModified(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
		File freshPage = file(new File(temp, "dhtml/tester/en/s2/new.cls"), "page1.html", false);
		// Every method of this proxy returns null.
		OndemandReportManager records = (OndemandReportManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {OndemandReportManager.class}, (p, m, args) -> null);
		JRTaskManager tasks = new JRTaskManager(null, 0, 0);
		tasks.startTempFileCleaning(server, records);
		// Polls up to 100 × 50 ms = 5 s for the page to vanish, then quits the task manager so its
		// thread doesn't outlive the test.
		for (int i = 0; i < 100 && page.exists(); i++)
			Thread.sleep(50);
		tasks.quit();
		assertFalse(old.exists());
		assertFalse(page.exists());
		assertFalse(session.exists());
		// Fresh files in the temp root and in a second session folder must both stay.
		assertTrue(fresh.exists() && freshPage.exists());
	}
}
