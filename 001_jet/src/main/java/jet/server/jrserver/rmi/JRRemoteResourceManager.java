/*
 * Exposes an ExResourceManager to RMI clients. The constructor exports the object on a port taken
 * from the server environment. Every public method passes its arguments unchanged to the wrapped
 * manager, then returns that result or lets the manager's exception propagate. The only state is
 * the manager reference, set once at construction and read by every call. No method is
 * synchronized, so overlapping remote calls reach the manager concurrently and any thread safety
 * rests with it; no call order is imposed.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.CSUtil;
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
import jet.server.intf.jrs.ExResourceManager;
import jet.server.intf.rmi.RemoteExResourceManager;

/**
 * As a UnicastRemoteObject, an instance becomes remotely callable during its own construction,
 * inside the super call, rather than through a separate export step.
 */
public class JRRemoteResourceManager extends UnicastRemoteObject implements RemoteExResourceManager
{
	/**
	 * Target of every call. It must be non-null, since each method dereferences it and a null
	 * would turn every remote call into a NullPointerException; nothing in this class reassigns it
	 * after the constructor.
	 */
	private ExResourceManager manager = null;
	
	public JRRemoteResourceManager(ExResourceManager manager) throws RemoteException
	{
		// Exports this object on the port parsed from ServerEnv's fixed RMI port setting, with 0
		// passed as parseInt's second argument. A port of 0 lets the RMI runtime choose any free
		// port, while a value such as 5000 ties the export to that port; an export failure
		// surfaces as the constructor's RemoteException.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.manager = manager;
	}
	
	/**
	 * MIME lookups and the realm, root and directory getters take no user name, and this class
	 * applies no per-user check, so any restriction belongs to the manager.
	 */
	public String getMIMEType(String name) throws RemoteException {
		return manager.getMIMEType(name);
	}

	public String[] getExtensions(String mime) throws RemoteException {
		return manager.getExtensions(mime);
	}

	public String getRealm() throws RemoteException {	
		return manager.getRealm();
	}

	public String getRealmDir() throws RemoteException {	
		return manager.getRealmDir();
	}

	/**
	 * From here on most methods take the requesting user name first and a path or id second, both
	 * forwarded as given; an RptServerException thrown by the manager reaches the client as
	 * declared.
	 */
	public PathInfo getPathInfo(String userName, String nodePath) throws RemoteException, RptServerException {
		return manager.getPathInfo(userName, nodePath);
	}

	/**
	 * getSubpaths, getSubpathsAndCatalogs and getSubnodes take identical arguments and differ only
	 * in which manager method they reach, so choosing among them is the caller's decision.
	 */
	public Vector getSubpaths(String userName, String nodePath) throws RemoteException, RptServerException {
		return manager.getSubpaths(userName, nodePath);
	}

	public Vector getSubpathsAndCatalogs(String userName, String nodePath) throws RemoteException, RptServerException {
		return manager.getSubpathsAndCatalogs(userName, nodePath);
	}

	public Vector getSubnodes(String userName, String nodePath) throws RemoteException, RptServerException {
		return manager.getSubnodes(userName, nodePath);
	}

	public Vector getFileSysDirsInPath(String userName, String directory) throws RemoteException, RptServerException {
		return manager.getFileSysDirsInPath(userName, directory);
	}

	public Vector getCatalogsInPath(String userName, String directory) throws RemoteException, RptServerException {
		return manager.getCatalogsInPath(userName, directory);
	}

	public Vector getFileSysFilesInPath(String userName, String directory) throws RemoteException, RptServerException {
		return manager.getFileSysFilesInPath(userName, directory);
	}

	public Vector getReports(String userName, String catalog) throws RemoteException, RptServerException {
		return manager.getReports(userName, catalog);
	}

	public String getRoot() throws RemoteException {
		return manager.getRoot();
	}

	public String getTempDir() throws RemoteException {
		return manager.getTempDir();
	}

	public String getHistDir() throws RemoteException {
		return manager.getHistDir();
	}

	public String getSchedulePath() throws RemoteException {
		return manager.getSchedulePath();
	}

	public String getHistFile(String report) throws RemoteException {
		return manager.getHistFile(report);
	}

