package jet.server.monitor.jrmon;

/**
 * Starts the monitoring console on the admin server given as host and RMI port.
 */
public final class MonitorStarter {
	private MonitorStarter() {
	}

	public static JRMonitorServer start(String adminHost, int adminPort) throws Exception {
		MonitorEnv.connect(adminHost, adminPort);
		JRMonitorServer server = new JRMonitorServer();
		server.init(System.getProperties());
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: MonitorStarter <admin host> <admin rmi port>");
			System.exit(1);
		}
		start(args[0], Integer.parseInt(args[1]));
	}
}
