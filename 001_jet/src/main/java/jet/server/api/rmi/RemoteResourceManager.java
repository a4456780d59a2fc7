/*
 * Remote access to a versioned tree of folders, catalogs, reports and results, plus users, roles
 * and permissions. Most calls pair a user name with a path. Those declaring NoPrivilegeException
 * can refuse the call for that user, and an UnknownResource built from a resource name reports
 * that name through its message. Listing calls return raw Vectors whose element types the
 * interface does not fix. As a java.rmi.Remote interface, every method declares RemoteException,
 * and each Hashtable, Vector or record passed across must be serializable or remote.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.Vector;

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

public interface RemoteResourceManager extends Remote {

    /**
     * Lookup pair in both directions: a file name yields one MIME type, and a MIME type yields an
     * array of extensions.
     */
    public String getMIMEType( String filename ) throws RemoteException;
    public String[] getExtensions( String mimetype ) throws RemoteException;

    /**
     * These directory and root getters take no user name and declare no repository exceptions.
     */
    public String getRealm() throws RemoteException;

    public String getRealmDir() throws RemoteException;

    public String getTempDir() throws RemoteException ;

    public String getHistDir() throws RemoteException;

    public String getRoot() throws RemoteException;

    /**
     * From here through getReports, failures come as RptServerException, not as the narrower
     * NoPrivilegeException or UnknownResource used further down.
     */
    public PathInfo getPathInfo( String userName, String targetPath ) throws RemoteException, RptServerException;


    public Vector getSubpaths(String userName, String targetPath) throws RemoteException,RptServerException;

    public Vector getSubpathsAndCatalogs(String userName, String targetPath) throws RemoteException,RptServerException;

    public Vector getSubnodes(String userName, String targetPath) throws RemoteException,RptServerException;

    public Vector getCatalogsInPath( String userName, String targetPath ) throws RemoteException, RptServerException;

    public Vector getFileSysDirsInPath(String userName, String targetPath) throws RemoteException, RptServerException ;

    public Vector getFileSysFilesInPath(String userName, String targetPath) throws RemoteException, RptServerException;

    public Vector getReports(String userName, String targetPath) throws RemoteException,RptServerException;

    /**
     * These take no user name, so no per-user check is declared for them.
     */
    public String getSchedulePath() throws RemoteException;

    public String getHistFile(String targetPath) throws RemoteException;

    /**
     * Path listings by node kind. A missing privilege or an unknown path arrives as the matching
     * checked exception.
     */
    public Vector getReportsInPath(String userName, String path)
            throws RemoteException, NoPrivilegeException, UnknownResource ;

    public Vector getResultsInPath(String userName, String path)
            throws RemoteException, NoPrivilegeException, UnknownResource;

    public Vector getFoldersInPath(String userName, String path)
            throws RemoteException, NoPrivilegeException, UnknownResource;


    /**
     * Version lists per node kind. A single entry is fetched below by path plus versionNumber.
     */
    public Vector getCatalogVersions( String userName, String path )
            throws RemoteException, NoPrivilegeException, UnknownResource;


    public Vector getReportVersions( String userName, String path )
            throws RemoteException, NoPrivilegeException, UnknownResource;

    public Vector getResultVersions( String userName, String path )
            throws RemoteException, NoPrivilegeException, UnknownResource;

    public Vector getResultDocVersions( String userName, String path )
            throws RemoteException, NoPrivilegeException, UnknownResource ;

    /**
     * Typed single-version lookups. Result versions and result document versions share
     * ResultVersionRecord.
     */
    public CatalogVersionRecord getCatalogVersion( String userName, String path, int versionNumber )
            throws RemoteException, NoPrivilegeException, UnknownResource;

    public ReportVersionRecord getReportVersion( String userName, String path, int versionNumber )
            throws RemoteException, NoPrivilegeException, UnknownResource;


    public ResultVersionRecord getResultVersion( String userName, String path, int versionNumber )
            throws RemoteException, NoPrivilegeException, UnknownResource;

    public ResultVersionRecord getResultDocVersion( String userName, String path, int versionNumber )
            throws RemoteException, NoPrivilegeException, UnknownResource;


    /**
     * Sets and gets the same per-path limit on stored result versions.
     */
    public void setResultMaxVersionAmount( String userName, String path, int maxAmount )
            throws RemoteException, NoPrivilegeException, UnknownResource;

    public int getResultMaxVersionAmount( String userName, String path )
            throws RemoteException, NoPrivilegeException, UnknownResource;


    public void removeNode( String userName, String path )
            throws RemoteException, NoPrivilegeException, UnknownResource;


