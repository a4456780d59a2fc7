/*
 * Sets what the server preloads (fonts and the engine, DSO, catalog and report classes, plus named
 * catalogs and reports) and whether IO is compressed.
 */
package jet.server.api.admin.cfg;

import java.util.Vector;

/**
 * The Performance settings of a server.
 */
public interface ConfigurationPerformance {
	boolean getEnablePreloadFont();
	boolean getPreloadCatalogClass();
	/**
	 * Names are passed as raw Vectors.
	 */
	Vector getPreloadCatalogsName();
	boolean getPreloadDsoClass();
	boolean getPreloadEngineClass();
	boolean getPreloadReportClass();
	Vector getPreloadReportsName();
	void loadProperties();
	void setEnablePreloadFont(boolean enable);
	void setPreloadCatalogClass(boolean preload);
	void setPreloadCatalogsName(Vector catalogNames);
	void setPreloadDsoClass(boolean preload);
	void setPreloadEngineClass(boolean preload);
	void setPreloadReportClass(boolean preload);
	void setPreloadReportsName(Vector reportNames);
	void setCompressIO(boolean compress);
	boolean getCompressIO();
}
