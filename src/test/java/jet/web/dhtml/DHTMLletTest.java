/*
 * start launches the HTTP server on a free port, and get adds Basic authentication for the admin
 * user to each request. open loads RegionSales with Region=West. query pulls from that page the
 * session id, report set id and report name, which later requests must carry to reach the same
 * open report. The tests then drive the viewer through op values: sorting (96), filter dialogs (95
 * and scene), saves, menus, shortcuts and stylesheet files.
 */
package jet.web.dhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.ResultVersionRecord;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import server.servlet.http.HttpServer;

/**
 * The web viewer servlet as the HTTP server loads it at start (home/bin/servlet.properties), behind
 * the licence, for the home's admin user.
 */
public class DHTMLletTest {
	private static HttpServer http;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		ExProperties p = new ExProperties();
		// The free port is stored in the same properties the server starts from, and the base URL
		// is built from it.
		p.put("httpserver.port", String.valueOf(ServerFixture.freePort()));
		http = new HttpServer(p, false);
		http.start();
		base = "http://127.0.0.1:" + p.getProperty("httpserver.port");
	}

	@AfterClass
	public static void stop() {
		// Skipped when start failed before the server was built.
		if (http != null)
			http.quitWithoutExit();
	}

	private static HttpURLConnection get(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
		// Every request made through get carries the admin user's Basic credentials. The login
		// test opens its connection directly so that it has none.
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes("UTF-8")));
		return c;
	}

	private static String body(HttpURLConnection c) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(out);
		}
		// The whole body is collected before decoding, and try-with-resources closes the stream.
		return out.toString("UTF-8");
	}

	private static String open() throws Exception {
		HttpURLConnection c = get("/servlet/dhtml?jrs.report=SampleReports/RegionSales.cls&jrs.param$Region=West");
		assertEquals(200, c.getResponseCode());
		return body(c);
	}

	@Test
	public void sortIconReordersTheRowsAndFilterIconOpensTheFilterOfItsComponent() throws Exception {
		String page = open();
		String q = query(page);
		// Finds, in the opened page, the sort link for the AMOUNT column whose order is 0, and
		// captures the instance name it targets.
		Matcher m = Pattern.compile("\\[\\['op','96'\\],\\['inst_name','(\\w+)'\\],\\['order','0'\\],\\['col','AMOUNT'\\]").matcher(page);
		assertTrue(page, m.find());
		// order=1 must sort descending, giving 120, 80, 45. The AMOUNT link's next order then
		// reads 2 while REGION's stays 0. A following request with order=0 must give 45, 80, 120.
		HttpURLConnection c = get("/servlet/dhtml?op=96&inst_name=" + m.group(1) + "&order=1&col=AMOUNT&dsid=p1_6&" + q);
		assertEquals(200, c.getResponseCode());
		page = body(c);
		assertTrue(page, page.indexOf(">120</div>") < page.indexOf(">80</div>") && page.indexOf(">80</div>") < page.indexOf(">45</div>"));
		assertTrue(page, page.contains("['order','2'],['col','AMOUNT']") && page.contains("['order','0'],['col','REGION']"));
		page = body(get("/servlet/dhtml?op=96&inst_name=" + m.group(1) + "&order=0&col=AMOUNT&dsid=p1_6&" + q));
		assertTrue(page, page.indexOf(">45</div>") < page.indexOf(">80</div>") && page.indexOf(">80</div>") < page.indexOf(">120</div>"));
		// op=95 on the REGION column must open the filter dialog for Table1, whose target is the
		// filter page.
		java.util.Map filter = scene(q, "&op=95&inst_name=" + m.group(1) + "&col=REGION");
		assertEquals("[[Table1, Table1, null]]", filter.get("components"));
		assertEquals("scene/bsfilter/ui/filter.jsp", filter.get("targeturi"));
	}

	@Test
	public void openedReportAnswersPageOneWithItsStylesheet() throws Exception {
		String page = open();
		assertTrue(page, page.contains(">Region: West</div>") && page.contains(">Sales report</div>"));
		// The hidden field holds the stylesheet link. It must go through the viewer servlet with
		// op=19 and answer text/css with the page and font rules.
		Matcher m = Pattern.compile("jro_csslink_hidden\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, m.find());
		String css = m.group(1);
		assertTrue(css, css.startsWith("/servlet/dhtml/") && css.contains("op=19&"));
		HttpURLConnection c = get(css);
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getContentType(), c.getContentType().startsWith("text/css"));
		String sheet = body(c);
		assertTrue(sheet, sheet.contains(".pageStyle{display:block;}") && sheet.contains("font-size: 10px;"));
	}

	/** The page navigation texts of a saved HTML result: each key answers itself. */
	@Test
	public void navigationTextsOfSavedHtmlAnswerTheirKeys() {
		assertEquals("Next", DToolkit.getHTMLNavigateNLSProperties("en").getProperty("Next"));
	}

	/** The entry servlet answers its own path, not the viewer servlet's. */
	@Test
	public void entryServletHasItsOwnPath() {
		assertEquals("/jrdhtml", ServerEnv.getJSPWebAppName("jsp.webapp.dhtmlentry"));
	}

	@Test
	public void pageIsRefusedWithoutLogin() throws Exception {
		// Without an Authorization header, the viewer must answer 401 before opening any report.
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/servlet/dhtml?jrs.report=SampleReports/RegionSales.cls").openConnection();
		assertEquals(401, c.getResponseCode());
	}

	@Test
	public void unknownReportEndsInTheViewersError() throws Exception {
		HttpURLConnection c = get("/servlet/dhtml?jrs.report=SampleReports/NoSuchReport.cls");
		// An unknown report name must come back as HTTP 404.
		assertEquals(404, c.getResponseCode());
	}

	/** Zoom set for the session is read back and scales the page. */
	@Test
	public void zoomSetForTheSessionIsReadBackAndScalesThePage() throws Exception {
		String page = open();
		// At the default zoom the page is 816 by 1056 pixels, with a component 20px down and 600px
		// wide. Zoom 150 scales each by 1.5, to 1224, 1584, 30 and 900, which the second load must
		// show.
		assertTrue(page, page.contains("width:816px;  height:1056px;") && page.contains("top:20px;  width:600px;"));
		Matcher m = Pattern.compile("sessionid=([^&]*)&rptsetid=([^&]*)&").matcher(page);
		assertTrue(page, m.find());
		// The zoom is set directly on the service's config, keyed by the session id and report set
		// id taken from the page, then read back before reloading.
		DHTMLConfig config = DHTMLService.getInstance().getDHTMLConfig();
		config.setZoomValue(m.group(1), m.group(2), 150);
		assertEquals(150, config.getZoomValue(m.group(1), m.group(2)));
		HttpURLConnection c = get("/servlet/dhtml?" + query(page));
		assertEquals(200, c.getResponseCode());
		page = body(c);
		assertTrue(page, page.contains("width:1224px;  height:1584px;") && page.contains("top:30px;  width:900px;"));
	}

	/**
	 * The main menu, its view menu listing the report set's toolbars, and the context menus of a
	 * field and of a table cell (which offers filter and sort).
	 */
	@Test
	public void mainMenuAndFieldAndTableCellContextMenusBuild() throws Exception {
		String page = open();
		Matcher m = Pattern.compile("sessionid=([^&]*)&rptsetid=([^&]*)&rptname=([^\"&]*)").matcher(page);
		assertTrue(page, m.find());
		// The same triple that query builds, but with a leading & so it can follow the op
		// parameter.
		String q = "&sessionid=" + m.group(1) + "&rptsetid=" + m.group(2) + "&rptname=" + m.group(3);
		HttpURLConnection c = get("/servlet/dhtml?op=menu" + q);
		assertEquals(200, c.getResponseCode());
		String menu = body(c);
		assertTrue(menu, menu.contains("\"menu_file\"") && menu.contains("\"menu_view_zoom\""));
		// The view menu must list the report set's toolbars, including numbers 0 and 2, named
		// Standard and Data.
		assertTrue(menu, menu.contains("\"menu_toolbar_0\",\"Standard\"") && menu.contains("\"menu_toolbar_2\",\"Data\""));
		c = get("/servlet/dhtml?op=shortcut&dsid=p1_1" + q);
		assertEquals(200, c.getResponseCode());
		String shortcut = body(c);
		// p1_1 addresses a field, whose shortcut reply starts with its tab-separated display name
		// line.
		assertTrue(shortcut, shortcut.startsWith("displayName\tText1"));
		c = get("/servlet/dhtml?op=shortcut&dsid=" + dsid(page, "Table1_REGION") + q);
		assertEquals(200, c.getResponseCode());
		shortcut = body(c);
		// The REGION cell of Table1 must offer a filter listing the distinct values East and West,
		// and sorting in both directions, as tab-indented lines.
		assertTrue(shortcut, shortcut.contains("\nfilter\t") && shortcut.contains("\n\tvalue0\tEast\t") && shortcut.contains("\n\tvalue1\tWest\t"));
		assertTrue(shortcut, shortcut.contains("\nsort\t") && shortcut.contains("\n\tascending\t") && shortcut.contains("\n\tdescending\t"));
	}

	private static String query(String page) {
		Matcher m = Pattern.compile("sessionid=([^&]*)&rptsetid=([^&]*)&rptname=([^\"&]*)").matcher(page);
		// The page must contain the triple; a missing match fails the calling test here rather
		// than later.
		assertTrue(page, m.find());
		return "sessionid=" + m.group(1) + "&rptsetid=" + m.group(2) + "&rptname=" + m.group(3);
	}

	/** Saves the open report in the format and answers the file written, read back through op=19. */
	private static String save(String q, String format) throws Exception {
		HttpURLConnection c = get("/servlet/dhtml?op=save&option_format=" + format + "&" + q);
		assertEquals(200, c.getResponseCode());
		String result = body(c);
		// The pattern takes the rest of the open_filename line, since the dot stops at a line
		// break. That text is appended to the servlet path to fetch the file.
		Matcher m = Pattern.compile("open_filename=(.*)").matcher(result);
		assertTrue(result, m.find());
		c = get("/servlet/dhtml/" + m.group(1));
		assertEquals(200, c.getResponseCode());
		return body(c);
	}

	@Test
	public void savedAsPdfAndCsvThroughTheEngine() throws Exception {
		String q = query(open());
		String pdf = save(q, "2");
		// Format 2 must give a PDF whose text shows the region line. Format 5 must give a CSV that
		// starts with the parameter rows.
		assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(Region: West) Tj"));
		String csv = save(q, "5");
		assertTrue(csv, csv.startsWith("Region,West\nYear,"));
	}

	@Test
	public void savedToAVersionInTheHistoryFolderAndRemovedFromThere() throws Exception {
		String q = query(open());
		// Saved to a version under the user's file name: the newest version's file must be
		// Kept.pdf inside the history folder. removeVersion, given the report path and version id,
		// must delete it.
		HttpURLConnection c = get("/servlet/dhtml?op=save&option_format=2&Save_to_Version=true&usersavefilename=Kept&" + q);
		assertEquals(200, c.getResponseCode());
		HttpRptServer server = HttpUtil.getHttpRptServer();
		ResultVersionRecord version = jet.server.jrserver.JRRptServerTest.newestVersion(server);
		File saved = new File(server.getResourceManager().getHistFile(version.getResultFile()));
		assertEquals("Kept.pdf", saved.getName());
		assertTrue(saved.getPath(), saved.isFile() && saved.getPath().startsWith(server.getResourceManager().getHistDir()));
		server.getResourceManager().removeVersion("admin", "/SampleReports/RegionSales.cls/" + version.getVersionID());
		assertFalse(saved.getPath(), saved.exists());
	}

	/** Sends a dialog event (op=scene) and answers its key=value lines. */
	private static java.util.Map scene(String q, String event) throws Exception {
		HttpURLConnection c = get("/servlet/dhtml?op=scene&" + q + event);
		assertEquals(200, c.getResponseCode());
		java.util.Map result = new java.util.HashMap();
		// Lines with no '=' after their first character are skipped. A value keeps everything
		// after the first '=', so a line a=b=c gives key a and value b=c.
		for (String line : body(c).split("\n"))
			if (line.indexOf('=') > 0)
				result.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
		return result;
	}

	@Test
	public void filterSetInTheFilterDialogNarrowsTheRowsOfTheNextPage() throws Exception {
		String page = open();
		assertTrue(page, page.contains(">East</div>") && page.contains(">80</div>") && page.contains(">45</div>"));
		String q = query(page);
		// An empty event opens the filter dialog. Its reply carries the dialog's scene id and its
		// editor's scene id, which address the later events.
		java.util.Map filter = scene(q, "");
		assertEquals(filter.toString(), "[[Table1, Table1, null]]", filter.get("components"));
		String dialog = "&sceneid=" + filter.get("sceneid");
		String editor = "&sceneid=" + filter.get("editor.sceneid");
		// Adds a condition on REGION in the editor, then asks for the values to pick from, which
		// must be East and West.
		scene(q, editor + "&type=addCondition&column=REGION&operateType=4");
		java.util.Map values = scene(q, editor + "&type=selectValues");
		assertEquals("[[East, East], [West, West]]", values.get("value_list"));
		String select = "&sceneid=" + values.get("sceneid");
		// Picks East at index 0, confirms the value list, then confirms the dialog. The reloaded
		// page must show East's 120 and 45 but not West's 80, while the parameter line still reads
		// West.
		scene(q, select + "&type=addValueItem&idx=0&realValue=East&displayValue=East&value_type=12");
		scene(q, select + "&type=onOk");
		assertEquals("scene/bsfilter/action/on_ok.jsp", scene(q, dialog + "&type=onFilterDlgClickOK").get("targeturi"));
		HttpURLConnection c = get("/servlet/dhtml?" + q);
		assertEquals(200, c.getResponseCode());
		page = body(c);
		assertTrue(page, page.contains(">120</div>") && page.contains(">45</div>") && !page.contains(">80</div>") && page.contains(">Region: West</div>"));
	}

	/** The dsid of the first result object of the page whose template is inst. */
	private static String dsid(String page, String inst) {
		// The dsid must come before inst_name inside the same tag, and the first such tag in the
		// page is used.
		Matcher m = Pattern.compile("dsid=\"([^\"]*)\"[^>]*inst_name=\"" + inst + "\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void pageLinksItsStylesheetWhoseClassesItsCellsCarry() throws Exception {
		String page = open();
		Matcher m = Pattern.compile("<link rel=stylesheet id=\"jro_csslink\" href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		HttpURLConnection c = get(m.group(1));
		assertEquals(200, c.getResponseCode());
		String sheet = body(c);
		for (String cls : new String[] { "Text1", "Table1_AMOUNT" }) {
			// Each class must appear in the page as both a div's id and its class, and in the
			// linked sheet as a selector followed by a line break and an opening brace.
			assertTrue(page, page.contains("<div noWrap id=\"" + cls + "\"  class=\"" + cls + "\""));
			assertTrue(sheet, sheet.contains("." + cls + "\n{"));
		}
	}

	@Test
	public void savedAsRsdIsReadBackAsTheResult() throws Exception {
		// Format 999 is saved and its body written to a temporary file, which the Controler
		// resource loader reads back. The parameters must read Region=West plus the year, and the
		// Sales result set must hold three rows.
		String rsd = save(query(open()), "999");
		java.io.File file = java.io.File.createTempFile("saved", ".rsd");
		file.deleteOnExit();
		java.nio.file.Files.write(file.toPath(), rsd.getBytes("UTF-8"));
		jet.ie.PRSDLoadControler result = (jet.ie.PRSDLoadControler) jet.objectman.ResourceType.getResourceLoader("Controler").load(file.getPath(), null);
		assertEquals("{Region=West, Year=2024}", result.getParameters().toString());
		java.sql.ResultSet rows = result.getResultSet(0, "Sales");
		int n = 0;
		while (rows.next())
			n++;
		assertEquals(3, n);
	}
}
