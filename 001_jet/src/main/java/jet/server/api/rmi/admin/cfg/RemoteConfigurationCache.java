/*
 * Remote control of the server caches. It covers catalog, report and report-with-style caches with
 * enable flags and size limits, an image cache with size, lock and removal calls, four security
 * cache sizes and the engine sort buffer. Cached entries are listed and replaced as Vectors and
 * dropped with the unload methods. loadProperties and saveProperties sit beside the setters.
 */
package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote form of ConfigurationCache; every call goes to the server's ConfigurationCache.
 */
public interface RemoteConfigurationCache extends Remote {
	Vector getCachedCatalogs() throws RemoteException;
	Vector getCachedReports() throws RemoteException;
	Vector getCachedReportsWithStyles() throws RemoteException;
	int getEngineSortBufferSize() throws RemoteException;
	/**
	 * The enable flag is read with getEnableCacheCatelog and written with setEnableCacheCatelog,
	 * both spelled as shown.
	 */
	boolean getEnableCacheCatelog() throws RemoteException;
	boolean getEnableCacheReport() throws RemoteException;
	int getMaxCacheCatalogSize() throws RemoteException;
	int getMaxCacheReportSize() throws RemoteException;
	int getSecurityGroupCacheSize() throws RemoteException;
	/**
	 * The read counterpart of setSecurityProtectionCacheSize, with the name spelled as shown.
	 */
	int getSecurityProectionCacheSize() throws RemoteException;
	int getSecurityRoleCacheSize() throws RemoteException;
	int getSecurityUserCacheSize() throws RemoteException;
	void loadProperties() throws RemoteException;
	void saveProperties() throws RemoteException;
	void setEnableCacheImage(boolean value) throws RemoteException;
	void setDisplayImageDetail(boolean value) throws RemoteException;
	boolean getEnableCacheImage() throws RemoteException;
	boolean getDisplayImageDetail() throws RemoteException;
	/**
	 * Used and per-image sizes are longs, while the limit set through setMaxCacheImageSize is an
	 * int.
	 */
	long getUsedImageCacheSize() throws RemoteException;
	long getAnImageSize(String catalog, String report, String image) throws RemoteException;
	Vector getCachedImages() throws RemoteException;
	/**
	 * Takes reportName, old and relPath, not the catalog, report and image triple that removeImage
	 * and getAnImageSize use.
	 */
	void appendImage(String reportName, String old, String relPath) throws RemoteException;
	void removeImage(String catalog , String report, String image) throws RemoteException;
	String getImageBelongedCatalog(String image) throws RemoteException;
	void removeAllImages() throws RemoteException;
	/**
	 * Locking and isLockedImage take catalog, report and image. unlockCachedImage instead takes
	 * reportName, relativePath and fullPath, so unlocking needs paths rather than the triple used
	 * to lock.
	 */
	boolean lockCachedImage(String catalog, String report, String image) throws RemoteException;
	boolean unlockCachedImage(String reportName, String relativePath, String fullPath) throws RemoteException;
	boolean isLockedImage(String catalog, String report, String image) throws RemoteException;
	void setCacheAllImages(boolean isCacheAllImages) throws RemoteException;
	boolean isCacheAllImages() throws RemoteException;
	void setMaxCacheImageSize(int maxCacheImageSize) throws RemoteException;
	int getMaxCacheImageSize() throws RemoteException;
	/**
	 * Two overloads: one gives only a Vector, the other puts a String key first, and both return a
	 * boolean. setCachedReportsWithStyles, unloadCatalogs and unloadReportsWithStyles have the
	 * same keyed pair. setCachedReports and unloadReports have only the unkeyed form.
	 */
	boolean setCachedCatalogs(Vector cachedCatalogs) throws RemoteException;
	boolean setCachedCatalogs(String key, Vector oVector) throws RemoteException;
	boolean setCachedReports(Vector cachedReports) throws RemoteException;
	boolean setCachedReportsWithStyles(Vector cachedReportsWithStyles) throws RemoteException;
	boolean setCachedReportsWithStyles(String key, Vector oVector) throws RemoteException;
	void setEnableCacheCatelog(boolean cacheCatelog) throws RemoteException;
	void setEnableCacheReport(boolean cacheReport) throws RemoteException;
	void setMaxCacheCatalogSize(int maxCacheCatalogSize) throws RemoteException;
	void setMaxCacheReportSize(int maxCacheReportSize) throws RemoteException;
	void setSecurityGroupCacheSize(int size) throws RemoteException;
	void setSecurityProtectionCacheSize(int size) throws RemoteException;
	void setSecurityRoleCacheSize(int size) throws RemoteException;
	void setSecurityUserCacheSize(int size) throws RemoteException;
	/**
	 * The unload methods return nothing, unlike the boolean-returning setCached methods.
	 */
	void unloadCatalogs(Vector catalogs) throws RemoteException;
	void unloadCatalogs(String key, Vector catalogs) throws RemoteException;
	void unloadReports(Vector reports) throws RemoteException;
	void unloadReportsWithStyles(Vector reportsWithStyles) throws RemoteException;
	void unloadReportsWithStyles(String key, Vector value) throws RemoteException;
	void setEngineSortBufferSize(int size) throws RemoteException;
}
