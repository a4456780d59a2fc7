/*
 * Checks that the JMX agent shows the running server on the platform MBean server. It also checks
 * that the agent serves the beans over HTTP when the HTML port setting is present. bean() finds
 * the single MBean of a given type under any domain starting with JREntServer_. After the class,
 * start is called again with the local RMI host and port and a last argument of 0.
 */
package jet.server.monitor.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;

public class JMXAgentTest {
	private static HttpRptServer server;

	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		server = HttpUtil.getHttpRptServer();
	}

	@AfterClass
	public static void stopAdaptor() throws Exception {
		JMXAgent.start(server, ServerEnv.getLocalRMIHost(), ServerEnv.getActiveRMIPort(), 0);
	}

	private static ObjectName bean(String type) throws Exception {
		// The domain is a wildcard, and exactly one match is required, so a second registration of
		// the same type fails the test.
		Set names = ManagementFactory.getPlatformMBeanServer().queryNames(new ObjectName("JREntServer_*:type=" + type + ",*"), null);
		assertEquals(1, names.size());
		return (ObjectName) names.iterator().next();
	}

	@Test
	public void startedServerShowsItsReportsOnThePlatformMBeanServer() throws Exception {
		Properties p = new Properties();
		p.setProperty("jrs.param$Region", "West");
		server.runReport("SampleReports/RegionSales.cls", null, "admin", p);
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		assertEquals(Boolean.TRUE, mbs.getAttribute(bean("Server"), "Started"));
		assertEquals(Integer.valueOf(ServerEnv.getActiveRMIPort()), mbs.getAttribute(bean("Task"), "Port"));
		// FinishedReports comes back as a Long and must equal the monitor's report count.
		assertEquals(server.getMonitorService().getCurrentMonitorStatistics().getAmountOfReports(), ((Long) mbs.getAttribute(bean("Task"), "FinishedReports")).longValue());
	}

	@Test
	public void htmlAdaptorServesTheBeansOnThePortFromTheSettings() throws Exception {
		int port = ServerFixture.freePort();
		// The port setting is present only while start runs and is removed in finally, so later
		// tests do not inherit it.
		ServerEnv.getServerProps().setProperty(JMXAgent.SVRPROP_JMX_HTML_PORT, String.valueOf(port));
		try {
			JMXAgent.start(server);
		} finally {
			ServerEnv.getServerProps().remove(JMXAgent.SVRPROP_JMX_HTML_PORT);
		}
		String page = null;
		// Up to 50 tries 100 ms apart, about 5 s, for the adaptor to answer. A failed connection
		// leaves page null and sleeps before the next try.
		for (int i = 0; i < 50 && page == null; i++) {
			try (InputStream in = new URL("http://127.0.0.1:" + port + "/").openStream()) {
				page = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		assertTrue(page, page.contains("type=Task"));
	}
}
