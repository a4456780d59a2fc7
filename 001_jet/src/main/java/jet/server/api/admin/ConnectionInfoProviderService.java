package jet.server.api.admin;

/**
 * The file of connection information the server reads.
 */
public interface ConnectionInfoProviderService {
	boolean reloadFile();
}
