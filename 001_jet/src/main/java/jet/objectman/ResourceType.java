/*
 * Maps each resource type name to one Loader instance, filled by the static block when the class
 * loads. Callers read the map through two static lookups. The LinkedHashMap keeps insertion order,
 * so getResouceTypes yields the names in the order the static block puts them.
 */
package jet.objectman;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The resource type names the object manager's callers ask for, each with its loader. */
public final class ResourceType {
	/**
	 * getResourceLoader returns null for any name not put here, including a differently spelled
	 * one.
	 */
	private static final Map LOADERS = new LinkedHashMap();

	static {
		LOADERS.put("Controler", new ControllerLoader());
		LOADERS.put("ReportInfo", new RptInfoLoader());
		LOADERS.put("ReportSets", new ReportSetLoader());
		LOADERS.put("ClsInfo", new CLSInfoLoader());
		LOADERS.put("ReportNames", new ReportNameLoader());
		LOADERS.put("Universe", new UniverseLoader());
		LOADERS.put("Parameters", new ParameterLoader());
		LOADERS.put("IndexInfo", new IndexInfoLoader());
		LOADERS.put("ResultSet", new ResultSetLoader());
		LOADERS.put("BindInfo", new BindInfoLoader());
		LOADERS.put("RecordIndexs", new RecordIndexLoader());
		LOADERS.put("DataPermissions", new DataPermTableLoader());
		LOADERS.put("DataSetInfo", new DataSetInfoLoader());
		LOADERS.put("DataSetStatus", new DataSetStatusLoader());
		LOADERS.put("BCRCPermission", new BCRCPermissionLoader());
	}

	private ResourceType() {
	}

	public static Iterator getResouceTypes() {
		return LOADERS.keySet().iterator();
	}

	public static Loader getResourceLoader(String type) {
		return (Loader) LOADERS.get(type);
	}
}
