/*
 * Controls the server caches of catalogs, reports, reports with styles and images, the sizes of
 * the security caches for users, groups, roles and protections, and the engine's sort buffer size.
 * Cache lists are passed as raw Vectors, and several set and unload calls also come in a keyed
 * form.
 */
package jet.server.api.admin.cfg;

import java.util.Vector;

/**
 * The Cache settings of a server.
 */
public interface ConfigurationCache {
	Vector getCachedCatalogs();
	Vector getCachedReports();
	Vector getCachedReportsWithStyles();
	int getEngineSortBufferSize();
	boolean getEnableCacheCatelog();
	boolean getEnableCacheReport();
	int getMaxCacheCatalogSize();
	int getMaxCacheReportSize();
	int getSecurityGroupCacheSize();
	int getSecurityProectionCacheSize();
	int getSecurityRoleCacheSize();
	int getSecurityUserCacheSize();
	void loadProperties();
	void saveProperties();
	void setEnableCacheImage(boolean value);
	void setDisplayImageDetail(boolean value);
	boolean getEnableCacheImage();
	boolean getDisplayImageDetail();
	/**
	 * Used and per-image sizes are longs, while the maximum image cache size is an int.
	 */
	long getUsedImageCacheSize();
	long getAnImageSize(String catalog, String report, String image);
	Vector getCachedImages();
	/**
	 * appendImage and unlockCachedImage name an image by report name and paths, while removeImage,
	 * lockCachedImage and isLockedImage use catalog, report and image.
	 */
	void appendImage(String reportName, String old, String relPath);
	void removeImage(String catalog , String report, String image);
	String getImageBelongedCatalog(String image);
	void removeAllImages();
	boolean lockCachedImage(String catalog, String report, String image);
	boolean unlockCachedImage(String reportName, String relativePath, String fullPath);
	boolean isLockedImage(String catalog, String report, String image);
	void setCacheAllImages(boolean isCacheAllImages);
	boolean isCacheAllImages();
	void setMaxCacheImageSize(int maxCacheImageSize);
	int getMaxCacheImageSize();
	/**
	 * The set methods for cached lists return a boolean, unlike the size and flag setters, which
	 * return nothing.
	 */
	boolean setCachedCatalogs(Vector cachedCatalogs);
	boolean setCachedCatalogs(String key, Vector oVector);
	boolean setCachedReports(Vector cachedReports);
	boolean setCachedReportsWithStyles(Vector cachedReportsWithStyles);
	boolean setCachedReportsWithStyles(String key, Vector oVector);
	void setEnableCacheCatelog(boolean cacheCatelog);
	void setEnableCacheReport(boolean cacheReport);
	void setMaxCacheCatalogSize(int maxCacheCatalogSize);
	void setMaxCacheReportSize(int maxCacheReportSize);
	void setSecurityGroupCacheSize(int size);
	void setSecurityProtectionCacheSize(int size);
	void setSecurityRoleCacheSize(int size);
	void setSecurityUserCacheSize(int size);
	void unloadCatalogs(Vector catalogs);
	void unloadCatalogs(String key, Vector catalogs);
	void unloadReports(Vector reports);
	void unloadReportsWithStyles(Vector reportsWithStyles);
	void unloadReportsWithStyles(String key, Vector value);
	void setEngineSortBufferSize(int size);
}
