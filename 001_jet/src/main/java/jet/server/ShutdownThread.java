package jet.server;

/**
 * Stops the report server and both HTTP servers when the JVM shuts down.
 */
public class ShutdownThread extends Thread {
	private static ShutdownThread hook;

	private ShutdownThread() {
		super("Shutdown");
	}

	public static synchronized void registerShutdownHook() {
		if (hook == null) {
			hook = new ShutdownThread();
			Runtime.getRuntime().addShutdownHook(hook);
		}
	}

	public void run() {
		jet.server.api.http.HttpUtil.shutdownServer();
	}
}
