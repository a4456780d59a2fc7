package jet.server.api.http;

/**
 * Decides whether a file of the server may be sent to a client.
 */
public interface SendFileAuthorizor {
	boolean isAuthorized(String realm, String fileName, HttpRptServer server);
}
