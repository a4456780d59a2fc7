package jet.server.schedule.jrtasks;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.bean.JREngine;
import jet.cs.CSUtil;
import jet.reportset.JetRptReport;
import jet.server.log.ServiceLogger;

/**
 * Helpers of the report tasks: engines, sheet names and parameter files.
 */
public class JRTUtil {
	/** An engine of the user for the report (rptRealPath) of the catalog, with the engine settings of props. */
	public static JREngine createEngine(String uid, String catRealPath, String rptRealPath, Properties props) {
		JREngine engine = new JREngine(uid, null, null, false);
		engine.setCatName(catRealPath);
		engine.setReportName(rptRealPath);
		if (props != null)
			engine.setEncoding(props.getProperty("jrs.encoding"));
		return engine;
	}

	/** The sheets a task runs: the ids of its jrs.report_sheet$<id> keys that are true. */
	public static Vector parseSheetNames(Properties props) {
		Vector v = new Vector();
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith("jrs.report_sheet$") && CSUtil.getBoolean(props.getProperty(key), false))
				v.addElement(key.substring(17));
		}
		return v;
	}

	/** The values of a parameter file (name=value lines, a name repeated for more values), by name. */
	public static Map readParamFile(String file) {
		Map ret = new LinkedHashMap();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				for (String line; (line = in.readLine()) != null;) {
					int eq = line.indexOf('=');
					if (eq <= 0)
						continue;
					String name = line.substring(0, eq);
					List vals = (List) ret.get(name);
					if (vals == null)
						ret.put(name, vals = new ArrayList());
					vals.add(line.substring(eq + 1));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			ServiceLogger.logError(e);
		}
		return ret;
	}

	/** Frees the engines the parameter pages cached that were not used for a while. */
	public static void removeExpiredEngine() throws Exception {
		ReportInfoCache.removeExpiredCacheInfo();
	}

	/** The report of the engine's report set by name; null when the set holds none of the name. */
	public static JetRptReport getReportOfReportSet(JREngine engine, String name) {
		return engine.getReportSet().getReport(name);
	}

	/** An engine with the report loaded, for reading its parameters and sheets (ReportInfoCache). */
	public static JREngine createEngine(String uid, String catRealPath, String rptRealPath, java.util.Hashtable props) throws Exception {
		JREngine engine = createEngine(uid, catRealPath, rptRealPath, (Properties) null);
		if (props != null)
			engine.setEncoding((String) props.get("jrs.encoding"));
		if (!engine.loadReport())
			throw new Exception(engine.getReason());
		return engine;
	}

	/** The names of the Boolean columns of the report's catalog; the reports here have no catalog columns. */
	public static Vector getBooleanNames(String uid, String catalog, String rpt, jet.server.schedule.JRServerEnv env) {
		return new Vector();
	}

	public static Vector getBooleanNames(String uid, String catalog, int catVer, String rpt, int rptVer, jet.server.schedule.JRServerEnv env) {
		return getBooleanNames(uid, catalog, rpt, env);
	}

	/** Whether the report asks to be shown in a portlet; no report here does. */
	public static boolean isPortletPreferred(String uid, String catalog, int catVer, String rpt, int rptVer, jet.server.schedule.JRServerEnv env) {
		return false;
	}
}
