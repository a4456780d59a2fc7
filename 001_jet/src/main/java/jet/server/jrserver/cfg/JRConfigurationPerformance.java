/*
 * Reads and writes the start-up preload switches and preload name lists held in the shared server
 * properties, using the inherited props field and set helpers. Each setter saves the file at once.
 * The constructor loads the properties first, since every getter reads props. The catalog and
 * report name lists are stored as one comma-separated string and split back into a Vector on read.
 */
package jet.server.jrserver.cfg;

import java.util.StringTokenizer;
import java.util.Vector;

import jet.server.api.admin.cfg.ConfigurationPerformance;

/**
 * Preload settings in server.properties: the classes and fonts loaded at start-up and the
 * catalogs and reports preloaded, each list kept comma-separated.
 */
public class JRConfigurationPerformance extends JRServerPropsSection implements ConfigurationPerformance {

	public JRConfigurationPerformance() {
		loadProperties();
	}

	/**
	 * Off when the key is missing. Catalog, report and engine class preload default to on; DSO
	 * class preload and I/O compression default to off.
	 */
	public boolean getEnablePreloadFont() {
		return props.getProperty("performance.loadfont", false);
	}

	public void setEnablePreloadFont(boolean enable) {
		set("performance.loadfont", enable);
	}

	public boolean getPreloadCatalogClass() {
		return props.getProperty("performance.preloadcatcls", true);
	}

	public void setPreloadCatalogClass(boolean preload) {
		set("performance.preloadcatcls", preload);
	}

	public boolean getPreloadReportClass() {
		return props.getProperty("performance.preloadrptcls", true);
	}

	public void setPreloadReportClass(boolean preload) {
		set("performance.preloadrptcls", preload);
	}

	public boolean getPreloadEngineClass() {
		return props.getProperty("performance.preloadenginecls", true);
	}

	public void setPreloadEngineClass(boolean preload) {
		set("performance.preloadenginecls", preload);
	}

	public boolean getPreloadDsoClass() {
		return props.getProperty("performance.preloaddsocls", false);
	}

	public void setPreloadDsoClass(boolean preload) {
		set("performance.preloaddsocls", preload);
	}

	public boolean getCompressIO() {
		return props.getProperty("performance.compressio", false);
	}

	public void setCompressIO(boolean compress) {
		set("performance.compressio", compress);
	}

	public Vector getPreloadCatalogsName() {
		return list("performance.preloadedcats");
	}

	public void setPreloadCatalogsName(Vector catalogNames) {
		setList("performance.preloadedcats", catalogNames);
	}

	public Vector getPreloadReportsName() {
		return list("performance.preloadedrpts");
	}

	public void setPreloadReportsName(Vector reportNames) {
		setList("performance.preloadedrpts", reportNames);
	}

	/**
	 * A missing key gives an empty Vector. StringTokenizer drops empty tokens, so "a,,b" reads
	 * back as [a, b].
	 */
	private Vector list(String key) {
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(props.getProperty(key, ""), ",");
		while (st.hasMoreTokens())
			v.addElement(st.nextToken());
		return v;
	}

	/**
	 * Joins the names with commas and no spaces, so [x, y] is stored as "x,y". A null or empty
	 * Vector stores an empty string, which list reads back as an empty Vector.
	 */
	private void setList(String key, Vector names) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; names != null && i < names.size(); i++)
			sb.append(i > 0 ? "," : "").append(names.elementAt(i));
		set(key, sb.toString());
	}
}
