package jet.server.api;

import jet.server.api.http.HttpRptServer;

/**
 * Decides whether a file of the server may be sent to a client.
 */
public interface SendFileAuthorizor {
	boolean isAuthorized(String realm, String fileName, HttpRptServer server);
}
