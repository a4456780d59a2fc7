/*
 * Static helpers over the server's resource manager. They resolve real paths for versioned reports
 * and catalogs, build temp paths, find the catalog a report uses, and publish reports or catalogs
 * as resources. The manager is fetched once in the static initializer; if that fails, the stack
 * trace is printed and the field stays null. deployReport saves the design to a temporary file,
 * publishes it with a property set, and deletes the file in a finally block.
 */
package jet.webreport.service;

import java.io.File;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.rptservice.api.design.DesignService;
import jet.server.api.PathInfo;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.JRResourceManager;
import jet.webreport.util.FileUtil;
import jet.webreport.util.Tools;

public final class ResourceKit {
	public static final String DHTML_FOLDER = "dhtml";
	private static JRResourceManager resourceManager = null;
	static {
		HttpRptServer hrs = HttpUtil.getHttpRptServer();
		try {
			resourceManager = (JRResourceManager) hrs.getResourceManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getReportRealPath(String resourceFolder,String reportName,int version) throws NoPrivilegeException, UnknownResource{
		if(reportName==null) return null;

		// A version of 0 is passed to the lookup as -1; any other value is passed unchanged.
		int version1= (version==0 ? -1 : version);
		jet.server.api.ReportVersionRecord pi= resourceManager.getReportVersion(resourceFolder, reportName,version1);
		return pi.getRealPath();
	}

	public static String getCatalogRealPath(String resourceFolder,String catalogName,int version) throws NoPrivilegeException, UnknownResource{
		if(catalogName==null) return null;

		int version1= (version==0 ? -1 : version);
		jet.server.api.CatalogVersionRecord pi= resourceManager.getCatalogVersion(resourceFolder, catalogName,version1);
		return pi.getRealPath();
	}

	private static String tempPath = null;

	public static String getTempPath() {
		// Fast path without the lock. The null check is repeated under the lock so that only one
		// thread builds the value.
		if (tempPath != null) {
			return tempPath;
		}
		synchronized (ownClass == null ? (ownClass = classForName("jet.webreport.service.ResourceKit"))
				: ownClass) {
			if (tempPath != null) {
				return tempPath;
			}
			StringBuffer sb = new StringBuffer();
			// The temp directory text is followed directly by the folder name, with no separator
			// added between them.
			sb.append(resourceManager.getTempDir());
			sb.append(DHTML_FOLDER);
			sb.append(File.separator);
			tempPath = sb.toString();
		}
		return tempPath;
	}

	/**
	 * For user "u", locale "en", session "s1" and file "r" on a '/' system, this gives the temp
	 * path followed by "u/en/s1/r/". It always ends with a separator, even after the file name.
	 */
	public static String getResultTempPath(String userName, String localeName,
			String sessionCode, String fileName) {
		StringBuffer sb = new StringBuffer();
		String ss = File.separator;
		sb.append(ResourceKit.getTempPath());
		sb.append(userName).append(ss);
		sb.append(localeName).append(ss);
		sb.append(sessionCode).append(ss);
		sb.append(fileName).append(ss);
		return sb.toString();
	}

	/**
	 * A path that is not a report fails with UnknownResource. If linked catalogs are enabled, it
	 * returns the report's own linked catalog or the inherited one, which may be null. Otherwise
	 * it returns the first catalog in the parent folder and fails if there is none.
	 */
	public static String getCatalogByReport(String rootPath, String rptpath) throws Exception{
		PathInfo pi= resourceManager.getPathInfo(rootPath, rptpath);
		if (!pi.isReport()) {
			throw new UnknownResource(rptpath); 
		}
		if(pi.isEnableLinkedCatalog()){
			String catalog = null;
			if(!pi.isUseInherited()){
				catalog = pi.getLinkedCatalog();
			}else{
				catalog = resourceManager.getInheritedLinkedCatalog(rootPath, rptpath);
			}
			return catalog;
		}
		
		Vector rtn= resourceManager.getCatalogsInPath(rootPath,pi.getParentPath());
		if (rtn == null || rtn.size()<= 0 ) {
			throw new UnknownResource(rptpath); 
		}else {
			PathInfo inner=(PathInfo) rtn.elementAt(0);
			return inner.getPath();
		}
	}

	static class SaveInfo {
		boolean newReport;
		boolean overwrite;
		boolean sameFile;
		String  suffix;
		String  folder;
		String  realPath;
		String  realFolder;
	}

	/**
	 * Three cases. A new report saved as a copy goes into the archive folder of mainPath under
	 * fileName. A new report that overwrites resolves oldFolder+fileName and leaves folder null.
	 * An existing report resolves path and sets sameFile. realFolder is always taken from
	 * realPath.
	 */
	private static SaveInfo buildSaveInfo(boolean newReport,boolean overwrite,String path,String mainPath,String oldPath,String oldFolder,String fileName,int version)throws NoPrivilegeException, UnknownResource {
		SaveInfo info = new SaveInfo();
		info.newReport = newReport;
		info.overwrite = overwrite;
		info.suffix = fileName;
		if(info.newReport){//new report
			if(!overwrite){//save as
				info.folder= resourceManager.getArchivePath(mainPath)+File.separator;
				info.realPath = info.folder+fileName;
			}
			else{//overwrite
				info.realPath = getReportRealPath(mainPath,oldFolder+fileName,version);
			}
		}else{//from exist report
			info.folder = FileUtil.getFilePath(path);
			info.realPath = getReportRealPath(mainPath,path,version);
			// True when the path equals the old path or its folder equals the old folder.
			info.sameFile = (path.equals(oldPath)) || (info.folder.equals(oldFolder));
		}
		info.realFolder = FileUtil.getFilePath(info.realPath);
		return info;
	}

	public static void deployReport(String mainPath,String rptPath,String rptdesc,String orgPath,int version,String linkedCatalog,int version1,boolean linked,Map params) throws Exception {
		DesignService service = (DesignService) params.get("DesignService");
		String rptSetID       = (String) params.get("rptset_id");
		boolean keepFilter    = "true".equals((String)params.get("check_savefilter"));
		boolean keepSort      = "true".equals((String)params.get("check_savesort"));
		boolean overWrite     = "true".equals((String)params.get("check_overwrite"));

		boolean adhoc=false;
		String  adhocFlag="false";

		//file name of the report
		String  fileName= FileUtil.getFileName(rptPath);
		//parent path of the report
		String  parentPath=  FileUtil.getFilePath(rptPath);

		// A null orgPath marks a new report.
		SaveInfo info = buildSaveInfo(orgPath==null,overWrite,orgPath,mainPath,rptPath,parentPath,fileName,version);
		// The temporary file sits beside the target, named with a unique ID placed before the
		// report file name.
		String deployFileName=info.realFolder+Tools.getUniqueID()+info.suffix;

		// saveAs runs before the try, so if it throws, no temporary-file cleanup runs.
		service.saveAs(rptSetID, keepFilter, keepSort, deployFileName);
		try {

		Properties configs = new Properties();

		configs.setProperty("jrs.enable_archive_policy", "true");
		configs.setProperty("jrs.archive_new_version", "true");
		configs.setProperty("jrs.node_type", String.valueOf(0));
		configs.setProperty("jrs.node_name", fileName);
		configs.setProperty("jrs.deploy_from_file", deployFileName);
		configs.setProperty("jrs.node_desc", rptdesc);
		configs.setProperty("jrs.report_from_adhoc", adhocFlag);
		
		String enableCatalog = "false";
		String isInherit = "true";
		// A linked catalog sends its version, with 0 passed as -1. If linked, the report
		// references the catalog directly and inheritance is turned off. Otherwise, unless the
		// report path ends in ".clx", the catalog is copied into the report's folder through
		// deployCatalog; adhoc is always false here.
		if(linkedCatalog != null && linkedCatalog.trim().length()>0) {
			configs.setProperty("jrs.catalog", linkedCatalog);
			if(version1==0) version1=-1;
			configs.setProperty("jrs.cat_version", String.valueOf(version1));
			
			if(linked){
				enableCatalog = "true";
				isInherit = "false";
				configs.setProperty("jrs.linked.catalog", linkedCatalog);
			}else{
				if(!adhoc && !rptPath.endsWith(".clx")) {
					String cname= FileUtil.getFileName(linkedCatalog);
					deployCatalog(mainPath,parentPath+cname,"",linkedCatalog,version1,params);
				}
			}
		}
		configs.setProperty("jrs.enable.linked.catalog", enableCatalog);
		configs.setProperty("jrs.is.use.inherited", isInherit);
		
		// A new node is added only when not overwriting; the node properties are set in both
		// cases.
		if(!overWrite) {
			resourceManager.addResource(mainPath,parentPath,configs,null);
		}

		resourceManager.setNodeProperties(mainPath, rptPath, configs, null);
		} finally {
		File del=new File(deployFileName);
		// The temporary file is removed whether or not storing succeeded, and the result of delete is ignored.
		del.delete();
		}
	}

	/**
	 * Publishes a catalog (node type 2, while reports use 0) into the folder of catPath, deploying
	 * from the real path of the given source catalog version.
	 */
	public static void deployCatalog(String mainPath,String catPath, String catdesc, String orgPath,int version,Map params) throws Exception {
		Properties configs = new Properties();

		String parentPath= FileUtil.getFilePath(catPath);
		configs.setProperty("jrs.enable_archive_policy", "true");
		configs.setProperty("jrs.archive_new_version", "true");
		configs.setProperty("jrs.node_type", String.valueOf(2));
		configs.setProperty("jrs.node_name", FileUtil.getFileName(catPath));
		configs.setProperty("jrs.deploy_from_file", getCatalogRealPath(mainPath,orgPath,version));
		configs.setProperty("jrs.node_desc", catdesc);

		resourceManager.addResource(mainPath,parentPath,configs,null);
	}
	static Class ownClass;
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
	 * be used inside the lock expression.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
