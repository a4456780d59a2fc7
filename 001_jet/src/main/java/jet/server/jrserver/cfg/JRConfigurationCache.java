/*
 * Exposes the server's cache settings and cache contents through ConfigurationCache. Each setter
 * writes a flag or size into the shared server property set and forwards the change to the engine
 * performance object, the image cacher or the DHTML client service, so it takes effect at once.
 * Catalog and report paths travel two ways: the convert methods turn the paths callers give into
 * real paths for the engine and record real-to-given pairs, and the map methods use those pairs to
 * turn the engine's real names back into the caller's names. Image calls resolve a catalog name
 * through resolvePath, which remembers its results. Changes stay in memory until saveProperties
 * writes them out.
 */
package jet.server.jrserver.cfg;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationCache;
import jet.server.log.ServiceLogger;
import jet.server.util.ResourceConvertor;
import jet.web.dhtml.DHTMLServiceFactory;

public class JRConfigurationCache implements ConfigurationCache
{
	/**
	 * Shared server property set from ServerEnv, read and written by every getter and setter; it
	 * stays null if getServerProps throws.
	 */
	private ExProperties serverProps = null;
    /**
     * Target of saveProperties, taken from ServerEnv.
     */
    private String servPropName = null;
    
    //Hashtable<real catalog path, catalog path>
    private Hashtable preloadedCatalogs = new Hashtable(2);  
    //Hashtable<real report path with style, report path with style>
    private Hashtable preloadedReports = new Hashtable(2);
    //HashSet<absolute image path>
    private HashSet appendedImagePaths = new HashSet(2);
    //catalog path <---> resolved real catalog path
    private Hashtable resolvedCatalogPaths = new Hashtable(2);
    //simple path <---> actual path
    public static Hashtable resources = new Hashtable(2);
    
    /**
     * Preloaded entries are built here, so only the mappings already in the static resources table
     * at construction time are used.
     */
    public JRConfigurationCache()
    {
    	loadProperties();
    }
    
    /**
     * servPropName is assigned outside the try, so it is still set when reading the properties or
     * the preloaded lists fails.
     */
    public void loadProperties()
    {
        try
        {	
            serverProps = ServerEnv.getServerProps();
            loadPreloadedEntries();
        }
        catch(Exception ex)
        {
            ServiceLogger.logError(ex);
        }
        servPropName = ServerEnv.getServPropName();
    }
    
    /**
     * Reads the comma-separated preloaded lists and keys each entry by its real path from
     * resources, or by itself when unmapped; e.g. "a.cat,b.cat" with only a.cat mapped to /x/a.cat
     * gives {/x/a.cat→a.cat, b.cat→b.cat}; tokens are not trimmed.
     */
    private void loadPreloadedEntries()
    {
    	String cats = serverProps.getProperty("performance.preloadedcats");
    	if(cats != null && cats.trim().length() > 0)
    	{
    		StringTokenizer st = new StringTokenizer(cats, ",");
    		String catPath = null, realPath = null;
    		while(st.hasMoreTokens())
    		{
    			catPath = st.nextToken();
    			realPath = (String)resources.get(catPath);
    			preloadedCatalogs.put(realPath == null ? catPath : realPath, catPath);
    		}
    	}
    	
    	String rpts = serverProps.getProperty("performance.preloadedrpts");
    	if(rpts != null && rpts.trim().length() > 0)
    	{
    		StringTokenizer st = new StringTokenizer(rpts, ",");
    		String rptPath = null, realPath = null;
    		while(st.hasMoreTokens())
    		{
    			rptPath = st.nextToken();
    			// Brings plain report entries into the report-with-style form, e.g. "sales.cls"
    			// becomes "sales.cls(None)", before the resources lookup and as the stored name.
    			if(!rptPath.endsWith(")"))
    			{
    				rptPath = rptPath + "(None)";
    			}
    			realPath = (String)resources.get(rptPath);
    			preloadedReports.put(realPath == null ? rptPath : realPath, rptPath);
    		}
    	}
    }
    
    /**
     * Writes the whole property set; no setter calls this, and a failure is only logged.
     */
    public void saveProperties()
    {
        try
        {
        	serverProps.save(servPropName, null);
        }
        catch(Exception ex)
        {
        	ServiceLogger.logError(ex);
        }
    }
  
