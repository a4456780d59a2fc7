/*
 * Serves the parts of a stored report-set result (report-set names, catalog, parameters, index
 * info, and per-dataset report sets, result sets, bind info and CLS info). Each part is fetched by
 * filling a ResourceObjectImpl map with a length-prefixed key and handing it to the shared
 * ObjectManager, which sets the loaded object. The factory builds an instance whose constructor
 * loads the controller resource first. The load controller and category key it returns then go
 * into every later request. getReportSetEnv gives a ReportSetEnvImpl per dataset index, and its
 * result sets may be narrowed to permitted record indexes depending on dataset status and user.
 */
package jet.webreport.service.provider;

import com.jinfonet.util.JDLog;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataengine.api.group.pls.PLSObj;
import jet.ie.CLSInfo;
import jet.ie.IndexInfos;
import jet.ie.PRSDLoadControler;
import jet.ie.RSBasedResultSet;
import jet.ie.VersionException;
import jet.objectman.LoadParameters;
import jet.objectman.Loader;
import jet.objectman.ObjectManager;
import jet.objectman.ResourceObject;
import jet.objectman.ResourceType;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.CatalogProvidor;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ReportSetEnv;
import jet.rptservice.api.ReportSetProvidor;
import jet.rptservice.api.ResultSetProvidor;
import jet.server.intf.security.ExSecurityData;
import jet.server.jrc.security.UserDataToolkit;
import jet.universe.JetUUniverse;
import jet.util.IntVector;

public final class RSDBurstingProviderImpl implements RSDBurstingProvidor {

	/**
	 * Pairs a row-filtered RSBasedResultSet with the bind info loaded for the same dataset name;
	 * getResultSetProvidor is the only place it is built.
	 */
	private final class ResultSetProviderImpl implements ResultSetProvidor {

		ResultSet resultSet;
		String[][] bindInfo;

		public ResultSetProviderImpl(RSBasedResultSet resultSet,
				String[][] bindInfo) {
			this.resultSet = resultSet;
			this.bindInfo = bindInfo;
		}

		public String[][] getBindInfo() {
			return bindInfo;
		}

		public ResultSet getResultSet() {
			return resultSet;
		}

	}

	/**
	 * Scopes every lookup to one dataset index, which goes both into the resource key and into the
	 * INDEX dependant so the loader can tell the datasets apart.
	 */
	private final class ReportSetEnvImpl implements ReportSetEnv {

		private int datasetIndex;
		private String reportSetName;

		public ReportSetEnvImpl(String reportSetName, int datasetIndex) {
			this.reportSetName = reportSetName;
			this.datasetIndex = datasetIndex;
		}

		public String getReportSetName() {
			return reportSetName;
		}

		/**
		 * The loaded ReportInfo map is keyed by report name, so its key set is the list of report
		 * names.
		 */
		public String[] getReportNames() {
			ResourceObject robj = new ResourceObjectImpl("ReportInfo", null);
			robj.putDependant("res.rkey", createResourceKey(new String[] {
					baseKey, "ReportInfo", String.valueOf(datasetIndex) }));
			robj.putDependant(LoadParameters.PRSDLOADER, loadControler);
			robj.putDependant(LoadParameters.INDEX, new Integer(datasetIndex));
			robj.putDependant("res.categorykey", categoryKey);
			Map map = (Map) objectManager.get(robj).getObject();
			String[] array = new String[map.size()];
			return (String[]) map.keySet().toArray(array);
		}

		public String[] getReportViewNames(String reportName) {
			ResourceObject robj = new ResourceObjectImpl("ReportInfo", null);
			robj.putDependant("res.rkey", createResourceKey(new String[] {
					baseKey, "ReportInfo", String.valueOf(datasetIndex) }));
			robj.putDependant(LoadParameters.PRSDLOADER, loadControler);
			robj.putDependant(LoadParameters.INDEX, new Integer(datasetIndex));
			robj.putDependant("res.categorykey", categoryKey);
			Map map = (Map) objectManager.get(robj).getObject();
			// Each value of the ReportInfo map is a Vector of view names; an unknown report name
			// gives null here, and vector.size() then throws NullPointerException.
			Vector vector = (Vector) map.get(reportName);
			String[] array = new String[vector.size()];
			return (String[]) vector.toArray(array);
		}

