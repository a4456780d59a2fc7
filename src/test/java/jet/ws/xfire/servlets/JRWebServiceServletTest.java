/*
 * Starts one HTTP server on a free port for the whole class, after the licence check. The tests
 * call the SOAP services it publishes under /servlet/services/ through XFire client proxies, which
 * client builds from a service interface and name. The tests fetch each service's WSDL and open,
 * count, export and close a report over the active report service. They also read a file in two
 * chunks and fetch the jrserver service's parameter form. The server is shut down once, after all
 * tests.
 */
package jet.ws.xfire.servlets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jet.cs.ExProperties;
import jet.server.ServerFixture;
import jet.webreport.ActionParameterImpl;
import jet.webreport.ActionResult;
import jet.webreport.ActiveReportService;
import jet.webreport.FileAccessService;
import jet.webreport.ResourceImpl;
import jet.webreport.UserInfoImpl;
import jet.ws.xfire.server.service.JReportServerWs;
import server.servlet.http.HttpServer;

/**
 * The SOAP services as the HTTP server loads them at start (home/bin/servlet.properties), behind
 * the licence.
 */
public class JRWebServiceServletTest {
	/**
	 * Shared by every test; stays null if start fails before it is built, which stop checks.
	 */
	private static HttpServer http;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		ExProperties p = new ExProperties();
		// The port is stored as a string in p and read back from p when base is built.
		p.put("httpserver.port", String.valueOf(ServerFixture.freePort()));
		http = new HttpServer(p, false);
		http.start();
		base = "http://127.0.0.1:" + p.getProperty("httpserver.port") + "/servlet/services/";
	}

	@AfterClass
	public static void stop() {
		if (http != null)
			http.quitWithoutExit();
	}

	private static Object client(Class type, String service) throws Exception {
		// ObjectServiceFactory builds a service model from the interface, and the proxy sends that
		// interface's calls to the service's URL.
		Object proxy = new XFireProxyFactory().create(new ObjectServiceFactory().create(type), base + service);
		// the services send binary parts as MTOM attachments
		Client.getInstance(proxy).setProperty("mtom-enabled", "true");
		return proxy;
	}

	@Test
	public void eachServiceServesItsWsdl() throws Exception {
		// "jrserver" is the published name of the JReportServerWs interface used in the last test.
		String[] services = {"ActiveReportService", "FileAccessService", "jrserver"};
		for (int i = 0; i < services.length; i++) {
			HttpURLConnection c = (HttpURLConnection) new URL(base + services[i] + "?wsdl").openConnection();
			assertEquals(services[i], 200, c.getResponseCode());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(out);
			}
			String wsdl = out.toString("UTF-8");
			// Both the WSDL root element and a service element with exactly the requested name
			// must appear.
			assertTrue(wsdl, wsdl.contains("wsdl:definitions") && wsdl.contains("<wsdl:service name=\"" + services[i] + "\""));
		}
	}

	@Test
	public void openedReportPagesExportAndClose() throws Exception {
		ActiveReportService ars = (ActiveReportService) client(ActiveReportService.class, "ActiveReportService");
		Properties args = new Properties();
		args.setProperty("jrs.param$Region", "West");
		ActionResult opened = ars.openReport(new UserInfoImpl("admin"), new ResourceImpl(0, "SampleReports/RegionSales.cls", 0, null, 0), args);
		assertEquals(opened.getErrorMessage(), 0, opened.getErrorCode());
		String channel = opened.getChannelID();
		assertNotNull(channel);
		// The West run is expected to fit on a single page.
		assertEquals(1, ars.getReportPagesNumber(channel));

		ActionParameterImpl export = new ActionParameterImpl("SaveResultAction");
		export.setParameter("option_format", "5");
		ActionResult text = ars.exportSheet(channel, export);
		assertEquals(text.getErrorMessage(), 0, text.getErrorCode());
		// The exported bytes are decoded as UTF-8 and must show the West region line.
		assertTrue(new String(text.getResultData(), StandardCharsets.UTF_8).contains("Region: West"));

		ars.closeReport(channel);
		// A closed channel reports zero pages and answers an export with error code -1.
		assertEquals(0, ars.getReportPagesNumber(channel));
		assertEquals(-1, ars.exportSheet(channel, export).getErrorCode());
	}

	@Test
	public void fileReadBackInTwoChunks() throws Exception {
		File f = File.createTempFile("fas", ".txt");
		f.deleteOnExit();
		// Thirteen ASCII bytes, so the reads below split them as 10 then 3.
		Files.write(f.toPath(), "0123456789abc".getBytes(StandardCharsets.US_ASCII));
		FileAccessService fas = (FileAccessService) client(FileAccessService.class, "FileAccessService");
		assertTrue(fas.exists(f.getPath()));
		int session = fas.open(f.getPath(), "r");
		assertEquals(13, fas.length(session));
		assertArrayEquals("0123456789".getBytes(StandardCharsets.US_ASCII), fas.read(session, 10));
		// The second request asks for 10 but only the remaining 3 bytes come back, leaving the
		// position at the file's length, 13.
		assertArrayEquals("abc".getBytes(StandardCharsets.US_ASCII), fas.read(session, 10));
		assertEquals(13, fas.getpos(session));
		fas.close(session);
	}

	@Test
	public void parameterFormListsTheReportParameters() throws Exception {
		JReportServerWs ws = (JReportServerWs) client(JReportServerWs.class, "jrserver");
		Properties params = new Properties();
		params.setProperty("jrs.report", "/SampleReports/RegionSales.cls");
		// The form must echo this value North, as well as list the Year parameter that was not
		// given.
		params.setProperty("jrs.param$Region", "North");
		String form = new String(ws.getParameterPanel("admin", params), "UTF-8");
		assertTrue(form, form.contains("name=\"jrs.param$Region\"") && form.contains("name=\"jrs.param$Year\"") && form.contains("North"));
	}
}