    /**
     * Setters store the value first and then push it to the running engine.
     */
    public void setEnableCacheCatelog(boolean enable)
    {
    	serverProps.setProperty("performance.cachecat", enable);
    	ServerEnv.enginePerform.cacheLoadedCatalogs(enable);
    }
    
    public boolean getEnableCacheCatelog()
    {
    	// Unset means enabled.
    	return serverProps.getProperty("performance.cachecat",true);
    }

    public void setEnableCacheReport(boolean enable)
    {
    	serverProps.setProperty("performance.cacherpt", enable);
    	ServerEnv.enginePerform.cacheLoadedReports(enable);
    }
    
    public boolean getEnableCacheReport()
    {
    	return serverProps.getProperty("performance.cacherpt",true);
    }

    public void setEnableCacheImage(boolean enable)
    {
    	serverProps.setProperty("performance.cacheimg", enable);
    	ServerEnv.imageCacher.setEnableStatus(enable);
    }
    
    public boolean getEnableCacheImage()
    {
    	return serverProps.getProperty("performance.cacheimg",true);
    }
    
    public boolean getDisplayImageDetail()
    {
    	return serverProps.getProperty("performance.showimgdetail",true);
    }
    
    public void setDisplayImageDetail(boolean show)
    {
    	serverProps.setProperty("performance.showimgdetail", show);
    }
    
    public void setMaxCacheCatalogSize(int size)
    {
    	serverProps.setProperty("performance.catpoolsize", size);
    	ServerEnv.enginePerform.setCatCacheSize(size);
    }
    
    public int getMaxCacheCatalogSize()
    {
    	// Default pool size of 10 when the property is unset.
    	return serverProps.getProperty("performance.catpoolsize",10);
    }

    public void setMaxCacheReportSize(int size)
    {
    	serverProps.setProperty("performance.rptpoolsize", size);
    	ServerEnv.enginePerform.setRptCacheSize(size);
    }
    
    public int getMaxCacheReportSize()
    {
    	return serverProps.getProperty("performance.rptpoolsize",10);
    }

    /**
     * cacheSize is in Megabyte
     */
    public void setMaxCacheImageSize(int cacheSize)
    {
    	serverProps.setProperty("performance.imgpoolsize", cacheSize);
    	// Converts megabytes to bytes; the long literal makes the product long, so 4096 gives
    	// 4294967296 without int overflow, and 10 gives 10485760.
    	ServerEnv.imageCacher.setCacheSize(1048576L * cacheSize);
    }
    
    public int getMaxCacheImageSize()
    {
        // Returns the stored megabyte figure, not bytes.
        return serverProps.getProperty("performance.imgpoolsize",10);
    }
    
    //return false, if the engine reports any catalog it could not cache
    public boolean setCachedCatalogs(Vector catalogPaths)
    {
    	// The paths go to the engine as given, with no conversion and no name mapping, unlike the
    	// overload that takes a base path.
    	Hashtable ht = ServerEnv.enginePerform.cacheCatalogs(catalogPaths);
    	if(ht != null && ht.size() > 0)
    	{
    		return false;
    	}
    	return true;
    }
    
    /**
     * Looks up a catalog's real path, caching the result by catPath alone, so a later call with
     * another rptImagePath gets the first result. Only paths starting with "/" are converted and
     * cached; e.g. "/r/a.cat" goes through ResourceConvertor, while "a.cat" is returned unchanged
     * each time.
     */
    private String resolvePath(String rptImagePath, String catPath)
    {
    	String realPath = (String)resolvedCatalogPaths.get(catPath);
    	if(realPath != null)
    	{
    		return realPath;
    	}
    	
    	realPath = catPath;
    	if(catPath.startsWith("/"))
    	{
    		realPath = ResourceConvertor.getInstance().getLatestCatRealPath(rptImagePath,catPath);
    		resolvedCatalogPaths.put(catPath, realPath);
    	}
    	
    	return realPath;
    }
    
