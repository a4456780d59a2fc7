/*
 * Runs the sample report, copies its result to an .rsd file beside it, publishes that as a
 * version, clears the object cache, and reads the version back through the bursting provider. The
 * checks cover the report, view and data set names of report set 0, and the Sales rows in order.
 * They also check that the provider's parameter values include Region.
 */
package jet.webreport.service.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ReportSetEnv;
import jet.server.ServerFixture;
import jet.server.api.ResultVersionRecord;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.JRRptServerTest;
import jet.server.objectman.ObjectManagerImpl;

/** The data of a saved result of the sample report through the object cache, behind the licence. */
public class RSDBurstingProviderImplTest {
	@BeforeClass
	public static void behindLicence() throws Exception {
		ServerFixture.check();
	}

	@Test
	public void reportSetEnvGivesTheReportItsDataSetsAndTheirRows() throws Exception {
		HttpRptServer server = HttpUtil.getHttpRptServer();
		String result = server.runReport("SampleReports/RegionSales.cls", null, "admin", new Properties());
		// the run's data saved beside its result (as the engine's rsd), published as a version of the report
		String rsd = result.substring(0, result.length() - 4) + ".rsd";
		Files.copy(Paths.get(result), Paths.get(rsd));
		ResultVersionRecord version = JRRptServerTest.publish(server, rsd);
		// Cleared after publishing, so the provider below starts from an empty object cache.
		ObjectManagerImpl.clear();

		RSDBurstingProvidor provider = RSDBurstingProviderImpl.createRSDBurstingProvidor("/SampleReports/RegionSales.cls", version.getVersionNumber(), "admin");
		ReportSetEnv env = provider.getReportSetEnv(0);
		assertArrayEquals(new String[] {"RegionSales"}, env.getReportNames());
		assertArrayEquals(new String[] {"Sales"}, env.getReportViewNames("RegionSales"));
		assertArrayEquals(new String[] {"Sales"}, env.getDataSetNames());
		ResultSet rs = env.getResultSetProvidor("Sales").getResultSet();
		StringBuffer rows = new StringBuffer();
		while (rs.next())
			rows.append(rs.getString(1)).append('=').append(rs.getString(2)).append(';');
		// Three rows, compared in the order the result set delivers them.
		assertEquals("East=120;West=80;East=45;", rows.toString());
		assertTrue(provider.getParamerValues().containsKey("Region"));
	}
}
