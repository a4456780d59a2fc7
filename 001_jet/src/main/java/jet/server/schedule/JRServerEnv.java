package jet.server.schedule;

import jet.server.ServerEnv;
import jet.server.api.ResourceManager;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;

/**
 * Resolves a catalog or report of the repository, as the user sees it, to its file.
 */
public class JRServerEnv {
	private final ResourceManager resourceManager;

	public JRServerEnv() {
		this(ServerEnv.resourceManager);
	}

	public JRServerEnv(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public String getRealPath(String uid, String path) throws NoPrivilegeException, UnknownResource {
		return resourceManager.getRealPathOfNode(uid, path);
	}

	/** The repository keeps the latest version of each resource only; version -1 means the latest. */
	public String getRealPath(String uid, String path, int version) throws NoPrivilegeException, UnknownResource {
		int latest = resourceManager.getLatestVersionNumber(uid, path);
		if (version != -1 && version != latest)
			throw new UnknownResource(path + " version " + version);
		return getRealPath(uid, path);
	}
}
