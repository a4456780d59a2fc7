package jet.server.api.http;

import java.rmi.RemoteException;
import java.util.Properties;

import jet.server.JREntServer;
import jet.server.ServerEnv;
import jet.server.api.RemoteFileService;
import jet.server.api.rmi.RemoteReportServerToolkit;
import jet.server.jrc.JRRemoteFileService;
import jet.server.jrserver.http.JRHttpRptServer;
import jet.server.jrserver.http.JRHttpUserSessionManager;

/**
 * Gives the web tier its report server: the one this JVM runs, created once.
 */
public class HttpUtil {
	private static boolean remote = false;
	private static HttpRptServer server = null;
	private static String remoteHost, remotePort;

	/**
	 * Whether the report server is reached over RMI instead of running in this JVM.
	 */
	public static boolean isRemoteServer() {
		return remote;
	}

	public static boolean isStandaloneServer() {
		return !remote;
	}

	/**
	 * Sets up the server environment (ServerEnv.check(), licence included) and creates, inits and
	 * starts the report server, once.
	 */
	public static synchronized void initEnv(Properties props) {
		if (server != null)
			return;
		try {
			ServerEnv.check();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		JRHttpRptServer s = new JRHttpRptServer();
		s.init(props);
		s.start();
		server = s;
	}

	/**
	 * Makes the report server reached over RMI at host:port (RemoteReportServerToolkit's client of
	 * it) the one of this JVM, unless this JVM runs its own.
	 */
	public static synchronized void setRemoteServer(HttpRptServer client, String host, String port) {
		if (server != null && !remote)
			return;
		server = client;
		remote = true;
		remoteHost = host;
		remotePort = port;
	}

	public static synchronized HttpRptServer getHttpRptServer() {
		if (server == null)
			initEnv(System.getProperties());
		return server;
	}

	/**
	 * The file service of the report server ("RemoteFileService" on its RMI registry).
	 */
	public static RemoteFileService getRemoteFileService() throws RemoteException {
		if (remote)
			return RemoteReportServerToolkit.getRemoteFileService(remoteHost, remotePort);
		try {
			return new JRRemoteFileService(ServerEnv.getLocalRMIHost(), ServerEnv.getActiveRMIPort());
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException(e.toString(), e);
		}
	}

	public static String getAuthScheme() {
		return JRHttpUserSessionManager.AUTH_SCHEME;
	}

	/**
	 * Shuts the report server down, then the HTTP servers of this JVM.
	 */
	public static synchronized void shutdownServer() {
		if (server != null) {
			server.shutdown();
			server = null;
		}
		JREntServer.shutdownServer();
	}
}