	/**
	 * These path listings declare NoPrivilegeException and UnknownResource instead of
	 * RptServerException, so a client can catch a refused path and a missing one separately.
	 */
	public Vector getReportsInPath(String userName, String path) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getReportsInPath(userName, path);
	}

	public Vector getResultsInPath(String userName, String path) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getResultsInPath(userName, path);
	}

	public Vector getFoldersInPath(String userName, String path) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getFoldersInPath(userName, path);
	}

	public Vector getCatalogVersions(String userName, String strVersionId) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getCatalogVersions(userName, strVersionId);
	}

	public Vector getReportVersions(String userName, String strVersionId) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getReportVersions(userName, strVersionId);
	}

	public Vector getResultVersions(String userName, String strVersionId) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getResultVersions(userName, strVersionId);
	}

	public Vector getResultDocVersions(String userName, String strVersionId) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getResultDocVersions(userName, strVersionId);
	}

	/**
	 * The single-record version getters add versionNo to the id and forward it untouched, so any
	 * range check on the number, for example a 0 or a negative value, happens in the manager.
	 */
	public CatalogVersionRecord getCatalogVersion(String userName, String id, int versionNo) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getCatalogVersion(userName, id, versionNo);
	}

	public ReportVersionRecord getReportVersion(String userName, String id, int versionNo) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getReportVersion(userName, id, versionNo);
	}

	public ResultVersionRecord getResultVersion(String userName, String id, int versionNo) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getResultVersion(userName, id, versionNo);
	}

	/**
	 * Returns the same ResultVersionRecord type as getResultVersion, but obtains it from the
	 * manager's separate getResultDocVersion lookup.
	 */
	public ResultVersionRecord getResultDocVersion(String userName, String id, int versionNo) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getResultDocVersion(userName, id, versionNo);
	}

	/**
	 * The new maximum is forwarded without validation, so a zero or negative amount reaches the
	 * manager exactly as the client sent it.
	 */
	public void setResultMaxVersionAmount(String userName, String id, int maxVersionAmount) throws RemoteException, NoPrivilegeException, UnknownResource {
		manager.setResultMaxVersionAmount(userName, id, maxVersionAmount);
	}

	public int getResultMaxVersionAmount(String userName, String id) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getResultMaxVersionAmount(userName, id);
	}

	public void removeNode(String userName, String id) throws RemoteException, NoPrivilegeException, UnknownResource {
		manager.removeNode(userName, id);
	}

	/**
	 * The three addResource overloads map one-to-one onto the manager's. The shortest passes no
	 * permissions array, the next adds permissions, and the longest also passes isArchived; no
	 * defaults are filled in here, so the manager decides what an omitted argument means.
	 */
	public VersionRecord addResource(String userName, String path, Hashtable properties) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource {
		return manager.addResource(userName, path, properties);
	}
	
	public VersionRecord addResource(String userName, String path, Hashtable properties, Hashtable[] permissions) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource {
		return manager.addResource(userName, path, properties, permissions);
	}

	public VersionRecord addResource(String userName, String path, boolean isArchived, Hashtable properties, Hashtable[] permissions) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource {
		return manager.addResource(userName, path, isArchived, properties, permissions);
	}

	/**
	 * Unlike addResource, this method does not declare NodeExistsException among its checked
	 * exceptions.
	 */
	public VersionRecord addResultInReport(String userName, String reportID, Hashtable properties) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.addResultInReport(userName, reportID, properties);
	}

	/**
	 * addFolder and createFolder return the manager's String result rather than a VersionRecord.
	 * createFolder takes the parent path and the new folder name as separate arguments, plus a
	 * permissions array.
	 */
	public String addFolder(String userName, String path, Hashtable properties) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource {
		return manager.addFolder(userName, path, properties);
	}

	public String createFolder(String userName, String path, String folderName, Hashtable properties, Hashtable[] permissions) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource {
		return manager.createFolder(userName, path, folderName, properties, permissions);
	}

	public void addResourcesToFolder(String userName, String parentPath, String folderName, boolean isArchived, Hashtable properties, Hashtable[] permissions) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource {
		manager.addResourcesToFolder(userName, parentPath, folderName, isArchived, properties, permissions);
	}

	/**
	 * Identical to the overload above, with isGenReference inserted before properties. The two
	 * booleans sit side by side and are forwarded in the same order, so swapping them would still
	 * compile and silently change behaviour.
	 */
	public void addResourcesToFolder(String userName, String parentPath, String folderName, boolean isArchived, boolean isGenReference, Hashtable properties, Hashtable[] permissions) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource {
		manager.addResourcesToFolder(userName, parentPath, folderName, isArchived, isGenReference, properties, permissions);
	}

	/**
	 * Declares only NoPrivilegeException, not UnknownResource, so its declared failures are
	 * narrower than removeNode's.
	 */
	public void removeVersion(String userName, String id) throws RemoteException, NoPrivilegeException {
		manager.removeVersion(userName, id);
	}

	/**
	 * In the user and role queries the first argument is always the requester. In getRolesByUser
	 * the second string is the user being looked up, so swapping the two would query a different
	 * user.
	 */
	public Vector getAllUsers(String userName) throws RemoteException {
		return manager.getAllUsers(userName);
	}

	public Vector getUsersByRole(String userName, String roleName) throws RemoteException, NoSuchRoleException {
		return manager.getUsersByRole(userName, roleName);
	}

	public Vector getAllRoles(String userName) throws RemoteException {
		return manager.getAllRoles(userName);
	}

	public Vector getRolesByUser(String userName, String user) throws RemoteException, NoSuchUserException {
		return manager.getRolesByUser(userName, user);
	}

	/**
	 * The getRefer methods take only a uri and no requesting user, yet declare NoSuchUserException
	 * as the manager does.
	 */
	public Vector getReferRoles(String uri) throws RemoteException, NoSuchUserException {
		return manager.getReferRoles(uri);
	}

	public Vector getReferGroups(String uri) throws RemoteException, NoSuchUserException {
		return manager.getReferGroups(uri);
	}

	public Vector getReferUsers(String uri) throws RemoteException, NoSuchUserException {
		return manager.getReferUsers(uri);
	}

	/**
	 * versionNo selects which version's permissions are read, and the Hashtable array is returned
	 * exactly as the manager produced it.
	 */
	public Hashtable[] getPermissions(String userName, String path, int versionNo) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getPermissions(userName, path, versionNo);
	}
	
	public Hashtable[] getInheritedPermissions(String userName, String path, int versionNo) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getInheritedPermissions(userName, path, versionNo);
	}
	
	public Vector getImagesByCatalog(String userName, String catalogID) throws NoPrivilegeException, UnknownResource {
		return manager.getImagesByCatalog(userName, catalogID);
	}
	
	public void setPermissions(String userName, String path, int versionNo, Hashtable[] permissions) throws RemoteException, NoPrivilegeException, UnknownResource {
		manager.setPermissions(userName, path, versionNo, permissions);
	}

	/**
	 * The two setNodeProperties overloads differ by versionNo, and only the form without it
	 * declares NodeExistsException.
	 */
	public void setNodeProperties(String userName, String nodeID, Hashtable properties, Hashtable[] permissions) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource {
		manager.setNodeProperties(userName, nodeID, properties, permissions);
	}

	public void setNodeProperties(String userName, String nodeID, int versionNo, Hashtable properties, Hashtable[] permissions) throws RemoteException, NoPrivilegeException, UnknownResource {
		manager.setNodeProperties(userName, nodeID, versionNo, properties, permissions);
	}

	public void setResultVersionProperties(String userName, String resultID, int resultVersionNo, Hashtable properties) throws RemoteException, NoPrivilegeException, UnknownResource {
		manager.setResultVersionProperties(userName, resultID, resultVersionNo, properties);
	}

	public String getRealPathOfNode(String userName, String nodeID) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getRealPathOfNode(userName, nodeID);
	}

	public String refreshFolders(String userName) throws RemoteException {
		return manager.refreshFolders(userName);
	}

	/**
	 * With one argument, the string is passed to the manager only as userName. The two-argument
	 * form adds a resourceID, and both declare UnknownResource.
	 */
	public int getLatestVersionNumber(String userName) throws RemoteException, UnknownResource {
		return manager.getLatestVersionNumber(userName);
	}

	public int getLatestVersionNumber(String userName, String resourceID) throws RemoteException, UnknownResource {
		return manager.getLatestVersionNumber(userName, resourceID);
	}

	public boolean isAdminUser(String userName) throws RemoteException {	
		return manager.isAdminUser(userName);
	}

	/**
	 * Absence is reported as a false return rather than an UnknownResource, which is the only
	 * checked exception besides RemoteException that several lookups above declare.
	 */
	public boolean isNodeExist(String userName, String resourceID) throws RemoteException {
		return manager.isNodeExist(userName, resourceID);
	}

	/**
	 * Takes no user name, so the lookup is made by result id alone.
	 */
	public ResultVersionRecord getResultVersionByNodeID(String resultID) throws RemoteException, NoPrivilegeException, UnknownResource {
		return manager.getResultVersionByNodeID(resultID);
	}

	/**
	 * Permission here is java.security.acl.Permission. This overload names the resource and the
	 * four-argument one identifies it by id and version, and both return the manager's boolean
	 * unchanged.
	 */
	public boolean checkPermission(String userName, String resourceName, Permission permission) throws NoSuchUserException, UnknownResource, RemoteException {
		return manager.checkPermission(userName, resourceName, permission);
	}
	
	public boolean checkPermission(String userName, String resourceID, int versionNo, Permission permission) throws NoSuchUserException, UnknownResource, RemoteException {
		return manager.checkPermission(userName, resourceID, versionNo, permission);
	}
	
	/**
	 * loadUserResAliasToMem and rmUserResAliasFromMem only pass the user name on, and this class
	 * caches nothing for either call.
	 */
	public void loadUserResAliasToMem(String userName) throws RemoteException {
		manager.loadUserResAliasToMem(userName);
	}

	public void rmUserResAliasFromMem(String userName) throws RemoteException {
		manager.rmUserResAliasFromMem(userName);
	}
	
	public String getInheritedLinkedCatalog(String userName, String id) throws NoPrivilegeException, UnknownResource {
		return manager.getInheritedLinkedCatalog(userName, id);
	}
	
	public boolean isCatalogLinked(String userName, String id) throws NoPrivilegeException, UnknownResource, RemoteException {
		return manager.isCatalogLinked(userName, id);
	}
	
	/**
	 * Two user strings travel here: userName first and user fourth, followed by pageRange, all
	 * forwarded in the same positions.
	 */
	public void setResultVersionViewed(String userName, String id, int versionNo, String user, int pageRange) throws NoPrivilegeException, UnknownResource, RemoteException {
		manager.setResultVersionViewed(userName, id, versionNo, user, pageRange);
	}
}
