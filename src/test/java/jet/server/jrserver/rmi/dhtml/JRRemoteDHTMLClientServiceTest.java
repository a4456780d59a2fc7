/*
 * Registers a JRRemoteRptServer that wraps the shared HTTP server under a test name, then looks it
 * up over RMI and takes its DHTML client service stub. The tests open the sample report with
 * openReport and pass the returned ids to JRDHTMLToolkit and JRDHTMLDataInfo, which wrap the
 * remote objects. They then check the menu, toolbar and button markup and the column values that
 * come back. The registration is removed after the class.
 */
package jet.server.jrserver.rmi.dhtml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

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
import jet.server.jrrmisvr.dhtml.JRDHTMLToolkit;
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
		// The lookup goes through the RMI port rather than the local object, so every call below
		// crosses RMI.
		RemoteObjectFactory.register("DHTMLTest", new JRRemoteRptServer(HttpUtil.getHttpRptServer()));
		service = ((RemoteRptServer) RemoteObjectFactory.getRemoteObject("localhost", ServerEnv.getActiveRMIPort(), "DHTMLTest")).getDHTMLClientService();
	}

	@AfterClass
	public static void stop() {
		RemoteObjectFactory.unregister("DHTMLTest");
	}

	@Test
	public void toolkitAnswersTheMainMenuAndToolbarsOfAnOpenedReport() throws Exception {
		Hashtable options = new Hashtable();
		options.put("jrs.report", "SampleReports/RegionSales.cls");
		options.put("jrs.uid", "admin");
		// openReport returns a table of ids, which is handed whole to the toolkit and, in the last
		// test, read for its session and report set ids.
		Hashtable ids = service.openReport(options);
		JRDHTMLToolkit toolkit = new JRDHTMLToolkit(service.getDHTMLToolkit());
		// setProperty ties the coming getMenu call to the opened report's ids. getToolbar is
		// prepared the same way below.
		toolkit.setProperty("getMenu", "report", ids);
		// The 24 passed here shows up as top:24px in the menu's div style.
		String menu = toolkit.getMenu("standard", "/images/", 0, 24).toString();
		assertTrue(menu, menu.startsWith("<div id=\"jro_menu\" class=\"standard\" style=\"position:absolute; left:0px; top:24px;\"><script")
				&& menu.contains("mainMenu1=menuAction(mainMenu0,\"menu_top\"") && menu.contains("mainMenu3=menuAction(mainMenu2,\"menu_file_openReportSet\""));
		toolkit.setProperty("getToolbar", "report", ids);
		// The "/images/" prefix appears in front of every image src checked below.
		String toolbars = toolkit.getToolbar("standard", "/images/", 0, 0).toString();
		assertTrue(toolbars, toolbars.contains("<div id=\"jro_toolbar_Navigation\"") && toolbars.contains("src=\"/images/navigation_disabled.gif\"")
				&& toolbars.contains("src=\"/images/zoom.gif\" alt=\"Zoom\""));
	}

	/** The markup that the server appends to a copy of the buffer reaches the caller's buffer. */
	@Test
	public void toolbarButtonAndIndentFillTheCallersBuffer() throws Exception {
		JRDHTMLToolkit toolkit = new JRDHTMLToolkit(service.getDHTMLToolkit());
		StringBuffer out = new StringBuffer("<div>");
		// The "<div>" already in out must still lead the buffer afterwards, with the img markup
		// following it.
		toolkit.toolbarButton("/images/", "Zoom", 0, 0, 16, "zoom", null, true, ".gif", "toolbarAction", "zoom", null, null, "tb_zoom", out);
		assertTrue(out.toString(), out.toString().startsWith("<div><img id=\"tb_zoom\" src=\"/images/zoom.gif\""));
		// Depth 2 gives a line break, two tabs and then the text.
		toolkit.indent(out, "x", 2);
		assertTrue(out.toString(), out.toString().endsWith(">\n\t\tx"));
	}

	@Test
	public void columnValuesOfAnOpenedReportComeOverRmi() throws Exception {
		Hashtable options = new Hashtable();
		options.put("jrs.report", "SampleReports/RegionSales.cls");
		options.put("jrs.uid", "admin");
		// With Region set to West, every REGION value returned is expected to be West.
		options.put("jrs.param$Region", "West");
		Hashtable ids = service.openReport(options);
		// Both ids come from openReport and address the data-info calls below.
		String session = (String) ids.get("sessionid"), set = (String) ids.get("rptsetid");
		JRDHTMLDataInfo info = new JRDHTMLDataInfo(service.getDHTMLDataInfo());
		assertArrayEquals(new String[] { "Table1" }, info.getFilterComponents(set, "RegionSales", null));
		// Element 1 of the returned result is a list, and that list's element 1 is the string
		// array compared below.
		List values = (List) info.getComponentDisplayAndRealValues(session, set, "RegionSales", null, "Table1", "REGION", 0, 10, "", null, false).get(1);
		assertArrayEquals(new String[] { "West", "West" }, (String[]) values.get(1));
	}
}
