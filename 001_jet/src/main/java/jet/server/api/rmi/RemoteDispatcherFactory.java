package jet.server.api.rmi;

import javax.servlet.http.HttpServletRequest;

import jet.server.api.http.HttpRptServer;

/**
 * Gives the web tier the remote report server its requests go to: the one named "host:port" by
 * the system property jrs.remote.dispatcher.
 */
public class RemoteDispatcherFactory {
	private static final RemoteDispatcherFactory instance = new RemoteDispatcherFactory();

	public static RemoteDispatcherFactory getInstance() {
		return instance;
	}

	public HttpRptServer getDispatchedServer(HttpServletRequest request) {
		String target = System.getProperty("jrs.remote.dispatcher", "");
		int i = target.lastIndexOf(':');
		return i < 0 ? null : RemoteReportServerToolkit.getRemoteWrappedRptServer(target.substring(0, i).trim(), target.substring(i + 1).trim());
	}
}