    public Vector getCachedImages()
    {
    	Vector entries = new Vector();
    	// Copies the cacher's array into a Vector in the same order.
    	File[] files = ServerEnv.imageCacher.getCachedImages();
    	for(int i = 0; i < files.length; i++)
    	{
    		entries.addElement(files[i]);
    	}
    	return entries;
    }

    
    /**
     * Resolves the image relative to the catalog's directory, e.g. catalog /r/cats/a.cat and image
     * img/logo.gif give /r/cats/img/logo.gif; a catalog with no parent leaves the image relative
     * to the working directory.
     */
    public void appendImage(String catName, String imagePath, String rptImagePath)
    {
    	String catPath = resolvePath(rptImagePath, catName);
    	File catFile = new File(catPath);
		String parent = catFile.getParent();
		if(parent == null)
		{
			parent = "";
		}
		// Adds a separator only when one is missing, so the joined path never has a doubled
		// separator.
		if(parent.length() > 0 && !parent.endsWith(File.separator))
		{
			parent += File.separator;
		} 
		File imageFile = new File(parent + imagePath);
		// The absolute path is recorded so getImageBelongedCatalog can tell images added here.
		appendedImagePaths.add(imageFile.getAbsolutePath());
		ServerEnv.imageCacher.appendAnImage(catFile, imageFile);
    }

    public void removeImage(String catName, String imagePath, String rptImagePath)
    {
    	String catPath = resolvePath(rptImagePath, catName);
		File catFile = new File(catPath);
		// File(parent, child) gives the same absolute path that appendImage stored, so the tracked
		// entry is found and removed.
		appendedImagePaths.remove(new File(catFile.getParentFile(), imagePath).getAbsolutePath());
		ServerEnv.imageCacher.removeAnImage(catFile, imagePath);
    }

    
    public void removeAllImages()
    {
    	// Removing the set from itself empties it.
    	appendedImagePaths.removeAll(appendedImagePaths);
    	ServerEnv.imageCacher.removeAllImages();
    }
    
	/**
	 * Returns the owning catalog's absolute path, or "" when the cacher knows none. For images
	 * added through appendImage it returns the original catalog name instead. The set lookup
	 * compares imageName as given, so it matches only the absolute form that was stored.
	 */
	public String getImageBelongedCatalog(String imageName)
	{
		File file = ServerEnv.imageCacher.getImageBelongedCatalog(new File(imageName));
		if(file != null)
		{
			String name = file.getAbsolutePath();
			if(appendedImagePaths.contains(imageName))
			{
				String realName = null;
				Map.Entry en;
				// Reverse lookup through the resolved paths; if several names resolved to the same
				// real path, whichever the Hashtable yields first wins.
				Iterator its = resolvedCatalogPaths.entrySet().iterator();
				while(its.hasNext())
				{
					en = (Map.Entry)its.next();
					if(en.getValue().equals(name))
					{
						realName = (String)en.getKey();
						break;
					}
				}
				
				
				if(realName != null)
				{
					return realName;
				}
			}
			
			return name;
		}
		return "";
	}

	/**
	 * Unlike appendImage, the image path is passed on relative, with the real catalog file.
	 */
	public boolean lockCachedImage(String catName, String path, String rptImagePath)
	{
    	String catPath = resolvePath(rptImagePath, catName);
		File catFile = new File(catPath);
        return ServerEnv.imageCacher.lockAnImage(catFile, path);
	}
	
	public boolean unlockCachedImage(String catName, String path, String rptImagePath)
	{
    	String catPath = resolvePath(rptImagePath, catName);
		File catFile = new File(catPath);
        return ServerEnv.imageCacher.unlockAnImage(catFile, path);
	}
	
	public boolean isLockedImage(String catName, String path, String rptImagePath)
	{
    	String catPath = resolvePath(rptImagePath, catName);
        File catFile = new File(catPath);
        return ServerEnv.imageCacher.isLockedImage(catFile,path);
	}
	
	public boolean isCacheAllImages()
	{
		return serverProps.getProperty("performance.cacheallimg",true);
	}
	
	public void setCacheAllImages(boolean cacheAll)
	{
		serverProps.setProperty("performance.cacheallimg",cacheAll);
		// Only enabling is pushed to the cacher; false is just stored.
		if(cacheAll)
		    ServerEnv.imageCacher.setCacheAll();
	}
	
	public long getUsedImageCacheSize()
	{
		long ret = ServerEnv.imageCacher.getUsedCacheSize();
		// Zero or negative figures from the cacher are reported as 0.
		if(ret <= 0)
			return 0;
		return ret;
	}
	
