package jet.server.monitor.event;

import java.util.Properties;

import jet.server.event.EventHandler;
import jet.server.event.TopicEvent;
import jet.server.monitor.jrmon.intf.ClusterMonitor;

/**
 * Hands the cluster's server events (type 0 started, 1 shut, 2 crashed; the server's properties
 * as data) to the cluster monitor.
 */
public class MonitorEventHandler implements EventHandler {
	private ClusterMonitor monitor;

	public MonitorEventHandler(ClusterMonitor monitor) {
		this.monitor = monitor;
	}

	public void process(TopicEvent event) {
		if (event.getData() instanceof Properties)
			monitor.addServerStatus(event.getType(), (Properties) event.getData());
	}
}