		public String[] getDataSetNames() {
			ResourceObject robj = new ResourceObjectImpl("DataSetInfo", null);
			robj.putDependant("res.rkey", createResourceKey(new String[] {
					baseKey, "DatasetInfo", String.valueOf(datasetIndex) }));
			robj.putDependant(LoadParameters.PRSDLOADER, loadControler);
			robj.putDependant(LoadParameters.INDEX, new Integer(datasetIndex));
			robj.putDependant("res.categorykey", categoryKey);
			Vector vector = (Vector) objectManager.get(robj).getObject();
			String[] array = new String[vector.size()];
			return (String[]) vector.toArray(array);
		}

		public ReportSetProvidor getRptSetProvidor() {
			// The report set is loaded again on each call and gets the catalog attached before it
			// is returned, so callers receive it with its universe set.
			return new ReportSetProvidor() {

				public JetRptReportSet getReportSet() {
					ResourceObject robj = new ResourceObjectImpl("ReportSets",
							null);
					robj.putDependant("res.rkey", createResourceKey(new String[] {
							baseKey, "ReportSets", String.valueOf(datasetIndex) }));
					robj.putDependant(LoadParameters.PRSDLOADER, loadControler);
					robj.putDependant(LoadParameters.INDEX, new Integer(datasetIndex));
					robj.putDependant("res.categorykey", categoryKey);
					JetRptReportSet reportSet = (JetRptReportSet) objectManager
							.get(robj).getObject();
					reportSet.setUniverse(getCatalogProvidor().getCatalog());
					return reportSet;
				}

			};
		}

		public ResultSetProvidor getResultSetProvidor(String name) {
			// The no-argument constructor sets no res.type, so the helpers below set the type and
			// key themselves; the other dependants put here are shared by all three lookups made
			// on this map.
			ResourceObject robj = new ResourceObjectImpl();
			robj.putDependant(LoadParameters.PRSDLOADER, loadControler);
			robj.putDependant(LoadParameters.INDEX, new Integer(datasetIndex));
			robj.putDependant(LoadParameters.DATASETNAME, name);
			robj.putDependant("res.categorykey", categoryKey);
			ResultSet resultSet = getResultSet(robj, name);
			String[][] bindInfo = getBindInfo(robj, name);
			int[] permissionIndex;
			try {
				// Status picks the row filter: null keeps every row, case 2 uses data-permission
				// indexes, and cases 3, 6 and 7 use record indexes only when the requesting user
				// equals the controller's user ID, otherwise an empty index array.
				switch (loadControler.getDataSetStatus(datasetIndex, name)) {
				case 0:
				case 4:
				case 5:
					permissionIndex = null;
					break;
				case 2:
					permissionIndex = getDataPermissionIndexes(robj, name, user);
					break;
				case 6:
				case 7:
									case 3:
										if (user.equals(userId))
					permissionIndex = getRecordIndexs(robj, name, user);
				else
					permissionIndex = new int[0];
				break;
				case 1:
					permissionIndex = null;
					break;
				default:
					permissionIndex = null;
					break;
				}
			} catch (VersionException vexp) {
				if (JDLog.isError(2)) {
					JDLog.error(2, vexp);
				}
				return null;
			}
			// Either constructor may throw DSException; it is logged, resultSet1 stays null and
			// the method returns null.
			RSBasedResultSet resultSet1 = null;
			if (permissionIndex==null) {
				try {
					resultSet1 = new RSBasedResultSet(resultSet);
				} catch (DSException dse) {
					if (JDLog.isError(2)) {
						JDLog.error(2, dse);
					}
				}
			} else {
				try {
					resultSet1 = new RSBasedResultSet(resultSet,
							permissionIndex);
				} catch (DSException dse) {
					if (JDLog.isError(2)) {
						JDLog.error(2, dse);
					}
				}
			}
			if (resultSet1 != null)
				return new  ResultSetProviderImpl(resultSet1, bindInfo);
			else
				return null;
		}

		/**
		 * Overwrites res.type and res.rkey on the shared map before the lookup, so a later
		 * helper's type and key replace these rather than mixing with them.
		 */
		private ResultSet getResultSet(ResourceObject robj, String name) {
			robj.putDependant("res.type", "ResultSet");
			robj.putDependant("res.rkey", createResourceKey(new String[] {
					baseKey, "ResultSet", String.valueOf(datasetIndex), name }));
			robj = objectManager.get(robj);
			return (ResultSet) robj.getObject();
		}

