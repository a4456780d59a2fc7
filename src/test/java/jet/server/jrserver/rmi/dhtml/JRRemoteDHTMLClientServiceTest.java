package jet.server.jrserver.rmi.dhtml;

import static org.junit.Assert.assertArrayEquals;

import java.util.Hashtable;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.http.HttpUtil;
import jet.server.api.rmi.RemoteRptServer;
import jet.server.intf.dhtml.RemoteDHTMLClientService;
import jet.server.jrrmisvr.dhtml.JRDHTMLDataInfo;
import jet.server.jrserver.rmi.JRRemoteRptServer;
import jet.server.rmi.RemoteObjectFactory;

/**
 * The web viewer's data facts as an RMI client reaches them through the remote report server's
 * relays, on a server started behind the licence.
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
	public void columnValuesOfAnOpenedReportComeOverRmi() throws Exception {
		Hashtable options = new Hashtable();
		options.put("jrs.report", "SampleReports/RegionSales.cls");
		options.put("jrs.uid", "admin");
		options.put("jrs.param$Region", "West");
		Hashtable ids = service.openReport(options);
		String session = (String) ids.get("sessionid"), set = (String) ids.get("rptsetid");
		JRDHTMLDataInfo info = new JRDHTMLDataInfo(service.getDHTMLDataInfo());
		assertArrayEquals(new String[] { "Table1" }, info.getFilterComponents(set, "RegionSales", null));
		List values = (List) info.getComponentDisplayAndRealValues(session, set, "RegionSales", null, "Table1", "REGION", 0, 10, "", null, false).get(1);
		assertArrayEquals(new String[] { "West", "West" }, (String[]) values.get(1));
	}
}