	public long getAnImageSize(String catName, String imagePath, String rptImagePath)
	{
    	String catPath = resolvePath(rptImagePath, catName);
		File catFile = new File(catPath);
		return ServerEnv.imageCacher.getAnImageSize(catFile, imagePath);
	}
	
	public boolean setCachedCatalogs(String path, Vector catalogPaths)
	{
		// Conversion also records each real-to-given pair, so getCachedCatalogs later shows the
		// given names.
		Vector realPathes = convertCatalogPaths(path,catalogPaths);
    	Hashtable ht = ServerEnv.enginePerform.cacheCatalogs(realPathes);
    	if(ht != null && ht.size() > 0)
    	{
    		return false;
    	}
    	return true;
	}
    /**
     * Copies the engine's names as strings and maps them back to caller names; a null from the
     * engine stays null.
     */
    public Vector getCachedCatalogs()
    {
        Vector catalogs = null;
        Vector tmp = ServerEnv.enginePerform.getCachedCatNames();
        if(tmp != null)
        {
            int n = tmp.size();
            catalogs = new Vector(4);
            for(int i = 0; i < n; i++)
            {
                catalogs.addElement(tmp.elementAt(i).toString());
            }
        }
        return mapCatalogNames(catalogs);
    }
    
    public boolean setCachedReports(Vector reports)
    {
    	Hashtable ht = ServerEnv.enginePerform.cacheReports(reports);
    	if(ht != null && ht.size() > 0)
    	{
    		return false;
    	}
    	return true;
    }
    
    public boolean setCachedReportsWithStyles(Vector reports)
    {
    	Hashtable ht = ServerEnv.enginePerform.cacheReportsWithStls(reports);
    	if(ht != null && ht.size() > 0)
    	{
    		return false;
    	}
    	return true;
    	
    }
    
    public boolean setCachedReportsWithStyles(String path, Vector reports)
    {
    	Vector realPathes = convertReportPaths(path,reports);
    	Hashtable ht = ServerEnv.enginePerform.cacheReportsWithStls(realPathes);
    	if(ht != null && ht.size() > 0)
    	{
    		return false;
    	}
    	return true;
    	
    }
    
    public Vector getCachedReports()
    {
        Vector reports = null;
        Vector tmp = ServerEnv.enginePerform.getCachedRptNames();
        if(tmp != null)
        {
            int n = tmp.size();
            reports = new Vector(4);
            for(int i = 0; i < n; i++)
            {
                reports.addElement(tmp.elementAt(i).toString());
            }
        }
        // Report names, with or without styles, are mapped through preloadedReports.
        return mapReportNames(reports);
    }
    
    public Vector getCachedReportsWithStyles()
    {
        Vector reports = null;
        Vector tmp = ServerEnv.enginePerform.getCachedRptNamesWithStls();
        if(tmp != null)
        {
            int n = tmp.size();
            reports = new Vector(4);
            for(int i = 0; i < n; i++)
            {
                reports.addElement(tmp.elementAt(i).toString());
            }
        }
        return mapReportNames(reports);
    }   
    
    public void unloadCatalogs(Vector catalogPaths)
	{
		ServerEnv.enginePerform.uncacheCatalogs(catalogPaths);
	}
    
    public void unloadCatalogs(String path, Vector catalogPaths)
    {
    	// Conversion records pairs in preloadedCatalogs even when unloading; they are never
    	// removed.
    	Vector realPathes = convertCatalogPaths(path, catalogPaths);
		ServerEnv.enginePerform.uncacheCatalogs(realPathes);
    }
	
	public void unloadReports(Vector reportPaths)
	{
		ServerEnv.enginePerform.uncacheReports(reportPaths);
	}
	
	public void unloadReportsWithStyles(Vector reportPaths)
	{
		ServerEnv.enginePerform.uncacheReportsWithStls(reportPaths);
	}
	
	public void unloadReportsWithStyles(String path, Vector reportPaths)
	{
    	Vector realPathes = convertReportPaths(path, reportPaths);
		ServerEnv.enginePerform.uncacheReportsWithStls(realPathes);
	}
	     
    /**
     * The security cache sizes are only stored and are not pushed to a running component.
     */
    public void setSecurityUserCacheSize(int size)
    {
    	serverProps.setProperty("server.security.user.cache.size", size);
    }
    
