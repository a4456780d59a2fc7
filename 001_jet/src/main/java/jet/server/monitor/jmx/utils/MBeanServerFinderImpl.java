package jet.server.monitor.jmx.utils;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

/**
 * Finds the MBean server when no external provider is named: the JVM's platform MBean server.
 */
public final class MBeanServerFinderImpl {
	private static final MBeanServerFinderImpl instance = new MBeanServerFinderImpl();

	private MBeanServerFinderImpl() {
	}

	public static MBeanServerFinderImpl getInstance() {
		return instance;
	}

	public MBeanServer getMBeanServer() {
		return ManagementFactory.getPlatformMBeanServer();
	}
}
