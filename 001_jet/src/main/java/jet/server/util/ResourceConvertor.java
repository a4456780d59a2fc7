package jet.server.util;

import java.io.File;

import jet.server.ServerEnv;

/**
 * Maps the resource paths of the admin API to the real paths of the files: a path starting with
 * "/" lies under the resource root, any other path beside the resource named as its base.
 */
public class ResourceConvertor {
	private static final ResourceConvertor instance = new ResourceConvertor();

	public static ResourceConvertor getInstance() {
		return instance;
	}

	public String getCatRealPath(String basePath, String catPath) {
		if (catPath.startsWith("/"))
			return new File(ServerEnv.resourceRootPath, catPath.substring(1)).getPath();
		if (basePath == null)
			return catPath;
		File base = new File(basePath);
		return new File(base.isDirectory() ? base : base.getParentFile(), catPath).getPath();
	}

	public String getLatestCatRealPath(String basePath, String catPath) {
		return getCatRealPath(basePath, catPath);
	}

	public String getRptRealPath(String basePath, String rptPath) {
		return getCatRealPath(basePath, rptPath);
	}
}