		private String[][] getBindInfo(ResourceObject robj, String name) {
			robj.putDependant("res.type", "BindInfo");
			robj.putDependant("res.rkey", createResourceKey(new String[] {
					baseKey, "BindInfo", String.valueOf(datasetIndex), name }));
			robj = objectManager.get(robj);
			return (String[][]) robj.getObject();
		}

		/**
		 * The loaded PLSObj computes the record indexes for the user from the current security
		 * data; the IntVector is copied into a plain int array for RSBasedResultSet.
		 */
		private int[] getRecordIndexs(ResourceObject robj, String name, String user) {
			robj.putDependant("res.type", "RecordIndexs");
			robj.putDependant("res.rkey", createResourceKey(new String[] {
					baseKey, "RecordIndexs", String.valueOf(datasetIndex), name }));
			robj = objectManager.get(robj);
			ExSecurityData securityData = UserDataToolkit.getSecurityData();
			IntVector vector = ((PLSObj) robj.getObject()).getRecordIndexs(
					securityData, user);
			int[] indexes = new int[vector.size()];
			vector.copyInto(indexes);
			return indexes;
		}
		
		/**
		 * Same steps as getRecordIndexs, but loads the DataPermissions resource under its own key,
		 * so the two results are cached separately.
		 */
		private int[] getDataPermissionIndexes(ResourceObject robj, String name, String user) {
			robj.putDependant("res.type", "DataPermissions");
			robj.putDependant("res.rkey", createResourceKey(new String[] {
					baseKey, "DataPermissions", String.valueOf(datasetIndex), name }));
			robj = objectManager.get(robj);
			ExSecurityData securityData = UserDataToolkit.getSecurityData();
			IntVector vector = ((PLSObj) robj.getObject()).getRecordIndexs(
					securityData, user);
			int[] indexes = new int[vector.size()];
			vector.copyInto(indexes);
			return indexes;
		}

		public CLSInfo getCLSInfo(String name) {
			ResourceObject robj = new ResourceObjectImpl("ClsInfo", null);
			robj.putDependant("res.rkey", createResourceKey(new String[] {
					baseKey, "ClsInfo", String.valueOf(datasetIndex), name }));
			robj.putDependant(LoadParameters.PRSDLOADER, loadControler);
			robj.putDependant(LoadParameters.INDEX, new Integer(datasetIndex));
			robj.putDependant(LoadParameters.DATASETNAME, name);
			robj.putDependant("res.categorykey", categoryKey);
			return (CLSInfo) objectManager.get(robj).getObject();
		}

	}

	/**
	 * Reserved entries (res.name, res.type, res.robj) and dependants live in the same map, and
	 * getDependants returns the map itself, so a loader sees every key put on it.
	 */
	private final class ResourceObjectImpl extends HashMap implements
			ResourceObject {

		private static final long serialVersionUID = 1L;

		public ResourceObjectImpl() {
		}

		public ResourceObjectImpl(String type, String name) {
			put("res.name", name);
			put("res.type", type);
			put("res.robj", null);
		}

		public Object getObject() {
			return get("res.robj");
		}

		public void setObject(Object obj) {
			put("res.robj", obj);
		}

		public String getResourceName() {
			return (String) get("res.name");
		}

		public String getResourceType() {
			return (String) get("res.type");
		}

		public Map getDependants() {
			return this;
		}

		public void putDependant(String name, Object obj) {
			put(name, obj);
		}

		public Object getDependant(String name) {
			return get(name);
		}

	}

	/**
	 * One manager is shared by all instances; the static block registers each resource type that
	 * has a loader once, when the class loads, before any instance is created.
	 */
	private static ObjectManager objectManager = null;
	static {
		objectManager = UserDataToolkit.getObjectManager();
		Iterator it = ResourceType.getResouceTypes();
		while (it.hasNext()) {
			String type = (String) it.next();
			Loader loader = ResourceType.getResourceLoader(type);
			if (loader != null) {
				objectManager.registerLoader(type, loader);
			}
		}
	}
	private String user;
	private String userId;
	private String baseKey;
	private String categoryKey;
	private PRSDLoadControler loadControler = null;

	/**
	 * Construction runs while holding the class lock, so only one instance at a time performs the
	 * initial controller load.
	 */
	public static RSDBurstingProvidor createRSDBurstingProvidor(String name,
			int ver, String user) {
		synchronized (RSDBurstingProviderImpl.class) {
			return new RSDBurstingProviderImpl(name, ver, user);
		}
	}

