package jet.server.jrserver.admin;

import java.util.Hashtable;
import java.util.Vector;

import jet.server.ServerEnv;
import jet.server.api.admin.CatalogInfoManager;

/**
 * Upkeep of the catalogs the engines hold. A cube's authorization is read with its catalog, so the
 * catalogs the engine keeps cached are loaded again.
 */
public class JRCatalogInfoManager implements CatalogInfoManager {

	/** False without a cube name or when a cached catalog could not be loaded again. */
	public boolean updateCubeAuthorization(String cubeName) {
		if (cubeName == null || cubeName.length() == 0 || ServerEnv.enginePerform == null)
			return false;
		Vector cached = ServerEnv.enginePerform.getCachedCatNames();
		ServerEnv.enginePerform.uncacheCatalogs(cached);
		Hashtable failed = ServerEnv.enginePerform.cacheCatalogs(cached);
		return failed == null || failed.isEmpty();
	}
}
