package jet.webreport.service.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ReportSetEnv;
import jet.server.ServerFixture;
import jet.server.api.PathInfo;
import jet.server.api.ResourceManager;
import jet.server.api.ResultFiles;
import jet.server.api.ResultVersionRecord;
import jet.server.api.http.HttpUtil;
import jet.server.objectman.ObjectManagerImpl;

/** The data of a saved result of the sample report through the object cache, behind the licence. */
public class RSDBurstingProviderImplTest {
	@BeforeClass
	public static void behindLicence() throws Exception {
		ServerFixture.check();
	}

	private static Object proxy(Class type, Map answers) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, args) -> answers.get(m.getName()));
	}

	@Test
	public void reportSetEnvGivesTheReportItsDataSetsAndTheirRows() throws Exception {
		String result = HttpUtil.getHttpRptServer().runReport("SampleReports/RegionSales.cls", null, "admin", new Properties());
		// the report's version whose rsd result is that file, as the resource manager records it
		Map files = new HashMap(), record = new HashMap(), path = new HashMap(), rm = new HashMap();
		files.put("getRsdFileName", result);
		Hashtable all = new Hashtable();
		all.put("jrs.rsd_result", proxy(ResultFiles.class, files));
		record.put("getAllReportResultFiles", all);
		path.put("isReport", Boolean.TRUE);
		rm.put("getPathInfo", proxy(PathInfo.class, path));
		rm.put("getResultVersion", proxy(ResultVersionRecord.class, record));
		rm.put("getHistFile", result);
		ObjectManagerImpl.clear();
		ObjectManagerImpl.getObjectManager((ResourceManager) proxy(ResourceManager.class, rm));

		RSDBurstingProvidor provider = RSDBurstingProviderImpl.createRSDBurstingProvidor("/SampleReports/RegionSales.cls", 1, "admin");
		ReportSetEnv env = provider.getReportSetEnv(0);
		assertArrayEquals(new String[] {"RegionSales"}, env.getReportNames());
		assertArrayEquals(new String[] {"Sales"}, env.getReportViewNames("RegionSales"));
		assertArrayEquals(new String[] {"Sales"}, env.getDataSetNames());
		ResultSet rs = env.getResultSetProvidor("Sales").getResultSet();
		StringBuffer rows = new StringBuffer();
		while (rs.next())
			rows.append(rs.getString(1)).append('=').append(rs.getString(2)).append(';');
		assertEquals("East=120;West=80;East=45;", rows.toString());
		assertTrue(provider.getParamerValues().containsKey("Region"));
	}
}
