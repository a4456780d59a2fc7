/*
 * Defines polling of the cluster's servers and keeping their states. Interval and duration tune
 * the polling, and start, restart and stop control it. addServerStatus takes pushed events, such
 * as MonitorEventHandler's type codes with the server's properties.
 */
package jet.server.monitor.jrmon.intf;

import java.util.Properties;
import java.util.Vector;

import jet.server.monitor.api.ServerStatus;

/**
 * Polls the servers of the cluster and keeps their states.
 */
public interface ClusterMonitor {
	void setInterval(int interval);

	int getInterval();

	void setDuration(int duration);

	int getDuration();

	void start();

	void restart();

	void stop();

	void update();

	ServerStatus getServerStatus(String host, int port);

	void addServerStatus(int serviceAction, Properties properties);

	Vector getAllServerStatus();

	ServerStatus getAdminServer();

	Vector getAllBackupServers();

	Vector getAllSlaveServers();

	void createSubscribers(String serviceName, int eventID);
}
