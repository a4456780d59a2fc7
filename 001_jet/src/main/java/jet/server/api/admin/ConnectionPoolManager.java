package jet.server.api.admin;

/**
 * The pooled database connections of a server.
 */
public interface ConnectionPoolManager {
	void disconnect(ConnectionInformation information);
	ConnectionInformation[] getConnections();
}
