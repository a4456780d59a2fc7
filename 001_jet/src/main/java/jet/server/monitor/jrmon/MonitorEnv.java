package jet.server.monitor.jrmon;

import jet.server.ServerEnv;
import jet.server.intf.jrs.RemoteMonitorService;
import jet.server.rmi.RemoteObjectFactory;

/**
 * Where the monitoring console finds the cluster: the admin server's host, RMI port and remote
 * monitor service.
 */
public final class MonitorEnv {
	private static String adminHost = null;
	private static int adminPort = -1;
	private static RemoteMonitorService adminRemoteMonService = null;

	private MonitorEnv() {
	}

	/**
	 * Points the console at the admin server and looks up its remote monitor service.
	 */
	public static void connect(String host, int port) throws Exception {
		setAdminHost(host);
		setAdminPort(port);
		setAdminRemoteMonService((RemoteMonitorService) RemoteObjectFactory.getRemoteObject(host, port, getRemoteMonitorServiceName()));
	}

	public static String getAdminHost() {
		return adminHost;
	}

	public static void setAdminHost(String host) {
		adminHost = host;
	}

	public static int getAdminPort() {
		return adminPort;
	}

	public static void setAdminPort(int port) {
		adminPort = port;
	}

	/**
	 * "host:port", the key the monitor server caches the admin's service under.
	 */
	public static String getAdminAddress() {
		return adminHost + ":" + adminPort;
	}

	public static boolean isAdminServer(String host, int port) {
		return host != null && host.equals(adminHost) && port == adminPort;
	}

	public static RemoteMonitorService getAdminRemoteMonitorService() {
		return adminRemoteMonService;
	}

	public static void setAdminRemoteMonService(RemoteMonitorService service) {
		adminRemoteMonService = service;
	}

	/**
	 * The console runs in the JVM that started it and has no HTTP server of its own, so its
	 * shutdown does not end the process.
	 */
	public static boolean isInternalHttpServer() {
		return false;
	}

	public static String getRemoteMonitorServiceName() {
		return ServerEnv.getRemoteMonitorServiceName();
	}
}
