package jet.server.jrserver;

import java.io.File;
import java.net.URLConnection;
import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.jacl.JPermissionImpl;
import jet.server.ServerEnv;
import jet.server.api.CatalogVersionRecord;
import jet.server.api.PathInfo;
import jet.server.api.ReportVersionRecord;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServerException;
import jet.server.api.VersionRecord;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.db.VersionControllerImpl;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.jrc.resource.NodeImpl;
import jet.server.jrc.resource.ResourceImpl;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.Realm;
import jet.server.jrc.security.UserDataToolkit;

/**
 * The repository of this server: the resource tree and users of one realm, and the folders of the
 * report home. Tree and permission calls go to the realm's tree (UserDataToolkit); result versions
 * are those of the server's version store (VersionControllerImpl of its scheduling service), the
 * versions of a report being those whose catalog and report name it.
 */
public class JRResourceManager implements ExResourceManager {
	private final String realm;

	public JRResourceManager(String realm) {
		this.realm = realm;
	}

	private ResourceTreeManagerImpl tree() throws UnknownResource {
		ResourceTreeManagerImpl tree = UserDataToolkit.getResourceManager(realm);
		if (tree == null)
			throw new UnknownResource(realm);
		return tree;
	}

	private Realm security(String domain) {
		return Realm.find(domain == null || domain.length() == 0 ? realm : domain);
	}