	private RSDBurstingProviderImpl(String name, int ver, String user) {
		this.user = user;
		ResourceObject robj = new ResourceObjectImpl("Controler", name);
		String sver = String.valueOf(ver);
		// Every later key is prefixed with this one. For example, name "a" and ver 1 give
		// "1:a1:1".
		baseKey = createResourceKey(new String[] { name, sver });
		robj.putDependant("res.vers", sver);
		robj.putDependant("res.rkey", baseKey);
		robj.putDependant("res.user", user);
		// The manager's returned object is used from here on; the category key and the load
		// controller are read from it, not from the map that was passed in.
		robj = objectManager.get(robj);

		categoryKey = (String) robj.getDependant("res.categorykey");
		loadControler = (PRSDLoadControler) robj.getObject();
		userId = loadControler.getUserID();
	}

	public String[] getReportSetNames() {
		ResourceObject robj = new ResourceObjectImpl("ReportNames", null);
		// With baseKey "1:a1:1" (six characters) this key is "6:1:a1:111:ReportNames".
		robj.putDependant("res.rkey", createResourceKey(new String[] { baseKey,
				"ReportNames" }));
		robj.putDependant(LoadParameters.PRSDLOADER, loadControler);
		robj.putDependant("res.categorykey", categoryKey);
		return (String[]) objectManager.get(robj).getObject();
	}

	public CatalogProvidor getCatalogProvidor() {
		return new CatalogProvidor() {

			public JetUUniverse getCatalog() {
				ResourceObject robj = new ResourceObjectImpl("Universe", null);
				robj.putDependant("res.rkey", createResourceKey(new String[] {
						baseKey, "Universe" }));
				robj.putDependant(LoadParameters.PRSDLOADER, loadControler);
				robj.putDependant("res.categorykey", categoryKey);
				return (JetUUniverse) objectManager.get(robj).getObject();
			}

		};
	}

	public Map getParamerValues() {
		ResourceObject robj = new ResourceObjectImpl("Parameters", null);
		robj.putDependant("res.rkey", createResourceKey(new String[] { baseKey,
				"Parameters" }));
		robj.putDependant(LoadParameters.PRSDLOADER, loadControler);
		robj.putDependant("res.categorykey", categoryKey);
		return (Map) objectManager.get(robj).getObject();
	}

	/**
	 * The IndexInfos lookup takes the cube name before the table, the reverse of this method's
	 * parameter order; -1 is returned when a VersionException is caught and logged.
	 */
	public int getIndex(int datasetIndex, String table, String cubeName,
			String dimension) {
		ResourceObject robj = new ResourceObjectImpl("IndexInfo", null);
		robj.putDependant("res.rkey", createResourceKey(new String[] { baseKey,
				"IndexInfo" }));
		robj.putDependant(LoadParameters.PRSDLOADER, loadControler);
		robj.putDependant("res.categorykey", categoryKey);
		IndexInfos infos = (IndexInfos) objectManager.get(robj).getObject();
		int index = -1;
		try {
			index = infos.getIndex(datasetIndex, cubeName, table, dimension);
		} catch (VersionException ver) {
			if (JDLog.isError(2)) {
				JDLog.error(2, ver);
			}
		}
		return index;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Returns false when the controller throws VersionException, after logging it at level 2.
	 */
	public boolean isHighPrecision(String funcName, String key) {
		boolean isHighPrecision = false;
		try {
			isHighPrecision = loadControler.getPrecision(funcName, key);
		} catch (VersionException ver) {
			if (JDLog.isError(2)) {
				JDLog.error(2, ver);
			}
		}
		return isHighPrecision;
	}

	public ReportSetEnv getReportSetEnv(int datasetIndex) {
		// Report-set names are indexed by dataset index, so an index outside the name array throws
		// ArrayIndexOutOfBoundsException.
		String name = getReportSetNames()[datasetIndex];
		return new ReportSetEnvImpl(name, datasetIndex);
	}

	// Resource key: the segments, each prefixed with its length and a colon.
	private static String createResourceKey(String[] segs) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < segs.length; i++) {
			// String.valueOf turns a null segment into "null", giving "4:null"; the length prefix
			// keeps segments unambiguous, so {"ab","c"} and {"a","bc"} give "2:ab1:c" and
			// "1:a2:bc".
			String seg = String.valueOf(segs[i]);
			buf.append(seg.length()).append(':').append(seg);
		}
		return buf.toString();
	}

}
