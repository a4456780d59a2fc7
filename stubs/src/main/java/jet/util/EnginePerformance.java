// Stand-in for the report engine's cache of loaded catalogs and reports (the engine keeps them in
// memory between runs).
package jet.util;

import java.util.Hashtable;
import java.util.Vector;

public interface EnginePerformance {
	public void setCatCacheSize(int size);

	public void setRptCacheSize(int size);

	public void cacheLoadedCatalogs(boolean enable);

	public void cacheLoadedReports(boolean enable);

	public void cacheCatalogRefClass();

	public void cacheReportRefClass();

	public void cacheEngineRefClass();

	public void loadFonts();

	public Vector getCachedCatNames();

	public Vector getCachedRptNames();

	public void uncacheCatalogs(Vector names);

	public void uncacheReports(Vector names);

	public Hashtable cacheCatalogs(Vector names);

	public Hashtable cacheReports(Vector names);

	public Hashtable cacheReportsWithStls(Vector names);

	public Vector getCachedRptNamesWithStls();

	public void uncacheReportsWithStls(Vector names);
}