	private static String dir(String path, String fallback) {
		String dir = path != null ? path : ServerEnv.homePath + fallback;
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	public String getMIMEType(String filename) {
		return URLConnection.guessContentTypeFromName(filename);
	}

	public String[] getExtensions(String mimetype) {
		return ServerEnv.getMimeTypeTable().getExtensions(mimetype);
	}

	public String getRealm() {
		return realm;
	}

	public String getRealmDir() {
		return ServerEnv.realmsPath + realm + File.separator;
	}

	public String getTempDir() {
		return dir(ServerEnv.tempPath, "temp");
	}

	public String getHistDir() {
		return dir(ServerEnv.histPath, "history");
	}

	public String getRoot() {
		return ServerEnv.resourceRootPath;
	}

	public PathInfo getPathInfo(String userName, String targetPath) throws RptServerException {
		try {
			return tree().getPathInfo(userName, targetPath);
		} catch (NoPrivilegeException | UnknownResource e) {
			throw new RptServerException(e);
		}
	}

	/** kind: 0 every sub-node, 1 folders, 2 folders and catalogs, 3 catalogs, 4 reports, 5 results. */
	private Vector subnodes(String userName, String path, int kind) throws NoPrivilegeException, UnknownResource {
		Vector all = tree().getSubNodes(userName, path);
		Vector v = new Vector();
		for (int i = 0; i < all.size(); i++) {
			PathInfo p = (PathInfo) all.get(i);
			if (kind == 0 || (kind <= 2 && p.isDir()) || ((kind == 2 || kind == 3) && p.isCatalog()) || (kind == 4 && p.isReport())
					|| (kind == 5 && p.isResult()))
				v.add(p);
		}
		return v;
	}

	private Vector subnodesOrFail(String userName, String path, int kind) throws RptServerException {
		try {
			return subnodes(userName, path, kind);
		} catch (NoPrivilegeException | UnknownResource e) {
			throw new RptServerException(e);
		}
	}

	public Vector getSubpaths(String userName, String targetPath) throws RptServerException {
		return subnodesOrFail(userName, targetPath, 1);
	}

	public Vector getSubpathsAndCatalogs(String userName, String targetPath) throws RptServerException {
		return subnodesOrFail(userName, targetPath, 2);
	}

	public Vector getSubnodes(String userName, String targetPath) throws RptServerException {
		return subnodesOrFail(userName, targetPath, 0);
	}

	public Vector getCatalogsInPath(String userName, String targetPath) throws RptServerException {
		return subnodesOrFail(userName, targetPath, 3);
	}

	public Vector getFileSysDirsInPath(String userName, String targetPath) throws RptServerException {
		return fileSys(userName, targetPath, true);
	}

	public Vector getFileSysFilesInPath(String userName, String targetPath) throws RptServerException {
		return fileSys(userName, targetPath, false);
	}

	/** Names of the folders (or files) in the folder of the resource root behind the path the user may read. */
	private Vector fileSys(String userName, String targetPath, boolean dirs) throws RptServerException {
		try {
			if (!tree().checkPermission(targetPath, userName, JPermissionImpl.READ))
				throw new NoPrivilegeException(630005, new Object[] { userName, targetPath, JPermissionImpl.READ.getName() }, null);
		} catch (NoPrivilegeException | NoSuchUserException | UnknownResource e) {
			throw new RptServerException(e);
		}
		Vector v = new Vector();
		File[] files = new File(ServerEnv.resourceRootPath, targetPath).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].isDirectory() == dirs)
				v.add(files[i].getName());
		java.util.Collections.sort(v);
		return v;
	}

	public Vector getReports(String userName, String targetPath) throws RptServerException {
		return subnodesOrFail(userName, targetPath, 4);
	}

	/** The folder the schedules are kept in. */
	public String getSchedulePath() {
		return dir(ServerEnv.propertiesPath, "properties");
	}

	/** A result file named relative to the history folder, as a path. */
	public String getHistFile(String targetPath) {
		return targetPath == null || new File(targetPath).isAbsolute() ? targetPath : getHistDir() + targetPath;
	}

	/** The file named relative to the history folder when it lies in it. */
	public String getFileWithoutHistDir(String fileName) {
		return fileName != null && fileName.startsWith(getHistDir()) ? fileName.substring(getHistDir().length()) : fileName;
	}

	public Vector getReportsInPath(String userName, String path) throws NoPrivilegeException, UnknownResource {
		return subnodes(userName, path, 4);
	}

	public Vector getResultsInPath(String userName, String path) throws NoPrivilegeException, UnknownResource {
		return subnodes(userName, path, 5);
	}

	public Vector getFoldersInPath(String userName, String path) throws NoPrivilegeException, UnknownResource {
		return subnodes(userName, path, 1);
	}

	/** A catalog's file as its version record. */
	private static class CatalogVersion extends jet.server.jrc.resource.ReportVersionRecordImpl implements CatalogVersionRecord {
		CatalogVersion(String versionID, String path, int versionNumber, String name, java.util.Date createdTime, String creator, String realPath) {
			super(versionID, path, versionNumber, name, createdTime, creator, realPath);
		}
	}

	/**
	 * The version of the resource (byte 1 catalog, 2 report) at the path: its file is its one
	 * version, numbered with its latest version number; -1 and 0 ask for the latest.
	 */
	private ReportVersionRecord fileVersion(String userName, String path, int versionNumber, byte type) throws NoPrivilegeException, UnknownResource {
		ResourceImpl res = resource(userName, path);
		int latest = res.getLatestVersionNumber();
		if (res.getResourceType() != type || (versionNumber > 0 && versionNumber != latest))
			throw new UnknownResource(path);
		jet.server.db.resource.NodeRecord rec = res.getRecord();
		return type == 1 ? new CatalogVersion(String.valueOf(res.getID()), path, latest, res.getName(), rec.getCreateTime(), rec.getCreatorName(), res.getRealDir())
				: new jet.server.jrc.resource.ReportVersionRecordImpl(String.valueOf(res.getID()), path, latest, res.getName(), rec.getCreateTime(), rec.getCreatorName(), res.getRealDir());
	}

	public Vector getCatalogVersions(String userName, String path) throws NoPrivilegeException, UnknownResource {
		Vector v = new Vector();
		v.add(fileVersion(userName, path, -1, (byte) 1));
		return v;
	}

	public Vector getReportVersions(String userName, String path) throws NoPrivilegeException, UnknownResource {
		Vector v = new Vector();
		v.add(fileVersion(userName, path, -1, (byte) 2));
		return v;
	}

	/** The result versions of the report at the path, oldest first. */
	public Vector getResultVersions(String userName, String path) throws NoPrivilegeException, UnknownResource {
		return resultVersions(userName, path, (byte) 2);
	}

	/** The versions of the result document at the path, oldest first. */
	public Vector getResultDocVersions(String userName, String path) throws NoPrivilegeException, UnknownResource {
		return resultVersions(userName, path, (byte) 3);
	}

	public CatalogVersionRecord getCatalogVersion(String userName, String path, int versionNumber) throws NoPrivilegeException, UnknownResource {
		return (CatalogVersionRecord) fileVersion(userName, path, versionNumber, (byte) 1);
	}

	public ReportVersionRecord getReportVersion(String userName, String path, int versionNumber) throws NoPrivilegeException, UnknownResource {
		return fileVersion(userName, path, versionNumber, (byte) 2);
	}

	/** The result version numbered versionNumber of the report at the path; -1 (or 0) the latest. */
	public ResultVersionRecord getResultVersion(String userName, String path, int versionNumber) throws NoPrivilegeException, UnknownResource {
		return pick(resultVersions(userName, path, (byte) 2), versionNumber, path);
	}

	public ResultVersionRecord getResultDocVersion(String userName, String path, int versionNumber) throws NoPrivilegeException, UnknownResource {
		return pick(resultVersions(userName, path, (byte) 3), versionNumber, path);
	}

	private static ResultVersionRecord pick(Vector records, int versionNumber, String path) throws UnknownResource {
		for (int i = records.size() - 1; i >= 0; i--)
			if (versionNumber <= 0 || ((ResultVersionRecord) records.get(i)).getVersionNumber() == versionNumber)
				return (ResultVersionRecord) records.get(i);
		throw new UnknownResource(path);
	}

	/** The most result versions the report at the path keeps (0: no limit). */
	public void setResultMaxVersionAmount(String userName, String path, int maxAmount) throws NoPrivilegeException, UnknownResource {
		ResourceImpl res = resource(userName, path);
		require(tree(), userName, path, JPermissionImpl.WRITE);
		res.setMaxVersionAmount(maxAmount);
		VersionControllerImpl vc = versions();
		vc.getVersionAmountContainer().setMaxAmount(null, path, maxAmount);
		Vector all = versionsOf(path);
		try {
			for (int i = 0; i < all.size(); i++) {
				jet.server.db.VersionRecord r = (jet.server.db.VersionRecord) all.get(i);
				vc.getVersionAmountContainer().setMaxAmount(r.getCatFile(), r.getReportFile(), maxAmount);
				if (maxAmount > 0 && i < all.size() - maxAmount)
					vc.removeVersion(r);
			}
		} catch (java.sql.SQLException e) {
			throw new UnknownResource(e);
		}
	}

	public int getResultMaxVersionAmount(String userName, String path) throws NoPrivilegeException, UnknownResource {
		resource(userName, path);
		return versions().getVersionAmountContainer().getMaxAmount(null, path);
	}

	/** The result versions of the server (published into the history folder). */
	private static VersionControllerImpl versions() throws UnknownResource {
		jet.server.api.RptServer server = jet.server.api.http.HttpUtil.getHttpRptServer();
		jet.server.jrc.JRSchedulingService sched = server instanceof JRRptServer ? ((JRRptServer) server).getSchedulingService() : null;
		if (sched == null || !(sched.getVersionController() instanceof VersionControllerImpl))
			throw new UnknownResource("result versions");
		return (VersionControllerImpl) sched.getVersionController();
	}

	/** The tree path of a report named absolutely or relative to its catalog's folder. */
	static String reportPath(String catalog, String report) {
		if (report == null)
			return null;
		report = report.replace('\\', '/');
		if (report.startsWith("/"))
			return report;
		String folder = catalog == null ? "" : catalog.replace('\\', '/');
		folder = folder.substring(0, folder.lastIndexOf('/') + 1);
		return (folder.startsWith("/") ? folder : "/" + folder) + report;
	}

	/** The version records of the report or result document at the path, oldest first. */
	private static Vector versionsOf(String path) throws UnknownResource {
		Vector v = new Vector();
		try {
			Vector all = versions().getVersions();
			for (int i = 0; i < all.size(); i++) {
				jet.server.db.VersionRecord r = (jet.server.db.VersionRecord) all.get(i);
				if (path.equals(reportPath(r.getCatFile(), r.getReportFile())))
					v.add(r);
			}
		} catch (java.sql.SQLException | java.rmi.RemoteException e) {
			throw new UnknownResource(e);
		}
		return v;
	}

	private Vector resultVersions(String userName, String path, byte type) throws NoPrivilegeException, UnknownResource {
		if (resource(userName, path).getResourceType() != type)
			throw new UnknownResource(path);
		Vector all = versionsOf(path);
		Vector v = new Vector();
		for (int i = 0; i < all.size(); i++)
			v.add(toRecord((jet.server.db.VersionRecord) all.get(i), path));
		return v;
	}

	/**
	 * A version as its record: numbered by its id; its files are named relative to the history
	 * folder (the format bits go where the record builds the files from them): its rst and rsd
	 * files as jrs.rst_result and jrs.rsd_result, its other formats as jrs.report_result.
	 */
	static ResultVersionRecord toRecord(jet.server.db.VersionRecord r, String path) throws UnknownResource {
		try {
			long formats = r.getResultFormats(), rst = 1L << jet.server.schedule.JRResultFiles.RST_FORMAT, rsd = 1L << jet.server.schedule.JRResultFiles.RSD_FORMAT;
			String file = r.getResultFile();
			Hashtable results = new Hashtable();
			if ((formats & ~(rst | rsd)) != 0)
				results.put("jrs.report_result", detail(file));
			if ((formats & rst) != 0)
				results.put("jrs.rst_result", detail(file + ".rst"));
			if ((formats & rsd) != 0)
				results.put("jrs.rsd_result", detail(file + ".rsd"));
			return new jet.server.jrc.resource.ResultVersionRecordImpl(String.valueOf(r.getVersionId()), r.getDescription(), r.getVersionId(),
					r.getCatFile(), r.getReportFile(), r.getParamFile(), file, r.getTaskId(), null, formats,
					r.getGenerateTime(), r.getExpirationTime(), jet.cs.CSUtil.parseInt(r.getLaunchType(), 0), path, 0, 0, results);
		} catch (java.sql.SQLException e) {
			throw new UnknownResource(e);
		}
	}

	private static jet.server.db.version.ResultDetailRecord detail(String result) {
		return new jet.server.db.version.ResultDetailRecord(0, 0, null, null, result, 0, 0, 0);
	}

	public void removeNode(String userName, String path) throws NoPrivilegeException, UnknownResource {
		tree().removeNode(userName, path);
	}

	public VersionRecord addResource(String userName, String path, Hashtable ibMap) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		return addResource(userName, path, false, ibMap, null);
	}

	public VersionRecord addResource(String userName, String path, Hashtable ibMap, Hashtable[] versionInfo) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		return addResource(userName, path, false, ibMap, versionInfo);
	}

	/**
	 * Adds the report (jrs.node_type 0) or catalog (2) jrs.node_name to the folder path: the file
	 * jrs.deploy_from_file is copied to the same path under the resource root. A result (1) is
	 * added as a result document whose first version is the result jrs.result of the history folder.
	 */
	public VersionRecord addResource(String userName, String path, boolean compressed, Hashtable ibMap, Hashtable[] versionInfo) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		String nodeType = String.valueOf(ibMap.get("jrs.node_type"));
		byte type = "0".equals(nodeType) ? (byte) 2 : "2".equals(nodeType) ? (byte) 1 : 0;
		String name = (String) ibMap.get("jrs.node_name");
		if ("1".equals(nodeType) && name != null && ibMap.get("jrs.result") != null) {
			ResourceImpl node = tree().addResource(userName, path, name, (byte) 3, getHistFile((String) ibMap.get("jrs.result")),
					ibMap.get("jrs.node_desc") == null ? "" : (String) ibMap.get("jrs.node_desc"));
			return addVersion(userName, null, node.getAbsolutePath(), ibMap);
		}
		if (type == 0)
			throw new UnknownResource(path + "/" + name);
		String from = (String) ibMap.get("jrs.deploy_from_file");
		if (name == null || from == null || !new File(from).isFile())
			throw new UnknownResource(String.valueOf(from));
		File to = new File(ServerEnv.resourceRootPath, path + File.separator + name);
		String desc = (String) ibMap.get("jrs.node_desc");
		ResourceImpl node = tree().addResource(userName, path, name, type, to.getPath(), desc == null ? "" : desc);
		try {
			to.getParentFile().mkdirs();
			java.nio.file.Files.copy(new File(from).toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (java.io.IOException e) {
			tree().removeNode(userName, node.getAbsolutePath());
			throw new UnknownResource(e);
		}
		return new jet.server.jrc.resource.ReportVersionRecordImpl(String.valueOf(node.getID()), node.getAbsolutePath(),
				node.getLatestVersionNumber(), name, new java.util.Date(), userName, to.getPath());
	}

	/**
	 * Adds the result jrs.result (named relative to the history folder, formats jrs.result_type)
	 * as a new result version of the report at the path (relative to the folder of jrs.catalog).
	 */
	public VersionRecord addResultInReport(String userName, String path, Hashtable ibMap) throws NoPrivilegeException, UnknownResource {
		String catalog = (String) ibMap.get("jrs.catalog");
		if (resource(userName, reportPath(catalog, path)).getResourceType() != 2)
			throw new UnknownResource(path);
		return addVersion(userName, catalog, path, ibMap);
	}

	/** Adds the result of ibMap as a version of the report (or result document) and gives its record. */
	private VersionRecord addVersion(String userName, String catalog, String report, Hashtable ibMap) throws UnknownResource {
		java.util.Date expiration = expiry(ibMap);
		String desc = (String) ibMap.get("jrs.node_desc");
		try {
			jet.server.db.VersionRecord r = versions().addVersion(catalog, report, (String) ibMap.get("jrs.param_file"), (String) ibMap.get("jrs.result"),
					Long.parseLong(String.valueOf(ibMap.getOrDefault("jrs.result_type", "0"))), new java.util.Date(), (String) ibMap.get("jrs.launch_type"),
					expiration != null, expiration, desc == null || desc.length() == 0 ? null : desc, 0, userName);
			return toRecord(r, reportPath(catalog, report));
		} catch (java.rmi.RemoteException e) {
			throw new UnknownResource(e);
		}
	}

	/** Adds the folder jrs.node_name (description jrs.node_desc) to the folder path; gives its path. */
	public String addFolder(String userName, String path, Hashtable ibMap) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		String desc = (String) ibMap.get("jrs.node_desc");
		NodeImpl node = tree().addFolder(userName, path, (String) ibMap.get("jrs.node_name"), desc == null ? "" : desc);
		new File(ServerEnv.resourceRootPath, node.getAbsolutePath()).mkdirs();
		return node.getAbsolutePath();
	}

	/** Adds the folder name to the folder path with the resources of contents; gives its path. */
	public String createFolder(String userName, String path, String name, Hashtable folderInfo, Hashtable[] contents) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		Hashtable info = folderInfo == null ? new Hashtable() : (Hashtable) folderInfo.clone();
		info.put("jrs.node_name", name);
		String folder = addFolder(userName, path, info);
		for (int i = 0; contents != null && i < contents.length; i++)
			addResource(userName, folder, contents[i]);
		return folder;
	}

	public void addResourcesToFolder(String userName, String path, String name, boolean overwrite, Hashtable folderInfo, Hashtable[] contents) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		addResourcesToFolder(userName, path, name, overwrite, false, folderInfo, contents);
	}

	/**
	 * Adds the resources of contents to the folder name of the folder path, which is added when
	 * missing. A resource whose name exists is replaced when overwrite, else kept. A resource
	 * named "a/b/r" goes to the sub-folder a/b, whose missing folders are added when recursive.
	 */
	public void addResourcesToFolder(String userName, String path, String name, boolean overwrite, boolean recursive, Hashtable folderInfo, Hashtable[] contents) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		String folder = (path.endsWith("/") ? path : path + "/") + name;
		if (!isNodeExist(userName, folder))
			createFolder(userName, path, name, folderInfo, null);
		for (int i = 0; contents != null && i < contents.length; i++) {
			Hashtable item = (Hashtable) contents[i].clone();
			String itemName = (String) item.get("jrs.node_name");
			String parent = folder;
			for (int slash; itemName != null && (slash = itemName.indexOf('/')) >= 0; itemName = itemName.substring(slash + 1)) {
				String sub = parent + "/" + itemName.substring(0, slash);
				if (recursive && !isNodeExist(userName, sub)) {
					Hashtable info = new Hashtable();
					info.put("jrs.node_name", itemName.substring(0, slash));
					addFolder(userName, parent, info);
				}
				parent = sub;
			}
			item.put("jrs.node_name", itemName);
			if (isNodeExist(userName, parent + "/" + itemName)) {
				if (!overwrite)
					continue;
				removeNode(userName, parent + "/" + itemName);
			}
			addResource(userName, parent, item);
		}
	}

	/**
	 * Removes the result versions of the report or result document at the path, or only the one
	 * whose number ends the path ("/folder/report.cls/12").
	 */
	public void removeVersion(String userName, String path) throws NoPrivilegeException {
		try {
			String node = path;
			int number = -1;
			int slash = path.lastIndexOf('/');
			if (!isNodeExist(userName, path) && slash > 0 && path.substring(slash + 1).matches("\\d+")) {
				node = path.substring(0, slash);
				number = Integer.parseInt(path.substring(slash + 1));
			}
			if (!tree().checkPermission(node, userName, JPermissionImpl.DELETE))
				throw new NoPrivilegeException(630005, new Object[] { userName, node, JPermissionImpl.DELETE.getName() }, null);
			Vector all = versionsOf(node);
			for (int i = 0; i < all.size(); i++) {
				jet.server.db.VersionRecord r = (jet.server.db.VersionRecord) all.get(i);
				if (number < 0 || r.getVersionId() == number)
					versions().removeVersion(r);
			}
		} catch (NoSuchUserException e) {
			throw new NoPrivilegeException(630005, new Object[] { userName, path, JPermissionImpl.DELETE.getName() }, e);
		} catch (UnknownResource | java.sql.SQLException e) {
			jet.server.log.ServiceLogger.logError(e);
		}
	}

	public Vector getAllUsers(String userName) {
		return security(null).getAllUsersName();
	}

	public Vector getUsersByRole(String roleName, String domain) throws NoSuchRoleException {
		return security(domain).getUsersNameByRole(roleName);
	}

	public Vector getAllRoles(String domain) {
		return security(domain).getAllRolesName();
	}

	public Vector getRolesByUser(String userName, String domain) throws NoSuchUserException {
		return security(domain).getRolesNameByUser(userName);
	}

	public Vector getReferRoles(String gpPath) throws NoSuchUserException {
		return security(null).getReferRoles(gpPath);
	}

	public Vector getReferGroups(String roleName) throws NoSuchUserException {
		return security(null).getReferGroups(roleName);
	}

	public Vector getReferUsers(String userName) throws NoSuchUserException {
		return security(null).getReferUsers(userName);
	}

	public Hashtable[] getPermissions(String userName, String path, int version) throws NoPrivilegeException, UnknownResource {
		return tree().getPermissions(userName, path);
	}

	/** The permissions the node at the path inherits: those of its folder. */
	public Hashtable[] getInheritedPermissions(String userName, String path, int version) throws NoPrivilegeException, UnknownResource {
		jet.server.intf.resource.Node parent = tree().getNodeByPath(path).getParent();
		return parent == null ? new Hashtable[0] : tree().getPermissions(userName, parent.getAbsolutePath());
	}

	/** The image files in the folder of the catalog at the path. */
	public Vector getImagesByCatalog(String username, String catalogPath) throws NoPrivilegeException, UnknownResource {
		Vector v = new Vector();
		File[] files = new File(getRealPathOfNode(username, catalogPath)).getParentFile().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String type = getMIMEType(files[i].getName());
			if (files[i].isFile() && type != null && type.startsWith("image/"))
				v.add(files[i].getPath());
		}
		java.util.Collections.sort(v);
		return v;
	}

	public void setPermissions(String userName, String path, int version, Hashtable[] perms) throws NoPrivilegeException, UnknownResource {
		tree().setPermissions(userName, path, perms);
	}

	public void setNodeProperties(String userName, String path, Hashtable properties, Hashtable[] verProps) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		tree().setNodeProperties(userName, path, properties);
	}

	/** As the form above; a name taken in the folder, which this form does not declare, is an UnknownResource. */
	public void setNodeProperties(String userName, String path, int version, Hashtable properties, Hashtable[] refs) throws NoPrivilegeException, UnknownResource {
		try {
			tree().setNodeProperties(userName, path, properties);
		} catch (NodeExistsException e) {
			throw new UnknownResource(e);
		}
	}

	/**
	 * Sets when the result version numbered version of the report or result document at the path
	 * expires (jrs.expired_time, a Date or milliseconds; absent: never) and its description (jrs.node_desc).
	 */
	public void setResultVersionProperties(String userName, String path, int version, Hashtable jobRuntimeProperties) throws NoPrivilegeException, UnknownResource {
		ResourceImpl res = resource(userName, path);
		ResultVersionRecord r = pick(resultVersions(userName, path, res.getResourceType()), version, path);
		require(tree(), userName, path, JPermissionImpl.WRITE);
		versions().setVersionProperties(r.getVersionNumber(), expiry(jobRuntimeProperties), (String) jobRuntimeProperties.get("jrs.node_desc"));
	}

	/** jrs.expired_time of the properties, a Date or milliseconds; null when absent. */
	private static java.util.Date expiry(Hashtable props) {
		Object expires = props.get("jrs.expired_time");
		return expires instanceof java.util.Date ? (java.util.Date) expires : expires == null ? null : new java.util.Date(Long.parseLong(expires.toString()));
	}

	/** The result details of the realm's system tables: per report of a version, the formats viewed. */
	private jet.server.db.version.ResultDetailTable details;

	/**
	 * Marks the format pageRange (a JRResultFiles format) of the result version numbered versionNo
	 * of the report or result document whose node id is id as viewed: its bit is set in the viewed
	 * formats of the version's report in the result details.
	 */
	public synchronized void setResultVersionViewed(String userName, String id, int versionNo, String user, int pageRange) throws NoPrivilegeException, UnknownResource {
		ResultVersionRecord r = null;
		for (java.util.Iterator it = tree().getAllNodes().iterator(); r == null && it.hasNext();) {
			NodeImpl node = (NodeImpl) it.next();
			if (String.valueOf(node.getID()).equals(id))
				r = pick(resultVersions(userName, node.getAbsolutePath(), resource(userName, node.getAbsolutePath()).getResourceType()), versionNo, id);
		}
		if (r == null)
			throw new UnknownResource(id);
		try {
			if (details == null) {
				jet.server.api.db.Database db = jet.server.db.core.WorkspaceManager.getInstance().workspaces(realm).databases("systables");
				details = new jet.server.db.version.ResultDetailTable(db, jet.server.db.UpdateDetailsTable.newInstance(db));
			}
			int resourceId = Integer.parseInt(id);
			long viewed = -1;
			Vector rows = details.getResultFiles(resourceId, r.getVersionNumber());
			for (int i = 0; i < rows.size(); i++)
				if (r.getReportFile().equals(((jet.server.db.version.ResultDetailRecord) rows.get(i)).getReport()))
					viewed = ((jet.server.db.version.ResultDetailRecord) rows.get(i)).getViewedFormats();
			if (viewed < 0)
				details.addRecord(resourceId, r.getVersionNumber(), r.getResultFile(), null, r.getReportFile(), 0, 0);
			details.updateViewedFormats(resourceId, r.getVersionNumber(), r.getReportFile(), Math.max(viewed, 0) | 1L << pageRange);
		} catch (java.sql.SQLException | InstantiationException | NumberFormatException e) {
			throw new UnknownResource(e);
		}
	}

	/** The resource at the path the user may read. */
	private ResourceImpl resource(String userName, String path) throws NoPrivilegeException, UnknownResource {
		ResourceTreeManagerImpl tree = tree();
		NodeImpl node = tree.getNodeByPath(path);
		require(tree, userName, path, JPermissionImpl.READ);
		if (!(node instanceof ResourceImpl))
			throw new UnknownResource(path);
		return (ResourceImpl) node;
	}

	/** NoPrivilegeException unless the user has the permission on the path (a user the realm does not know has none). */
	private static void require(ResourceTreeManagerImpl tree, String userName, String path, JPermissionImpl perm) throws NoPrivilegeException, UnknownResource {
		try {
			if (!tree.checkPermission(path, userName, perm))
				throw new NoPrivilegeException(630005, new Object[] { userName, path, perm.getName() }, null);
		} catch (NoSuchUserException e) {
			throw new NoPrivilegeException(630005, new Object[] { userName, path, perm.getName() }, e);
		}
	}

	/** The file of the resource at the path. */
	public String getRealPathOfNode(String userName, String path) throws NoPrivilegeException, UnknownResource {
		return resource(userName, path).getRealDir();
	}

	/** The file of the catalog at the path; null for no catalog. */
	public String getRealPath(String userName, String catalog) throws NoPrivilegeException, UnknownResource {
		return catalog == null || catalog.length() == 0 ? null : getRealPathOfNode(userName, catalog);
	}

	public String getRealPath(String userName, String catalog, int repository) throws NoPrivilegeException, UnknownResource {
		return getRealPath(userName, catalog);
	}

	/** The file of the report at the path; a relative path lies in the catalog's folder. */
	public String getRptRealPath(String userName, String catalog, String report, boolean inCatalogFolder) throws NoPrivilegeException, UnknownResource {
		if (inCatalogFolder && catalog != null && !report.startsWith("/"))
			report = catalog.substring(0, catalog.lastIndexOf('/') + 1) + report;
		return getRealPathOfNode(userName, report);
	}

	public String getRptRealPath(String userName, String path, int type) throws NoPrivilegeException, UnknownResource {
		return getRealPathOfNode(userName, path);
	}

	/** Builds the realm's tree again from the node table; gives the path. */
	public String refreshFolders(String path) {
		try {
			tree().reload();
		} catch (UnknownResource e) {
			jet.server.log.ServiceLogger.logError(e);
		}
		return path;
	}

	public int getLatestVersionNumber(String path) throws UnknownResource {
		NodeImpl node = tree().getNodeByPath(path);
		if (!(node instanceof ResourceImpl))
			throw new UnknownResource(path);
		return ((ResourceImpl) node).getLatestVersionNumber();
	}

	public int getLatestVersionNumber(String user, String path) throws UnknownResource {
		try {
			return resource(user, path).getLatestVersionNumber();
		} catch (NoPrivilegeException e) {
			throw new UnknownResource(e);
		}
	}

	public boolean isAdminUser(String username) {
		return security(null).isAdminUser(username);
	}

	public boolean isNodeExist(String userName, String path) {
		try {
			return tree().checkPermission(path, userName, JPermissionImpl.VISIBLE);
		} catch (NoSuchUserException | UnknownResource e) {
			return false;
		}
	}

	/** The latest result version of the report or result document whose node id is nodeId. */
	public ResultVersionRecord getResultVersionByNodeID(String nodeId) throws NoPrivilegeException, UnknownResource {
		java.util.Iterator it = tree().getAllNodes().iterator();
		while (it.hasNext()) {
			NodeImpl node = (NodeImpl) it.next();
			if (String.valueOf(node.getID()).equals(nodeId)) {
				Vector v = versionsOf(node.getAbsolutePath());
				if (v.isEmpty())
					break;
				return toRecord((jet.server.db.VersionRecord) v.lastElement(), node.getAbsolutePath());
			}
		}
		throw new UnknownResource(nodeId);
	}

	public boolean checkPermission(String username, String path, Permission perm) throws NoSuchUserException, UnknownResource {
		return tree().checkPermission(path, username, perm);
	}

	public boolean checkPermission(String username, String path, int ver, Permission perm) throws NoSuchUserException, UnknownResource {
		return checkPermission(username, path, perm);
	}

	/** user -> the tree of the user's resource aliases, while loaded */
	private final Hashtable userAliases = new Hashtable();

	public void loadUserResAliasToMem(String userName) {
		try {
			jet.server.util.ui.AliasTree aliases = tree().getAliasTreeByPrincipal(userName, (byte) 0, userName);
			if (aliases != null)
				userAliases.put(userName, aliases);
		} catch (UnknownResource e) {
			jet.server.log.ServiceLogger.logError(e);
		}
	}

	public void rmUserResAliasFromMem(String userName) {
		userAliases.remove(userName);
	}

	/** The catalog the node at the path inherits: the linked catalog of the nearest folder that names its own. */
	public String getInheritedLinkedCatalog(String username, String catpath) throws NoPrivilegeException, UnknownResource {
		NodeImpl node = resource(username, catpath);
		for (node = (NodeImpl) node.getParent(); node != null; node = (NodeImpl) node.getParent())
			if (node.getRecord().isEnableLinkedCatalog() && !node.getRecord().isUseInherited())
				return node.getRecord().getLinkedCatalog();
		return null;
	}

	/** Whether a node of the tree links the catalog at the path. */
	public boolean isCatalogLinked(String username, String catpath) throws NoPrivilegeException, UnknownResource {
		resource(username, catpath);
		java.util.Iterator it = tree().getAllNodes().iterator();
		while (it.hasNext()) {
			jet.server.db.resource.NodeRecord rec = ((NodeImpl) it.next()).getRecord();
			if (rec.isEnableLinkedCatalog() && catpath.equals(rec.getLinkedCatalog()))
				return true;
		}
		return false;
	}

	/**
	 * Moves the result files realPath.* and realPath_* (realPath without extension) to the history
	 * folder, under a name no other result there starts with (the version removal deletes a
	 * result's files by its name); gives that name, without extension.
	 */
	public String getArchiveRstByRealPath(String realPath, String uid) {
		File from = new File(realPath);
		File dir = new File(getHistDir());
		dir.mkdirs();
		String base = from.getName();
		synchronized (JRResourceManager.class) {
			for (int n = 1; taken(dir, base); n++)
				base = from.getName() + "-" + n;
			File[] files = from.getParentFile() == null ? null : from.getParentFile().listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				String name = files[i].getName();
				if (name.startsWith(from.getName() + ".") || name.startsWith(from.getName() + "_"))
					try {
						java.nio.file.Files.move(files[i].toPath(), new File(dir, base + name.substring(from.getName().length())).toPath());
					} catch (java.io.IOException e) {
						throw new java.io.UncheckedIOException(e);
					}
			}
		}
		return base;
	}

	private static boolean taken(File dir, String base) {
		String[] held = dir.list();
		for (int i = 0; held != null && i < held.length; i++)
			if (held[i].equals(base) || held[i].startsWith(base + ".") || held[i].startsWith(base + "_"))
				return true;
		return false;
	}

	/** The folder of the history folder archived files of the name (a user) go to. */
	public String getArchivePath(String path) {
		File dir = new File(getHistDir() + path);
		dir.mkdirs();
		return dir.getPath();
	}
}
