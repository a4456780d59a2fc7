package jet.server.api.admin;

/**
 * Upkeep of the catalogs a server runs.
 */
public interface CatalogInfoManager {
	boolean updateCubeAuthorization(String cubeName);
}