//Add resource
    public VersionRecord addResource( String userName, String path, Hashtable ibMap )
            throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource ;

    //with version properties
    public VersionRecord addResource( String userName, String path, Hashtable ibMap, Hashtable[] versionInfo )
            throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;

    /**
     * Third addResource overload: it adds the compressed flag to ibMap and the per-version
     * Hashtables. All three overloads declare NodeExistsException.
     */
    public VersionRecord addResource( String userName, String path, boolean compressed, Hashtable ibMap, Hashtable[] versionInfo )
            throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;

    //Add report instance .

    public VersionRecord addResultInReport( String userName, String path, Hashtable ibMap )
            throws RemoteException, NoPrivilegeException, UnknownResource ;

    //Add folder.
    public String addFolder( String userName, String path, Hashtable ibMap )
            throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;

    //add folder with content added
    public String createFolder( String userName, String path, String name,
                                     Hashtable folderInfo, Hashtable[] contents )
            throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;

    /**
     * Both overloads add contents to the folder given by path and name, with an overwrite flag.
     * The second overload adds a recursive flag.
     */
    public void addResourcesToFolder(String userName, String path, String name,
                                     boolean overwrite, Hashtable folderInfo, Hashtable[] contents)
            throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;


    public void addResourcesToFolder(String userName, String path, String name,
                               boolean overwrite, boolean recursive, Hashtable folderInfo, Hashtable[] contents)
            throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;


    /**
     * Declares NoPrivilegeException only, not UnknownResource, unlike the other path calls.
     */
    public void removeVersion( String userName, String path )
            throws RemoteException, NoPrivilegeException;


    /*group side rmi **/
    public Vector getAllUsers( String userName )
            throws RemoteException;

    /**
     * Role and user lookups take a domain and declare NoSuchRoleException or NoSuchUserException
     * for the name they are given.
     */
    public Vector getUsersByRole( String roleName ,String domain )
            throws RemoteException, NoSuchRoleException ;


    public Vector getAllRoles( String domain )
            throws RemoteException;


    public Vector getRolesByUser( String userName ,String domain)
            throws RemoteException, NoSuchUserException;


    /**
     * All three refer lookups declare NoSuchUserException, including the one keyed by role name.
     */
    public Vector getReferRoles(String gpPath)
            throws RemoteException, NoSuchUserException;


    public Vector getReferGroups(String roleName)
            throws RemoteException, NoSuchUserException;

    public Vector getReferUsers(String userName)
            throws RemoteException, NoSuchUserException;


    /**
     * Permissions come back for a path and version as an array of Hashtables, the same shape
     * setPermissions accepts. The inherited lookup returns that shape too.
     */
    public Hashtable[] getPermissions( String userName, String path, int version )
            throws RemoteException, NoPrivilegeException, UnknownResource;

    public Hashtable[] getInheritedPermissions( String userName, String path, int version )
            throws RemoteException, NoPrivilegeException, UnknownResource;

    /**
     * Images tied to a catalog path, with the same exceptions as the other path calls.
     */
    public Vector getImagesByCatalog( String username, String catalogPath )
            throws NoPrivilegeException, UnknownResource, RemoteException;


    public void setPermissions( String userName, String path, int version, Hashtable[] perms )
            throws RemoteException, NoPrivilegeException, UnknownResource;

    /**
     * Two setNodeProperties overloads. This one takes per-version property Hashtables and declares
     * NodeExistsException; the next targets one version with refs and does not declare it.
     */
    public void setNodeProperties( String userName, String path, Hashtable properties, Hashtable[] verProps )
            throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;

    public void setNodeProperties( String userName, String path, int version, Hashtable properties, Hashtable[] refs )
            throws RemoteException, NoPrivilegeException, UnknownResource;

    /**
     * Writes job runtime properties onto one result version.
     */
    public void setResultVersionProperties( String userName, String path, int version, Hashtable jobRuntimeProperties )
            throws RemoteException, NoPrivilegeException, UnknownResource;


    /**
     * Returns the real path of a node for that user.
     */
    public String getRealPathOfNode( String userName, String path )
            throws RemoteException, NoPrivilegeException, UnknownResource;

    /**
     * Takes only a path and returns a String, with no user name and no repository exception.
     */
    public String refreshFolders( String path  )
            throws RemoteException;

    /**
     * Latest version number, with or without a user name. Both overloads declare UnknownResource
     * but not NoPrivilegeException.
     */
    public int getLatestVersionNumber(String path)
            throws RemoteException, UnknownResource;


    public int getLatestVersionNumber(String user, String path)
            throws RemoteException, UnknownResource;

    public boolean isAdminUser( String username )
            throws RemoteException;

    /**
     * Answers existence as a boolean instead of declaring UnknownResource.
     */
    public boolean isNodeExist( String userName, String path )
            throws RemoteException;


    /**
     * Looks up a result version by node id alone, without a user name or path.
     */
    public ResultVersionRecord getResultVersionByNodeID(  String nodeId )
            throws RemoteException, NoPrivilegeException, UnknownResource;


    /**
     * Permission checks with or without a version number. Besides returning a boolean, they
     * declare NoSuchUserException and UnknownResource.
     */
    boolean checkPermission(String username, String path, Permission perm )
            throws NoSuchUserException, UnknownResource, RemoteException;

    boolean checkPermission(String username, String path, int ver, Permission perm )
            throws NoSuchUserException, UnknownResource, RemoteException;

    /**
     * Paired with rmUserResAliasFromMem below; both take only a user name.
     */
    void loadUserResAliasToMem( String userName ) throws RemoteException;

    void rmUserResAliasFromMem( String userName ) throws RemoteException;

    /**
     * Linked-catalog queries on a catalog path: one returns a String, the other a boolean.
     */
    String getInheritedLinkedCatalog( String username, String catpath )
            throws NoPrivilegeException, UnknownResource, RemoteException;

    boolean isCatalogLinked( String username, String path )
            throws NoPrivilegeException, UnknownResource, RemoteException;




}
