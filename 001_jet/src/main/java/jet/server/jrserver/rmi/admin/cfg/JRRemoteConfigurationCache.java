/*
 * Makes the server's cache settings and cache contents manageable over RMI by forwarding every
 * call to a cache configuration delegate. This covers size limits for catalogs, reports, images,
 * the security caches and the engine sort buffer, the lists of cached items, and image locking and
 * removal. The wrapper keeps no state besides the delegate and returns the delegate's values
 * unchanged. When called through an RMI stub, Vector arguments and results are serialized copies,
 * so a client editing a returned Vector does not change the server's cache lists.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationCache;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationCache;

public class JRRemoteConfigurationCache extends UnicastRemoteObject implements RemoteConfigurationCache 
{  
	/**
	 * A fixed serialVersionUID keeps the serialized form of this UnicastRemoteObject subclass
	 * stable across rebuilds.
	 */
	private static final long serialVersionUID = 1818526478433216998L;

	/*
	 * Configuration of cache
	 */

	private ConfigurationCache delegate;

	public JRRemoteConfigurationCache(ConfigurationCache delegate) throws RemoteException 
	{
		// A parsed port of 0 makes UnicastRemoteObject export on an anonymous port picked by the
		// RMI runtime.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.delegate = delegate;
	}

	public Vector getCachedCatalogs()
	{
		return delegate.getCachedCatalogs(); 
	}

	public Vector getCachedReports()
	{
		return delegate.getCachedReports();
	}

	public Vector getCachedReportsWithStyles()
	{
		return delegate.getCachedReportsWithStyles();
	}


	public int getEngineSortBufferSize() 
	{ 
		return delegate.getEngineSortBufferSize();
	}

	public boolean getEnableCacheCatelog()
	{
		return delegate.getEnableCacheCatelog();
	}

	public boolean getEnableCacheReport()
	{
		return delegate.getEnableCacheReport();
	}

	public int getMaxCacheCatalogSize()
	{
		return delegate.getMaxCacheCatalogSize();
	}

	public int getMaxCacheReportSize()
	{
		return delegate.getMaxCacheReportSize();
	}

	public int getSecurityGroupCacheSize()
	{
		return delegate.getSecurityGroupCacheSize();
	}

	/**
	 * The getter is spelled Proection while its setter below is setSecurityProtectionCacheSize;
	 * both reach the same setting through the delegate.
	 */
	public int getSecurityProectionCacheSize()
	{
		return delegate.getSecurityProectionCacheSize();
	}

	public int getSecurityRoleCacheSize()
	{
		return delegate.getSecurityRoleCacheSize();
	}

	public int getSecurityUserCacheSize()
	{
		return delegate.getSecurityUserCacheSize();
	}

	/**
	 * Load and save are forwarded separately: no setter here calls saveProperties, and the
	 * constructor does not call loadProperties, so the client decides when each happens.
	 */
	public void loadProperties()
	{
		delegate.loadProperties();
	}

	public void saveProperties()
	{
		delegate.saveProperties();
	}
	
	public void setEnableCacheImage(boolean value)
	{
		delegate.setEnableCacheImage(value);
	}

	public void setDisplayImageDetail(boolean value)
	{
		delegate.setDisplayImageDetail(value);
	}

	public boolean getEnableCacheImage()
	{
		return delegate.getEnableCacheImage();
	}

	public boolean getDisplayImageDetail()
	{
		return delegate.getDisplayImageDetail();
	}

	public long getUsedImageCacheSize()
	{
		return delegate.getUsedImageCacheSize();
	}

	/**
	 * An image is identified by the catalog, report and image triple, the same one that
	 * lockCachedImage, isLockedImage and removeImage take.
	 */
	public long getAnImageSize(String catalog, String report, String image)
	{
		return delegate.getAnImageSize(catalog, report, image);
	}

	public Vector getCachedImages()
	{
		return delegate.getCachedImages();
	}

	public void appendImage(String reportName, String old, String relPath)
	{
		 delegate.appendImage(reportName, old, relPath);
	}


	public void removeImage(String catalog , String report, String image)
	{ 
		delegate.removeImage(catalog, report, image);
	}


	public String getImageBelongedCatalog(String image)
	{
		return delegate.getImageBelongedCatalog(image);
	}

	public void removeAllImages()
	{ 
		delegate.removeAllImages();
	}

	public boolean lockCachedImage(String catalog, String report, String image)
	{
		return delegate.lockCachedImage(catalog, report, image);
	}

	/**
	 * Unlock takes reportName, relativePath and fullPath rather than the catalog, report and image
	 * triple used by lockCachedImage, so callers cannot simply mirror the lock call's arguments.
	 */
	public boolean unlockCachedImage(String reportName, String relativePath, String fullPath)
	{
		return delegate.unlockCachedImage(reportName, relativePath, fullPath);
	}

	public boolean isLockedImage(String catalog, String report, String image)
	{
		return delegate.isLockedImage(catalog, report, image);
	}

	public void setCacheAllImages(boolean isCacheAllImages)
	{
		delegate.setCacheAllImages(isCacheAllImages );
	}

	public boolean isCacheAllImages()
	{
		return delegate.isCacheAllImages();
	}

	public void setMaxCacheImageSize(int maxCacheImageSize)
	{
		delegate.setMaxCacheImageSize(maxCacheImageSize);
	}

	public int getMaxCacheImageSize()
	{
		return delegate.getMaxCacheImageSize();
	}


	/**
	 * Two overloads, chosen by argument count: one passes a whole Vector, the other a key plus a
	 * Vector, and both return the delegate's boolean as is.
	 */
	public boolean setCachedCatalogs(Vector cachedCatalogs)
	{
		return delegate.setCachedCatalogs(cachedCatalogs);
	}

	public boolean setCachedCatalogs(String key, Vector oVector)
	{ 
		return delegate.setCachedCatalogs(key, oVector);
	}

	public boolean setCachedReports(Vector cachedReports)
	{
		return delegate.setCachedReports(cachedReports);
	}

	public boolean setCachedReportsWithStyles(Vector cachedReportsWithStyles)
	{
		return delegate.setCachedReportsWithStyles(cachedReportsWithStyles);
	}

	public boolean setCachedReportsWithStyles(String key, Vector oVector)
	{
		return delegate.setCachedReportsWithStyles(key, oVector);
	}
        
	

	public void setEnableCacheCatelog(boolean cacheCatelog)
	{
		delegate.setEnableCacheCatelog(cacheCatelog);
	}

	public void setEnableCacheReport(boolean cacheReport)
	{
		delegate.setEnableCacheReport(cacheReport);
	}

	public void setMaxCacheCatalogSize(int maxCacheCatalogSize)
	{
		delegate.setMaxCacheCatalogSize(maxCacheCatalogSize);
	}

	public void setMaxCacheReportSize(int maxCacheReportSize)
	{
		delegate.setMaxCacheReportSize(maxCacheReportSize);
	}

	public void setSecurityGroupCacheSize(int size)
	{
		delegate.setSecurityGroupCacheSize(size);
	}

	public void setSecurityProtectionCacheSize(int size)
	{
		delegate.setSecurityProtectionCacheSize(size);
	}

	public void setSecurityRoleCacheSize(int size)
	{
		delegate.setSecurityRoleCacheSize(size);
	}

	public void setSecurityUserCacheSize(int size)
	{
		delegate.setSecurityUserCacheSize(size);
	}

	/**
	 * The unload overloads follow the same pattern, a Vector alone or a key plus a Vector,
	 * forwarded without checks.
	 */
	public void unloadCatalogs(Vector catalogs)
	{
		delegate.unloadCatalogs(catalogs);
	}

	public void unloadCatalogs(String key, Vector catalogs)
	{
		delegate.unloadCatalogs(key, catalogs);
	}

	public void unloadReports(Vector reports)
	{
		delegate.unloadReports(reports);
	}

	public void unloadReportsWithStyles(Vector reportsWithStyles)
	{
		delegate.unloadReportsWithStyles(reportsWithStyles);
	}

	public void unloadReportsWithStyles(String key, Vector value)
	{ 
		delegate.unloadReportsWithStyles(key, value);
	}

	public void setEngineSortBufferSize(int size) 
	{
		delegate.setEngineSortBufferSize(size);
	}
}
