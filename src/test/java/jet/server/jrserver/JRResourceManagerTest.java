/*
 * Exercises the ResourceManager of the running test server: adding and creating folders with
 * reports, batch adds that keep or replace files, renaming with aliases, deploying over a report,
 * and result versions made by scheduled runs, archived files and result documents. start() boots
 * the shared server and adds the tester user once, and the static helpers build the property
 * tables the manager reads, such as report() for a node copied from a file and result() for an
 * archived result. Tests leave their folders and versions in the shared tree, so each one uses
 * names of its own.
 */
package jet.server.jrserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.reportset.JetRptReportSet;
import jet.rptservice.api.design.DesignService;
import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.PathInfo;
import jet.server.api.ResourceManager;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServer;
import jet.server.api.admin.ResourceAlias;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.http.HttpUtil;
import jet.server.jrc.admin.JRResourceAliasManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.webreport.service.ResourceKit;

public class JRResourceManagerTest {
	private static final String REPORT = "/SampleReports/RegionSales.cls";
	private static RptServer server;
	private static ResourceManager rm;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		server = HttpUtil.getHttpRptServer();
		rm = server.getResourceManager();
		JRRptServerTest.addTester();
	}

	/**
	 * Builds the properties of a report node with the given name, whose file is copied from the
	 * given file.
	 */
	public static Hashtable report(String name, File from) {
		Hashtable h = new Hashtable();
		h.put("jrs.node_type", "0");
		h.put("jrs.node_name", name);
		h.put("jrs.deploy_from_file", from.getPath());
		return h;
	}

	/**
	 * Turns PathInfo entries into their path strings so that contains can be used on them.
	 */
	private static Vector paths(Vector infos) {
		Vector v = new Vector();
		for (int i = 0; i < infos.size(); i++)
			v.add(((PathInfo) infos.get(i)).getPath());
		return v;
	}

	@Test
	public void foldersAreAddedWithTheirReportsAndDeniedWithoutPermission() throws Exception {
		File rpt = new File(ServerEnv.resourceRootPath, "SampleReports/RegionSales.cls");
		Hashtable info = new Hashtable();
		info.put("jrs.node_name", "Added");
		// addFolder answers the new folder's full path.
		assertEquals("/Added", rm.addFolder("admin", "/", info));
		assertEquals("/Added/Sub", rm.createFolder("admin", "/Added", "Sub", null, new Hashtable[] { report("a.cls", rpt) }));
		// The exact class is checked, so a different List type would fail.
		assertEquals(Vector.class, rm.getSubpaths("admin", "/Added").getClass());
		assertTrue(paths(rm.getSubpaths("admin", "/Added")).contains("/Added/Sub"));
		assertEquals(1, rm.getReports("admin", "/Added/Sub").size());
		assertTrue(new File(rm.getRealPathOfNode("admin", "/Added/Sub/a.cls")).isFile());
		info.put("jrs.node_name", "Other");
		// tester has no right to add under /Added, so the call must throw NoPrivilegeException.
		try {
			rm.addFolder("tester", "/Added", info);
			fail();
		} catch (NoPrivilegeException e) {
		}
	}

	@Test
	public void addingToAFolderKeepsOrReplacesAndAddsSubFolders() throws Exception {
		File a = new File(ServerFixture.home, "a.cls");
		Files.write(a.toPath(), "body\nfirst\n".getBytes(StandardCharsets.UTF_8));
		rm.addResourcesToFolder("admin", "/", "Batch", false, null, new Hashtable[] { report("r.cls", a) });
		Files.write(a.toPath(), "body\nsecond\n".getBytes(StandardCharsets.UTF_8));
		// The extra true argument lets a name with slashes make sub folders, so x/y/r.cls ends up
		// at /Batch/x/y/r.cls, while r.cls keeps the first content because this call also passes
		// false.
		rm.addResourcesToFolder("admin", "/", "Batch", false, true, null, new Hashtable[] { report("r.cls", a), report("x/y/r.cls", a) });
		String kept = rm.getRealPathOfNode("admin", "/Batch/r.cls");
		assertTrue(new String(Files.readAllBytes(new File(kept).toPath()), StandardCharsets.UTF_8).contains("first"));
		assertTrue(rm.isNodeExist("admin", "/Batch/x/y/r.cls"));
		// With true in this place, the stored file of r.cls is replaced by the second content.
		rm.addResourcesToFolder("admin", "/", "Batch", true, null, new Hashtable[] { report("r.cls", a) });
		String replaced = rm.getRealPathOfNode("admin", "/Batch/r.cls");
		assertTrue(new String(Files.readAllBytes(new File(replaced).toPath()), StandardCharsets.UTF_8).contains("second"));
	}

	@Test
	public void aNodeIsRenamedWithItsAliasesUnlessTheNameIsTaken() throws Exception {
		File rpt = new File(ServerEnv.resourceRootPath, "SampleReports/RegionSales.cls");
		rm.createFolder("admin", "/", "Old", null, new Hashtable[] { report("r.cls", rpt), report("s.cls", rpt) });
		rm.createFolder("admin", "/", "Olden", null, new Hashtable[] { report("r.cls", rpt) });
		JRResourceAliasManager aliases = new JRResourceAliasManager();
		// setAliasForUser answers null on success; tester's alias points into /Old, and other's
		// into /Olden, a folder whose name begins the same way.
		assertEquals(null, aliases.setAliasForUser(rm.getRealm(), "tester", "/", "mine", "/Old/r.cls", false));
		assertEquals(null, aliases.setAliasForUser(rm.getRealm(), "other", "/", "theirs", "/Olden/r.cls", false));
		Hashtable props = new Hashtable();
		props.put("jrs.node_name", "New");
		rm.setNodeProperties("admin", "/Old", props, null);
		// The tree is reloaded so that the lookups below see the rename through the stored rows.
		UserDataToolkit.getResourceManager(rm.getRealm()).reload();
		assertTrue(rm.isNodeExist("admin", "/New/r.cls") && !rm.isNodeExist("admin", "/Old"));
		// Only the alias under the renamed folder may follow it; the one under /Olden must stay as
		// it was.
		assertEquals("/New/r.cls", ((ResourceAlias) aliases.getAliasesOfUser(rm.getRealm(), "tester", "/").get(0)).resourcePath());
		assertEquals("/Olden/r.cls", ((ResourceAlias) aliases.getAliasesOfUser(rm.getRealm(), "other", "/").get(0)).resourcePath());
		// Renaming r.cls to s.cls, a name already used in the same folder, must throw
		// NodeExistsException and leave r.cls where it is.
		props.put("jrs.node_name", "s.cls");
		try {
			rm.setNodeProperties("admin", "/New/r.cls", props, null);
			fail();
		} catch (NodeExistsException e) {
		}
		assertTrue(rm.isNodeExist("admin", "/New/r.cls"));
	}

	@Test
	public void deployingOverAReportReplacesItsFile() throws Exception {
		File a = new File(ServerFixture.home, "over.cls");
		Files.write(a.toPath(), "body\nold\n".getBytes(StandardCharsets.UTF_8));
		rm.addResource("admin", "/SampleReports", report("Over.cls", a));
		Files.write(a.toPath(), "body\nnew\n".getBytes(StandardCharsets.UTF_8));
		// The report set points at the rewritten file and is registered as set1, the ID passed to
		// deployReport in params; check_overwrite is set so the deploy goes over the existing
		// Over.cls.
		JetRptReportSet set = new JetRptReportSet();
		set.fullFileName = a.getPath();
		DesignService design = new DesignService();
		design.addReportSet("set1", set);
		java.util.Map params = new java.util.HashMap();
		params.put("DesignService", design);
		params.put("rptset_id", "set1");
		params.put("check_overwrite", "true");
		ResourceKit.deployReport("admin", "/SampleReports/Over.cls", "", null, 0, null, 0, false, params);
		String stored = rm.getRealPathOfNode("admin", "/SampleReports/Over.cls");
		assertTrue(new String(Files.readAllBytes(new File(stored).toPath()), StandardCharsets.UTF_8).contains("new"));
	}

	/** Every minute from two seconds on. */
	private static Properties everyMinute() {
		// The calendar uses UTC, the same zone given in jrs.timezone, so its fields describe the
		// intended instant. Dividing by 1000 drops the milliseconds before two seconds are added,
		// so the start falls on a whole second; for example, 10:00:58.700 becomes 10:01:00.
		GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		gc.setTimeInMillis((System.currentTimeMillis() / 1000 + 2) * 1000);
		Properties p = new Properties();
		p.put("jrs.launch_type", "8");
		p.put("jrs.timezone", "UTC");
		p.put("jrs.exe_year", String.valueOf(gc.get(GregorianCalendar.YEAR)));
		// Calendar months count from 0 and the task field from 1, hence the added one.
		p.put("jrs.exe_month", String.valueOf(gc.get(GregorianCalendar.MONTH) + 1));
		p.put("jrs.exe_day", String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH)));
		p.put("jrs.exe_hour", String.valueOf(gc.get(GregorianCalendar.HOUR_OF_DAY)));
		p.put("jrs.exe_min", String.valueOf(gc.get(GregorianCalendar.MINUTE)));
		p.put("jrs.exe_sec", String.valueOf(gc.get(GregorianCalendar.SECOND)));
		p.put("jrs.is_minutely", "true");
		p.put("jrs.minutes", "1");
		p.put("jrs.uid", "admin");
		return p;
	}

	/** The admin's versions of the sample report, once there are more than before (waits up to 10 s). */
	public static Vector versionsAfter(int before) throws Exception {
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Vector versions = rm.getResultVersions("admin", REPORT);
		// Polls every 100 ms for at most 100 rounds, stopping as soon as the count differs from
		// before.
		for (int i = 0; i < 100 && versions.size() == before; i++) {
			Thread.sleep(100);
			versions = rm.getResultVersions("admin", REPORT);
		}
		return versions;
	}

	@Test
	public void aScheduledRunIsListedAsResultVersionOfItsReport() throws Exception {
		Properties task = everyMinute();
		task.put("jrs.param$Region", "Versioned");
		task.put("jrs.param$Year", "2044");
		// Counting first lets the test ignore versions left behind by other tests.
		int before = rm.getResultVersions("admin", REPORT).size();
		String id = server.submitScheduledTask(REPORT, task);
		Vector versions = versionsAfter(before);
		// The task is removed right after its first new version, so the every-minute schedule
		// makes no more.
		server.removeScheduledTask(id);
		assertEquals(before + 1, versions.size());
		ResultVersionRecord v = (ResultVersionRecord) versions.lastElement();
		// getResultVersion with -1 must answer the same version as the last one listed.
		assertEquals(v.getVersionID(), rm.getResultVersion("admin", REPORT, -1).getVersionID());
		String text = new String(Files.readAllBytes(new File(rm.getHistFile(v.getResultFile())).toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("Versioned"));
		try {
			// tester has no privilege to read the sample report's versions.
			rm.getResultVersions("tester", REPORT);
			fail();
		} catch (NoPrivilegeException e) {
		}
	}

	/** Writes a result file into the temp folder and archives it into the admin's history folder. */
	private static String archived(String name, String text) throws Exception {
		File f = new File(rm.getTempDir(), name + ".html");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// The path is passed without an extension, and .html is added to the answer to give the
		// archived file's name.
		String archived = rm.getArchiveRstByRealPath(rm.getTempDir() + name, "admin") + ".html";
		// Archiving moves the file: it is gone from the temp folder and present under the history
		// folder.
		assertTrue(!f.exists() && new File(rm.getHistFile(archived)).isFile());
		return archived;
	}

	private static Hashtable result(String archived) {
		Hashtable h = new Hashtable();
		h.put("jrs.catalog", "/SampleReports/SampleReports.cat");
		h.put("jrs.result", archived);
		h.put("jrs.result_type", "0");
		return h;
	}

	@Test
	public void archivedResultsAreVersionsKeptToTheMaximumAndRemoved() throws Exception {
		// Both results are archived under the name Kept and must still get separate files, since
		// the first is later expected to be gone while the second stays.
		String first = archived("Kept", "one");
		String second = archived("Kept", "two");
		int before = rm.getResultVersions("admin", REPORT).size();
		rm.addResultInReport("admin", "RegionSales.cls", result(first));
		ResultVersionRecord last = (ResultVersionRecord) rm.addResultInReport("admin", "RegionSales.cls", result(second));
		assertEquals(before + 2, rm.getResultVersions("admin", REPORT).size());
		// Lowering the maximum to 1 must drop the older version and delete its history file; the
		// finally block sets 0 again so later tests see the setting restored.
		rm.setResultMaxVersionAmount("admin", REPORT, 1);
		try {
			assertEquals(1, rm.getResultMaxVersionAmount("admin", REPORT));
			Vector kept = rm.getResultVersions("admin", REPORT);
			assertEquals(1, kept.size());
			assertEquals(second, ((ResultVersionRecord) kept.get(0)).getResultFile());
			assertTrue(!new File(rm.getHistFile(first)).exists());
		} finally {
			rm.setResultMaxVersionAmount("admin", REPORT, 0);
		}
		// A version is addressed by the report path plus a slash and its version number; removing
		// the last one also deletes its history file.
		rm.removeVersion("admin", REPORT + "/" + last.getVersionNumber());
		assertEquals(0, rm.getResultVersions("admin", REPORT).size());
		assertTrue(!new File(rm.getHistFile(second)).exists());
	}

	/** A result document's version is marked viewed in a format (in the result details) and expires when set to. */
	@Test
	public void aResultDocumentVersionIsMarkedViewedAndExpiresWhenSetTo() throws Exception {
		Hashtable doc = result(archived("Doc", "three"));
		// With a node type and a name added, the same result table is deployed as the result
		// document Doc.html.
		doc.put("jrs.node_type", "1");
		doc.put("jrs.node_name", "Doc.html");
		rm.addResource("admin", "/SampleReports", doc);
		String path = "/SampleReports/Doc.html";
		ResultVersionRecord v = rm.getResultDocVersion("admin", path, -1);
		String id = String.valueOf(rm.getPathInfo("admin", path).getID());
		// The result version found by the node's ID must be the same version that the path lookup
		// found.
		assertEquals(v.getVersionID(), rm.getResultVersionByNodeID(id).getVersionID());
		((jet.server.intf.jrs.ExResourceManager) rm).setResultVersionViewed("admin", id, v.getVersionNumber(), "admin", 2);
		// The viewed formats are read straight from the system tables, from the row of this
		// resource.
		try (java.sql.Connection con = ((jet.server.db.core.DatabaseImpl) jet.server.db.core.WorkspaceManager.getInstance()
				.workspaces(ServerEnv.realm).databases("systables")).getConnector().getConnection(10000L);
				java.sql.ResultSet rs = con.createStatement().executeQuery("SELECT viewedformats FROM RESULT_2 WHERE resourceid = " + id)) {
			assertTrue(rs.next());
			assertEquals(4, rs.getLong(1));
		}
		Hashtable props = new Hashtable();
		// The expiry is half a second ahead, and the loop below polls for up to 30 s until the
		// document has no versions left.
		props.put("jrs.expired_time", new java.util.Date(System.currentTimeMillis() + 500));
		rm.setResultVersionProperties("admin", path, v.getVersionNumber(), props);
		for (int i = 0; i < 300 && rm.getResultDocVersions("admin", path).size() > 0; i++)
			Thread.sleep(100);
		assertEquals(0, rm.getResultDocVersions("admin", path).size());
	}
}