    public int getSecurityUserCacheSize()
    {
    	// Defaults: 1000 users, 50 roles, 50 groups, 100 protections.
    	return serverProps.getProperty("server.security.user.cache.size",1000);
    }
    
    public void setSecurityRoleCacheSize(int size)
    {
    	serverProps.setProperty("server.security.role.cache.size", size);
    }
    
    public int getSecurityRoleCacheSize()
    {
    	return serverProps.getProperty("server.security.role.cache.size",50);
    }
    
    public void setSecurityGroupCacheSize(int size)
    {
    	serverProps.setProperty("server.security.group.cache.size", size);
    }
    
    public int getSecurityGroupCacheSize()
    {
    	return serverProps.getProperty("server.security.group.cache.size",50);
    }
    
    public void setSecurityProtectionCacheSize(int size)
    {
    	serverProps.setProperty("server.security.protection.cache.size", size);
    }
    
    public int getSecurityProectionCacheSize()
    {
    	return serverProps.getProperty("server.security.protection.cache.size",100);
    }
    
    /**
     * Returns the same null or empty Vector unchanged. Otherwise it resolves each path against
     * jrPath and records real to given, so when two given paths share a real path, the later name
     * wins.
     */
    private Vector convertCatalogPaths(String jrPath, Vector catalogPaths)
	{
		if(catalogPaths == null || catalogPaths.isEmpty())
			return catalogPaths;
		
		Vector realPathes = new Vector(catalogPaths.size());
		String realPath;
		for(int i = 0; i < catalogPaths.size(); i++)
		{
    		realPath = ResourceConvertor.getInstance().getCatRealPath(jrPath,(String)catalogPaths.elementAt(i)); 

			preloadedCatalogs.put(realPath,(String)catalogPaths.elementAt(i));
			realPathes.add(realPath);
		}
		return realPathes;
	}

    /**
     * Same scheme as convertCatalogPaths, using report real paths and preloadedReports.
     */
    private Vector convertReportPaths(String jrPath, Vector reportPaths)
	{
		if(reportPaths == null || reportPaths.isEmpty())
			return reportPaths;
		
		Vector realPathes = new Vector(reportPaths.size());
		String realPath;
		for(int i = 0; i < reportPaths.size(); i++)
		{
    		realPath = ResourceConvertor.getInstance().getRptRealPath(jrPath,(String)reportPaths.elementAt(i)); 

			preloadedReports.put(realPath,(String)reportPaths.elementAt(i));
			realPathes.add(realPath);
		}
		return realPathes;
	}
    
    /**
     * Unknown real names are returned unchanged and recorded as mapping to themselves, so later
     * calls find them directly.
     */
    private Vector mapCatalogNames(Vector realNames)
    {
		if(realNames == null || realNames.isEmpty())
			return realNames;

		Vector names = new Vector(realNames.size());
		String tmp, name;
		for(int i = 0; i < realNames.size(); i++)
		{
			tmp = (String)realNames.elementAt(i);
			name = (String)preloadedCatalogs.get(tmp);					
			if(name != null)
				names.add(name);
			else
			{
				names.add(tmp);
				preloadedCatalogs.put(tmp,tmp);
			}
		}
		return names;
    }
    
    /**
     * Same scheme as mapCatalogNames, for report names.
     */
    private Vector mapReportNames(Vector realNames)
    {
		if(realNames == null || realNames.isEmpty())
			return realNames;
		
		Vector names = new Vector(realNames.size());
		String tmp, name;
		for(int i = 0; i < realNames.size(); i++)
		{
			tmp = (String)realNames.elementAt(i);
			name = (String)preloadedReports.get(tmp);					
			if(name != null)
				names.add(name);
			else
			{
				names.add(tmp);
				preloadedReports.put(tmp,tmp);
			}
		}
		return names;
    }
	
	public int getEngineSortBufferSize()
	{
		// -1 when the property is unset.
		return serverProps.getProperty("engine.sort.buffer_size", -1);
	}
	
	public void setEngineSortBufferSize(int size)
	{
		serverProps.setProperty("engine.sort.buffer_size", size);
		// After storing the size, notifies the DHTML client service of the new sort buffer size.
		DHTMLServiceFactory.getDHTMLClientService().notify_change_engine_dosort_buffer_size(size);
	}
}
