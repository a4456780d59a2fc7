package jet.server.jrserver.rmi.dhtml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.http.HttpUtil;
import jet.server.api.rmi.RemoteRptServer;
import jet.server.intf.dhtml.RemoteDHTMLClientService;
import jet.server.jrserver.rmi.JRRemoteRptServer;
import jet.server.rmi.RemoteObjectFactory;

/**
 * The web viewer's service as an RMI client reaches it through the remote report server's relay,
 * on a server started behind the licence.
 */
public class JRRemoteDHTMLClientServiceTest {
	private static RemoteDHTMLClientService service;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		RemoteObjectFactory.init(ServerEnv.getActiveRMIPort(), ServerEnv.homePath);
		RemoteObjectFactory.register("DHTMLTest", new JRRemoteRptServer(HttpUtil.getHttpRptServer()));
		service = ((RemoteRptServer) RemoteObjectFactory.getRemoteObject("localhost", ServerEnv.getActiveRMIPort(), "DHTMLTest")).getDHTMLClientService();
	}

	@AfterClass
	public static void stop() {
		RemoteObjectFactory.unregister("DHTMLTest");
	}

	@Test
	public void sampleReportOpensReadsAndCloses() throws Exception {
		Hashtable options = new Hashtable();
		options.put("jrs.report", "SampleReports/RegionSales.cls");
		options.put("jrs.uid", "admin");
		options.put("jrs.param$Region", "West");
		Hashtable ids = service.openReport(options);
		String session = (String) ids.get("sessionid"), set = (String) ids.get("rptsetid");
		assertEquals("RegionSales", service.getReportName(set, 0));
		assertEquals(1, service.getTotalPageNumnber(session, set, "RegionSales"));
		assertArrayEquals(new String[] { "RegionSales" }, service.getOpenedRptNames(set));
		assertEquals(0, service.closeReportSet(session, set));
		assertArrayEquals(new String[0], service.getOpenedRptNames(set));
	}
}
