// Stand-in for the report engine's catalog/report cache manager: it keeps the names of cached
// catalogs and reports; cache sizes, class preloading and font loading have no effect here.
package jet.jetc.util;

import java.util.Hashtable;
import java.util.Vector;

import jet.util.EnginePerformance;

public class JetCManager implements EnginePerformance {
	private Vector catNames = new Vector(), rptNames = new Vector(), rptStlNames = new Vector();

	public void setCatCacheSize(int size) {
	}

	public void setRptCacheSize(int size) {
	}

	public void cacheLoadedCatalogs(boolean enable) {
	}

	public void cacheLoadedReports(boolean enable) {
	}

	public void cacheCatalogRefClass() {
	}

	public void cacheReportRefClass() {
	}

	public void cacheEngineRefClass() {
	}

	public void loadFonts() {
	}

	public Vector getCachedCatNames() {
		return (Vector) catNames.clone();
	}

	public Vector getCachedRptNames() {
		return (Vector) rptNames.clone();
	}

	public void uncacheCatalogs(Vector names) {
		catNames.removeAll(names);
	}

	public void uncacheReports(Vector names) {
		rptNames.removeAll(names);
	}

	public Hashtable cacheCatalogs(Vector names) {
		return cache(catNames, names);
	}

	public Hashtable cacheReports(Vector names) {
		return cache(rptNames, names);
	}

	public Hashtable cacheReportsWithStls(Vector names) {
		return cache(rptStlNames, names);
	}

	public Vector getCachedRptNamesWithStls() {
		return (Vector) rptStlNames.clone();
	}

	public void uncacheReportsWithStls(Vector names) {
		rptStlNames.removeAll(names);
	}

	/** Caches the names not cached yet; an empty name cannot be cached and is answered in the result. */
	private Hashtable cache(Vector cached, Vector names) {
		Hashtable failed = new Hashtable();
		for (int i = 0; names != null && i < names.size(); i++) {
			Object name = names.elementAt(i);
			if (name == null || name.toString().length() == 0)
				failed.put(String.valueOf(i), "" + name);
			else if (!cached.contains(name))
				cached.addElement(name);
		}
		return failed;
	}
}
