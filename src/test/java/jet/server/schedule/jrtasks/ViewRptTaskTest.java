/*
 * Submits a ViewRptTask for the sample RegionSales report through the HTTP report server and
 * checks what it archives. Parameters are passed as jrs.param$ keys, and the task gets result type
 * 1, a temporary result folder and auto-archiving. JRResourceManagerTest.versionsAfter supplies
 * the version list once it has grown past the count taken before submitting. The archived text
 * must carry the Region value, and the result folder must be empty afterwards.
 */
package jet.server.schedule.jrtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerFixture;
import jet.server.api.ResourceManager;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServer;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.JRResourceManagerTest;

public class ViewRptTaskTest {
	private static final String REPORT = "/SampleReports/RegionSales.cls";
	private static RptServer server;
	private static ResourceManager rm;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		server = HttpUtil.getHttpRptServer();
		rm = server.getResourceManager();
	}

	@Test
	public void viewTaskWritesItsHtmlResultAndArchivesItAsAVersion() throws Exception {
		Properties task = new Properties();
		task.put("jrs.task_class", ViewRptTask.class.getName());
		task.put("jrs.uid", "admin");
		task.put("jrs.param$Region", "Viewed");
		task.put("jrs.param$Year", "2045");
		task.put("jrs.result_type", "1");
		File loc = Files.createTempDirectory("view").toFile();
		task.put("jrs.result_loca", loc.getPath());
		task.put("jrs.auto_archive", "true");
		// Counting versions before submitting lets the test pick out the one this task adds, even
		// when earlier runs left versions behind.
		int before = rm.getResultVersions("admin", REPORT).size();
		server.submitScheduledTask(REPORT, task);
		Vector versions = JRResourceManagerTest.versionsAfter(before);
		assertEquals(before + 1, versions.size());
		// The newest version's file name is turned into a path in the history folder by
		// getHistFile.
		String file = rm.getHistFile(((ResultVersionRecord) versions.lastElement()).getResultFile());
		String text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("Viewed"));
		assertEquals("the result is moved from its folder into the history", 0, loc.list().length);
	}
}
