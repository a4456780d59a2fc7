/*
 * Checks that the admin service's connection-info provider takes per-connection settings from
 * connectioninfo.properties under the bin path, and only once reloadFile is called. The test
 * deletes the file and writes keys of the form name.key. It then asserts that the provider serves
 * nothing before the reload and serves the keys, with the name prefix removed, after it.
 */
package jet.server.jrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Test;

import jet.ReportEnv;
import jet.server.ServerFixture;
import jet.server.api.admin.ConnectionInfoProviderService;
import jet.server.api.http.HttpUtil;
import jet.server.intf.engine.ConnectionInfoProvider;

/**
 * The connection settings of the admin service's provider follow bin/connectioninfo.properties
 * once the file is reloaded.
 */
public class JRConnectionInfoProviderServiceTest {
	@Test
	public void reloadedFileGivesTheSettingsOfEachConnection() throws Exception {
		ServerFixture.check();
		ConnectionInfoProviderService service = HttpUtil.getHttpRptServer().getAdminService().getConnectionInfoProviderService();
		File f = new File(ReportEnv.binPath + "connectioninfo.properties");
		// Deleting first makes the false result below depend on the file being absent, not on a
		// file left by an earlier run.
		f.delete();
		assertFalse(service.reloadFile());
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write("sales.url=jdbc:hsqldb:mem:sales\nsales.user=sa\nsalesarchive.url=jdbc:hsqldb:mem:old\n");
		w.close();
		ConnectionInfoProvider provider = (ConnectionInfoProvider) service;
		// The file is written but not yet reloaded, so it has no effect, and an unloaded name
		// yields an empty Properties object.
		assertEquals(0, provider.getConnectionInfo("sales").size());
		assertTrue(service.reloadFile());
		Properties p = provider.getConnectionInfo("sales");
		// Only the two sales.* keys land here, with their prefix removed. salesarchive.url, though
		// it starts with "sales", is not counted, so the name is matched whole up to the dot.
		assertEquals(2, p.size());
		assertEquals("jdbc:hsqldb:mem:sales", p.getProperty("url"));
		assertEquals("sa", p.getProperty("user"));
		// An unknown connection name also gives an empty set rather than failing.
		assertEquals(0, provider.getConnectionInfo("nosuch").size());
		f.delete();
	}
}
