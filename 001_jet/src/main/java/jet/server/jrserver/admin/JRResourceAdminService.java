/*
 * Each operation resolves the realm through tree(), then the acting user through user(), and only
 * then works on the realm's ResourceTreeManagerImpl. addNode checks the type against
 * REAL_PATH_KEYS, finds the backing file and splits the path. It then creates the parent, adds the
 * folder or resource, and passes the whole info table on as node properties. Privilege and other
 * tree failures are rewrapped as ResourceAdminServiceException.
 */
package jet.server.jrserver.admin;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.api.admin.ResourceAdminService;
import jet.server.api.exception.NoSuchRealmException;
import jet.server.api.exception.ResourceAdminServiceException;
import jet.server.api.exception.ResourceInfoException;
import jet.server.api.exception.UnknownMIMEType;
import jet.server.api.exception.UnknownResource;
import jet.server.jrc.resource.NodeImpl;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.Realm;
import jet.server.jrc.security.UserDataToolkit;

/**
 * Adds, edits and removes nodes of a realm's resource tree, acting as the user named by "jrs.uid"
 * in the resource information, else as the realm's first administrator. A resource (type 1
 * catalog, 2 report, 3 result; 0 is a folder) takes its file from "jrs.catalog", "jrs.report" or
 * "jrs.result".
 */
public class JRResourceAdminService implements ResourceAdminService {
	/**
	 * Indexed by resource type; index 0 is null because a folder has no backing file.
	 */
	private static final String[] REAL_PATH_KEYS = { null, "jrs.catalog", "jrs.report", "jrs.result" };

	private static ResourceTreeManagerImpl tree(String realm) throws NoSuchRealmException {
		// The realm found here is discarded; the lookup runs before the tree is fetched.
		Realm.get(realm);
		return UserDataToolkit.getResourceManager(realm);
	}

	private static String user(String realm, Hashtable info) throws NoSuchRealmException, ResourceAdminServiceException {
		// An explicit jrs.uid is used as given, even when the realm has no administrator.
		if (info != null && info.get("jrs.uid") != null)
			return (String) info.get("jrs.uid");
		// A missing admin role is treated like an empty admin list: both end in
		// ResourceAdminServiceException naming the realm.
		try {
			Vector admins = Realm.get(realm).getUsersNameByRole(Realm.ADMIN_ROLE);
			if (!admins.isEmpty())
				return (String) admins.get(0);
		} catch (jet.server.api.exception.NoSuchRoleException e) {
		}
		throw new ResourceAdminServiceException(0, new Object[] { realm }, null);
	}

	/** Adds the node with any missing parent folders; answers its path. */
	public String addNode(String realm, String resourcePath, byte pType, Hashtable resourceInfo) throws NoSuchRealmException, UnknownMIMEType, UnknownResource, ResourceAdminServiceException, ResourceInfoException {
		ResourceTreeManagerImpl tree = tree(realm);
		String user = user(realm, resourceInfo);
		// Out-of-range types such as 4 or -1 are rejected before the info table is read.
		if (pType < 0 || pType >= REAL_PATH_KEYS.length)
			throw new UnknownMIMEType(String.valueOf(pType));
		// A folder never needs a file; any other type must supply its key, so type 2 needs
		// jrs.report.
		String realPath = pType == 0 || resourceInfo == null ? null : (String) resourceInfo.get(REAL_PATH_KEYS[pType]);
		if (pType != 0 && realPath == null)
			throw new ResourceInfoException(0, new Object[] { REAL_PATH_KEYS[pType] }, null);
		// "/a/b/rep" gives parent "/a/b" and name "rep", while "/rep" and "rep" both give parent
		// "/".
		int slash = resourcePath.lastIndexOf('/');
		String parent = slash <= 0 ? "/" : resourcePath.substring(0, slash);
		String name = resourcePath.substring(slash + 1);
		String description = resourceInfo == null || resourceInfo.get("jrs.node_desc") == null ? "" : (String) resourceInfo.get("jrs.node_desc");
		try {
			// The parent is created as a type 0 node before the child is added under it.
			tree.createResource(parent, (byte) 0, null);
			NodeImpl node = pType == 0 ? tree.addFolder(user, parent, name, description) : tree.addResource(user, parent, name, pType, realPath, description);
			// The whole info table, jrs keys such as jrs.uid included, is passed on as the new
			// node's properties.
			if (resourceInfo != null)
				tree.setNodeProperties(user, node.getAbsolutePath(), resourceInfo);
			return node.getAbsolutePath();
		} catch (UnknownResource e) {
			throw e;
		} catch (Exception e) {
			throw new ResourceAdminServiceException(0, new Object[] { resourcePath }, e);
		}
	}

	public void deleteNode(String realm, String resourcePath) throws NoSuchRealmException, UnknownMIMEType, UnknownResource, ResourceAdminServiceException, ResourceInfoException {
		try {
			// With no info table here, deletion always acts as the realm's first administrator.
			tree(realm).removeNode(user(realm, null), resourcePath);
		} catch (jet.server.api.exception.NoPrivilegeException e) {
			throw new ResourceAdminServiceException(0, new Object[] { resourcePath }, e);
		}
	}

	public void editNode(String realm, String resourcePath, Hashtable resourceInfo) throws NoSuchRealmException, IOException, UnknownResource, UnknownMIMEType, ResourceAdminServiceException, ResourceInfoException {
		try {
			// The acting user may come from jrs.uid inside the same table that is written as
			// properties.
			tree(realm).setNodeProperties(user(realm, resourceInfo), resourcePath, resourceInfo);
		} catch (jet.server.api.exception.NoPrivilegeException | jet.server.api.exception.NodeExistsException e) {
			throw new ResourceAdminServiceException(0, new Object[] { resourcePath }, e);
		}
	}
}
