/*
 * Defines the monitoring console's server: it is set up with init, then run with start, restart
 * and shutdown. Every per-server lookup is keyed by host and RMI port, including the monitor
 * service, the status and the stopping of one report server.
 */
package jet.server.monitor.api;

import java.util.Properties;

import jet.server.api.cluster.Member;

/**
 * The monitoring console's server: the monitor services of the report servers it watches.
 */
public interface MonitorServer {
	void init(Properties properties);

	void start();

	boolean isStarted();

	void restart(Properties params);

	void shutdown();

	MonitorService getMonitorService(String host, int port);

	boolean isCluster();

	String getClusterName();

	Member[] getPredefinedServers();

	boolean isStarted(String host, int port);

	boolean isStarting(String host, int port);

	ServerStatus getServerStatus(String host, int port);

	UserSessionManager getUserSessionManager();

	void setUserSessionManager(UserSessionManager userSessionManager);

	MonitorSetting getMonitorSettings();

	void stopServer(String host, int port);
}
