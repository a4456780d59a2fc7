/*
 * Declares the repository operations of one server: its directories and realm, node lookup,
 * listings, version records, adding and removing nodes, permissions, node properties, and user and
 * role queries. Most node methods take the acting user name first and a repository path second.
 * Some declare RptServerException. Others declare the narrower NoPrivilegeException,
 * UnknownResource and NodeExistsException, so callers must catch per method.
 */
package jet.server.api;

import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;

/**
 * The report repository of one server: folders, reports, results and their versions, and the
 * directories behind them. The local twin of api.rmi.RemoteResourceManager.
 */
public interface ResourceManager {
	/**
	 * getMIMEType goes from a file name to a type and getExtensions goes back, returning every
	 * extension for one type as an array.
	 */
	String getMIMEType( String filename );
	String[] getExtensions( String mimetype );
	/**
	 * The realm and directory getters take no user and declare no exception.
	 */
	String getRealm();
	String getRealmDir();
	String getTempDir();
	String getHistDir();
	String getRoot();
	/**
	 * Returns the PathInfo of one node as seen by userName; see PathInfo for the flags it carries.
	 */
	PathInfo getPathInfo( String userName, String targetPath ) throws RptServerException;
	/**
	 * These listings return raw Vectors and declare RptServerException, unlike the listings
	 * further down.
	 */
	Vector getSubpaths(String userName, String targetPath) throws RptServerException;
	Vector getSubpathsAndCatalogs(String userName, String targetPath) throws RptServerException;
	Vector getSubnodes(String userName, String targetPath) throws RptServerException;
	Vector getCatalogsInPath( String userName, String targetPath ) throws RptServerException;
	Vector getFileSysDirsInPath(String userName, String targetPath) throws RptServerException;
	Vector getFileSysFilesInPath(String userName, String targetPath) throws RptServerException;
	Vector getReports(String userName, String targetPath) throws RptServerException;
	String getSchedulePath();
	String getHistFile(String targetPath);
	/**
	 * These listings declare NoPrivilegeException and UnknownResource instead of
	 * RptServerException.
	 */
	Vector getReportsInPath(String userName, String path) throws NoPrivilegeException, UnknownResource;
	Vector getResultsInPath(String userName, String path) throws NoPrivilegeException, UnknownResource;
	Vector getFoldersInPath(String userName, String path) throws NoPrivilegeException, UnknownResource;
	/**
	 * Version lists come per kind: catalogs, reports, results and result documents, each a raw
	 * Vector.
	 */
	Vector getCatalogVersions( String userName, String path ) throws NoPrivilegeException, UnknownResource;
	Vector getReportVersions( String userName, String path ) throws NoPrivilegeException, UnknownResource;
	Vector getResultVersions( String userName, String path ) throws NoPrivilegeException, UnknownResource;
	Vector getResultDocVersions( String userName, String path ) throws NoPrivilegeException, UnknownResource;
	/**
	 * versionNumber picks one record, returned as the matching VersionRecord subtype. Results and
	 * result documents share ResultVersionRecord.
	 */
	CatalogVersionRecord getCatalogVersion( String userName, String path, int versionNumber ) throws NoPrivilegeException, UnknownResource;
	ReportVersionRecord getReportVersion( String userName, String path, int versionNumber ) throws NoPrivilegeException, UnknownResource;
	ResultVersionRecord getResultVersion( String userName, String path, int versionNumber ) throws NoPrivilegeException, UnknownResource;
	ResultVersionRecord getResultDocVersion( String userName, String path, int versionNumber ) throws NoPrivilegeException, UnknownResource;
	/**
	 * The max version amount is set and read only for results, as one int per path.
	 */
	void setResultMaxVersionAmount( String userName, String path, int maxAmount ) throws NoPrivilegeException, UnknownResource;
	int getResultMaxVersionAmount( String userName, String path ) throws NoPrivilegeException, UnknownResource;
	void removeNode( String userName, String path ) throws NoPrivilegeException, UnknownResource;
	/**
	 * The three addResource overloads add versionInfo and then a compressed flag. Each returns a
	 * VersionRecord and may throw NodeExistsException.
	 */
	VersionRecord addResource( String userName, String path, Hashtable ibMap ) throws NoPrivilegeException, NodeExistsException, UnknownResource;
	VersionRecord addResource( String userName, String path, Hashtable ibMap, Hashtable[] versionInfo ) throws NoPrivilegeException, NodeExistsException, UnknownResource;
	VersionRecord addResource( String userName, String path, boolean compressed, Hashtable ibMap, Hashtable[] versionInfo ) throws NoPrivilegeException, NodeExistsException, UnknownResource;
	/**
	 * Unlike addResource, this does not declare NodeExistsException.
	 */
	VersionRecord addResultInReport( String userName, String path, Hashtable ibMap ) throws NoPrivilegeException, UnknownResource;
	String addFolder( String userName, String path, Hashtable ibMap ) throws NoPrivilegeException, NodeExistsException, UnknownResource;
	/**
	 * Takes the parent path and the folder name separately, with contents as an array of
	 * Hashtables, and returns a String.
	 */
	String createFolder( String userName, String path, String name, Hashtable folderInfo, Hashtable[] contents ) throws NoPrivilegeException, NodeExistsException, UnknownResource;
	void addResourcesToFolder(String userName, String path, String name, boolean overwrite, Hashtable folderInfo, Hashtable[] contents) throws NoPrivilegeException, NodeExistsException, UnknownResource;
	/**
	 * Differs from the overload above only by the recursive flag.
	 */
	void addResourcesToFolder(String userName, String path, String name, boolean overwrite, boolean recursive, Hashtable folderInfo, Hashtable[] contents) throws NoPrivilegeException, NodeExistsException, UnknownResource;
	/**
	 * Declares only NoPrivilegeException, not UnknownResource.
	 */
	void removeVersion( String userName, String path ) throws NoPrivilegeException;
	/**
	 * User and role queries take a domain string where they have one. getAllUsers and getAllRoles
	 * declare no exception; the others declare NoSuchUserException or NoSuchRoleException.
	 */
	Vector getAllUsers( String userName );
	Vector getUsersByRole( String roleName ,String domain ) throws NoSuchRoleException;
	Vector getAllRoles( String domain );
	Vector getRolesByUser( String userName ,String domain) throws NoSuchUserException;
	Vector getReferRoles(String gpPath) throws NoSuchUserException;
	Vector getReferGroups(String roleName) throws NoSuchUserException;
	Vector getReferUsers(String userName) throws NoSuchUserException;
	/**
	 * Permissions come out per node version as an array of Hashtables, the same shape
	 * setPermissions takes in.
	 */
	Hashtable[] getPermissions( String userName, String path, int version ) throws NoPrivilegeException, UnknownResource;
	Hashtable[] getInheritedPermissions( String userName, String path, int version ) throws NoPrivilegeException, UnknownResource;
	Vector getImagesByCatalog( String username, String catalogPath ) throws NoPrivilegeException, UnknownResource;
	void setPermissions( String userName, String path, int version, Hashtable[] perms ) throws NoPrivilegeException, UnknownResource;
	/**
	 * The first overload sets node properties plus per-version verProps and may throw
	 * NodeExistsException. The second sets properties of one version with refs and cannot.
	 */
	void setNodeProperties( String userName, String path, Hashtable properties, Hashtable[] verProps ) throws NoPrivilegeException, NodeExistsException, UnknownResource;
	void setNodeProperties( String userName, String path, int version, Hashtable properties, Hashtable[] refs ) throws NoPrivilegeException, UnknownResource;
	void setResultVersionProperties( String userName, String path, int version, Hashtable jobRuntimeProperties ) throws NoPrivilegeException, UnknownResource;
	String getRealPathOfNode( String userName, String path ) throws NoPrivilegeException, UnknownResource;
	String refreshFolders( String path );
	/**
	 * The latest version number is given with or without a user; both forms declare only
	 * UnknownResource.
	 */
	int getLatestVersionNumber(String path) throws UnknownResource;
	int getLatestVersionNumber(String user, String path) throws UnknownResource;
	boolean isAdminUser( String username );
	boolean isNodeExist( String userName, String path );
	ResultVersionRecord getResultVersionByNodeID( String nodeId ) throws NoPrivilegeException, UnknownResource;
	/**
	 * perm may be any java.security.acl.Permission, such as JPermissionImpl.READ; the overload
	 * below adds a version number.
	 */
	boolean checkPermission(String username, String path, Permission perm ) throws NoSuchUserException, UnknownResource;
	boolean checkPermission(String username, String path, int ver, Permission perm ) throws NoSuchUserException, UnknownResource;
	/**
	 * Loading and removing a user's resource aliases in memory form a pair of calls keyed by user
	 * name.
	 */
	void loadUserResAliasToMem( String userName );
	void rmUserResAliasFromMem( String userName );
	String getInheritedLinkedCatalog( String username, String catpath ) throws NoPrivilegeException, UnknownResource;
	boolean isCatalogLinked( String username, String path ) throws NoPrivilegeException, UnknownResource;
	/**
	 * These archive and history path helpers take and return Strings and declare no exception.
	 */
	String getArchiveRstByRealPath(String realPath, String uid);
	String getFileWithoutHistDir(String fileName);
	String getArchivePath(String path);
}
