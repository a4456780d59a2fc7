/*
 * Tests how the cluster monitor tracks server start events. One test posts an event directly on
 * the publish service queue. Another starts this class's main in a second JVM, which subscribes
 * over RMI and logs the first status it hears of. Setup points MonitorEnv at the local RMI port,
 * and all event subscribers are deleted after the class. Two more tests read the status text of a
 * server of unknown type and count polling threads around a restart.
 */
package jet.server.monitor.jrmon.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerEnv;
import jet.server.ServerFixture;
import jet.server.event.publisher.PublishService;
import jet.server.jrc.JRClusterTwoServersTest;
import jet.server.jrc.JRMemberTable;
import jet.server.monitor.api.ServerStatus;
import jet.server.monitor.event.EventSubscriber;
import jet.server.monitor.jrmon.JRMonitorServer;
import jet.server.monitor.jrmon.MonitorEnv;

public class JRClusterMonitorTest {
	@BeforeClass
	public static void start() throws Exception {
		ServerFixture.check();
		MonitorEnv.setAdminHost("localhost");
		MonitorEnv.setAdminPort(ServerEnv.getActiveRMIPort());
	}

	@AfterClass
	public static void stop() {
		EventSubscriber.getEventSubscriber().deleteAllSubscribers();
	}

	/**
	 * Counts live ClusterMonitorThread instances anywhere in the JVM, so the count taken before
	 * start can be compared with the one after restart.
	 */
	private static int pollingThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof ClusterMonitorThread && t.isAlive())
				n++;
		return n;
	}

	@Test
	public void serverStartEventMarksTheServerStarted() throws Exception {
		JRMonitorServer monitorServer = new JRMonitorServer();
		monitorServer.init(new Properties());
		JRClusterMonitor monitor = new JRClusterMonitor(monitorServer);
		// The subscription is made before the event is posted below, so this monitor is listening
		// when the event arrives.
		monitor.createSubscribers("ClusterService", -1);
		Properties server = new Properties();
		server.setProperty("serverName", "admin");
		server.setProperty("serverHost", "localhost");
		server.setProperty("serverPort", String.valueOf(ServerEnv.getActiveRMIPort()));
		// Type "1" is expected to come back as "Admin".
		server.setProperty("serverType", "1");
		server.setProperty("startTime", "1234");
		// what the cluster's member table posts when a server starts
		PublishService.getInstance().getEventQueue().postEvent("ClusterService", 0, server, 1);
		// Delivery is asynchronous, so this polls up to 100 times at 50 ms, about 5 s, for a
		// status to appear.
		for (int i = 0; i < 100 && monitor.getAllServerStatus().isEmpty(); i++)
			Thread.sleep(50);
		Vector all = monitor.getAllServerStatus();
		assertEquals(1, all.size());
		ServerStatus status = (ServerStatus) all.elementAt(0);
		assertTrue(status.isStarted());
		assertEquals("Admin", status.getType());
		// The startTime given as the string "1234" is read back as the number 1234.
		assertEquals(1234, ((JRServerStatus) status).getStartTime());
	}

	/** A monitor of the server at the RMI port args[0]: prints "subscribed", then the first server status it is told of. */
	public static void main(String[] args) throws Exception {
		MonitorEnv.setAdminHost("localhost");
		MonitorEnv.setAdminPort(Integer.parseInt(args[0]));
		JRMonitorServer monitorServer = new JRMonitorServer();
		monitorServer.init(new Properties());
		JRClusterMonitor monitor = new JRClusterMonitor(monitorServer);
		monitor.createSubscribers("ClusterService", -1);
		// "subscribed" is printed only after createSubscribers returns, and the parent test waits
		// for it before posting an event.
		System.out.println("subscribed");
		while (monitor.getAllServerStatus().isEmpty())
			Thread.sleep(50);
		System.out.println(monitor.getAllServerStatus().elementAt(0));
		System.exit(0);
	}

	private static void waitForLine(File log, String text, Process p) throws Exception {
		// Re-reads the whole log every 100 ms. The test fails if 30 s pass or the child process
		// dies before the text appears.
		for (long end = System.currentTimeMillis() + 30000; !new String(Files.readAllBytes(log.toPath())).contains(text); Thread.sleep(100))
			assertTrue("no " + text + " in 30 s, see " + log, System.currentTimeMillis() < end && p.isAlive());
	}

	@Test
	public void monitorInAnotherJvmReceivesTheServersEvents() throws Exception {
		File log = new File(ServerFixture.home, "logs/monitor.log");
		// Runs this class's main in a new JVM with the RMI port as args[0], writing its output to
		// the log.
		Process monitor = JRClusterTwoServersTest.startJvm(JRClusterMonitorTest.class, log, String.valueOf(ServerEnv.getActiveRMIPort()));
		try {
			waitForLine(log, "subscribed", monitor);
			// Posts a start event for a slave server named "member" at port 1234. The log line
			// waited for next is the start of that status's text.
			new JRMemberTable(null).addServerStartupEventToMonitor("member", "localhost", "1234", JRMemberTable.SLAVE_SERVER, 1234);
			waitForLine(log, "server name:member;host:localhost;port:1234", monitor);
		} finally {
			// In finally, so the child JVM never outlives the test.
			monitor.destroyForcibly();
		}
	}

	@Test
	public void statusOfAServerOfUnknownTypeReads() {
		JRServerStatus status = new JRServerStatus("n", "h", 1);
		// With no type set, the type reads as "", and the status text shows it empty and "Not
		// Started".
		assertEquals("", status.getType());
		assertTrue(status.toString().contains(";type:;status:Not Started"));
	}

	@Test
	public void restartEndsThePollingThread() throws Exception {
		JRMonitorServer monitorServer = new JRMonitorServer();
		monitorServer.init(new Properties());
		JRClusterMonitor monitor = new JRClusterMonitor(monitorServer);
		// A 20 ms interval, then 500 ms after restart for the old thread to end. Exactly one
		// polling thread more than before must remain.
		monitor.setInterval(20);
		int before = pollingThreads();
		monitor.start();
		monitor.restart();
		Thread.sleep(500);
		assertEquals(before + 1, pollingThreads());
		monitor.stop();
	}
}
