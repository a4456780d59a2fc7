/*
 * A realm's node table is kept in memory: nodes are indexed by id in a Hashtable and linked into a
 * tree under root, and maxID hands out new ids. Edits write to the node table, and for resources
 * also to the resource table, before the in-memory nodes change. Most edits run in synchronized
 * methods. User-driven calls check permission through the SecurityService via require; internal
 * calls with a null user skip the check. Renames also move aliases when setAliasTable has set an
 * alias manager.
 */
package jet.server.jrc.resource;

import java.security.acl.Permission;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.jacl.JPermissionImpl;
import jet.server.api.PathInfo;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.db.resource.AliasTable;
import jet.server.db.resource.NodeRecord;
import jet.server.api.db.Recordset;
import jet.server.db.resource.NodeTable;
import jet.server.db.resource.NodeTableImpl;
import jet.server.db.resource.ResourceNodeRecord;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.security.custom.db.SecurityTable;
import jet.server.log.ServiceLogger;
import jet.server.util.ui.AliasTree;
import jet.server.util.ui.UITree;

import org.w3c.dom.Element;

/**
 * The resource tree of one realm: folders and resources with their ACLs, kept in the node table.
 * Paths start at "/" and use "/" between names.
 */
public class ResourceTreeManagerImpl
{
	private String realm;
	private SecurityService security;
	private NodeTable table;
	private ResourceAliasManagerImpl aliasManager;
	/** Resource type and file of each resource node: nodeID, resourceType, realPath. */
	private SecurityTable resources;
	private NodeImpl root;
	/**
	 * Every node is indexed by id, including nodes whose parent id was not found and so were never
	 * linked into the tree.
	 */
	private Hashtable nodes = new Hashtable();
	/**
	 * This holds the highest id seen. New nodes take maxID + 1, and the value is not re-read from
	 * the table between adds.
	 */
	private int maxID;

	/**
	 * @param records the node table's records; a record with parent id -1 is the root.
	 */
	public ResourceTreeManagerImpl(String realm, SecurityService security, NodeTable table, Vector records, SecurityTable resources)
	{
		this.realm = realm;
		this.security = security;
		this.table = table;
		this.resources = resources;
		// The alias manager stays null until setAliasTable is called.
		build(records);
	}

	private synchronized void build(Vector records)
	{
		// All state is cleared first, so a reload replaces the tree rather than merging into it.
		nodes.clear();
		root = null;
		maxID = 0;
		for (int i = 0; i < records.size(); i++)
		{
			NodeRecord rec = (NodeRecord) records.get(i);
			maxID = Math.max(maxID, rec.getID());
			// Only records of resource type are looked up in the resource table. If no row is
			// found, the node becomes a plain NodeImpl even though its record type is resource.
			Vector row = resources == null || rec.getNodeType() != NodeRecord.NODE_TYPE_RESOURCE ? new Vector()
				: resources.select(new String[] { String.valueOf(rec.getID()) });
			// In the row, index 1 is the resource type parsed as a byte and index 2 is the real
			// path, in the nodeID, resourceType, realPath column order.
			NodeImpl node = row.isEmpty() ? new NodeImpl(rec) : new ResourceImpl(new ResourceNodeRecord(rec.getID(), rec.getName(), rec.getCreatorName(),
				rec.getCreateTime(), rec.getParentID(), rec.getAclID(), rec.getDescription(), Byte.parseByte(((String[]) row.get(0))[1]),
				((String[]) row.get(0))[2]));
			nodes.put(Integer.valueOf(rec.getID()), node);
			// The first record with parent id -1 becomes root. Any later record with parent id -1
			// stays in the index but is never attached, because no node has id -1.
			if (rec.getParentID() == -1 && root == null)
				root = node;
		}
		if (root == null)
		{
			// Without a root record, a folder named "/" is created with the next id and written to
			// the table. For example, records with ids 3 and 7 give a new root with id 8.
			NodeRecord rec = new NodeRecord(++maxID, "/", "", new Date(), -1, NodeRecord.NODE_TYPE_FOLDER, 0, "", false, null, false);
			if (table != null)
				table.addRecord(rec);
			root = new NodeImpl(rec);
			nodes.put(Integer.valueOf(rec.getID()), root);
		}
		// Root's path is forced to "/" because NodeImpl(rec) would give "/" + name, which is "//"
		// for a root named "/".
		root.setAbsolutePath("/");
		for (int i = 0; i < records.size(); i++)
		{
			NodeRecord rec = (NodeRecord) records.get(i);
			NodeImpl parent = (NodeImpl) nodes.get(Integer.valueOf(rec.getParentID()));
			NodeImpl node = (NodeImpl) nodes.get(Integer.valueOf(rec.getID()));
			// Nodes whose parent id is missing from the index stay detached, and the node != root
			// check keeps root out of every child list.
			if (parent != null && node != root)
				parent.getChildren().add(node);
		}
		// Paths are set top-down only after all links exist, so each parent's path is final before
		// its children copy it.
		setPaths(root);
	}

	/**
	 * Each child is re-parented recursively, and setParent recomputes the child's absolute path
	 * from its parent's.
	 */
	private void setPaths(NodeImpl node)
	{
		Vector children = node.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			NodeImpl child = (NodeImpl) children.get(i);
			child.setParent(node);
			setPaths(child);
		}
	}

	/** Builds the tree again from the node table. */
	public void reload()
	{
		// Only a NodeTableImpl can be queried. For any other table, or after a failed read, the
		// current tree is kept.
		if (table instanceof NodeTableImpl)
		{
			Vector records = loadRecords((NodeTableImpl) table);
			if (records != null)
				build(records);
		}
	}

	/** All records of the node table, or null if the table cannot be read. */
	public static Vector loadRecords(NodeTableImpl table)
	{
		Vector records = new Vector();
		Recordset rs = null;
		try
		{
			// Every field of every row is read, and createTime is stored as milliseconds.
			rs = table.query(table.fields().toArray(), "", false);
			while (rs.next())
				records.add(new NodeRecord(rs.getInt("id"), rs.getString("name"), rs.getString("creatorName"), new Date(rs.getLong("createTime")),
					rs.getInt("parentID"), rs.getByte("nodeType"), rs.getInt("aclID"), rs.getString("description"), rs.getBoolean("enablelinkedcat"),
					rs.getString("linkedcat"), rs.getBoolean("useinherited")));
		}
		catch (SQLException e)
		{
			ServiceLogger.logError(e);
			// A read error returns null rather than a partial list, so reload leaves the tree
			// untouched.
			records = null;
		}
		finally
		{
			// The recordset is closed on both success and error, and a close failure is only
			// logged.
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (SQLException e)
			{
				ServiceLogger.logError(e);
			}
		}
		return records;
	}

	public void setAliasTable(AliasTable aliasTable)
	{
		// Setting null removes the alias manager. Renames then stop moving aliases, and
		// getAliasTreeByPrincipal returns null.
		aliasManager = aliasTable == null ? null : new ResourceAliasManagerImpl(aliasTable);
	}

	public ResourceAliasManagerImpl getResourceAliasManager()
	{
		return aliasManager;
	}

	public String getRealm()
	{
		return realm;
	}

	public NodeImpl getRoot()
	{
		return root;
	}

	public Collection getAllNodes()
	{
		// This returns the live view of the index, which includes detached nodes and changes as
		// nodes are added or removed.
		return nodes.values();
	}

	public synchronized NodeImpl getNodeByPath(String path) throws UnknownResource
	{
		NodeImpl node = root;
		// Empty segments are skipped, so null, "" and "/" resolve to root and "//a//b" resolves
		// like "/a/b".
		String[] names = path == null ? new String[0] : path.split("/");
		for (int i = 0; i < names.length && node != null; i++)
			if (names[i].length() > 0)
				node = node.getChild(names[i]);
		// A missing segment stops the walk with node set to null, which raises UnknownResource.
		if (node == null)
			throw new UnknownResource(path);
		return node;
	}

	public boolean checkPermission(String path, String user, Permission permission) throws NoSuchUserException, UnknownResource
	{
		NodeImpl node = getNodeByPath(path);
		security.getUser(user);
		return security.checkPermission(node, user, permission);
	}

	/** logType only tells how the check is logged; the answer is that of the plain check. */
	public boolean checkPermission(String path, int logType, String user, Permission permission) throws NoSuchUserException, UnknownResource
	{
		return checkPermission(path, user, permission);
	}

	private NodeImpl require(String user, String path, Permission permission) throws NoPrivilegeException, UnknownResource
	{
		NodeImpl node = getNodeByPath(path);
		// A refusal becomes a NoPrivilegeException whose message arguments are the user, the path
		// and the permission text.
		if (!security.checkPermission(node, user, permission))
			throw new NoPrivilegeException(630005, new Object[] { user, path, permission.toString() }, null);
		return node;
	}

	public NodeImpl addFolder(String user, String parentPath, String name, String description) throws NoPrivilegeException, NodeExistsException, UnknownResource
	{
		// Type 0 means folder throughout add and createResource.
		return add(user, parentPath, name, description, (byte) 0, null);
	}

	/** Adds a resource (resourceType 1 catalog, 2 report, 3 result) whose file lies at realPath. */
	public ResourceImpl addResource(String user, String parentPath, String name, byte resourceType, String realPath, String description) throws NoPrivilegeException, NodeExistsException, UnknownResource
	{
		return (ResourceImpl) add(user, parentPath, name, description, resourceType, realPath);
	}

	/** Adds the resource at the path, with any missing folders, without a permission check. */
	public synchronized NodeImpl createResource(String path, byte resourceType, String realPath) throws NodeExistsException, UnknownResource
	{
		// The walk starts at root, reuses existing nodes and adds missing ones with a null user,
		// so add checks no permission. Only the last segment gets resourceType, and earlier
		// segments become folders. For example, "/a/b/r" with only "/a" present adds folder b and
		// then resource r. If the last node already exists, it is returned unchanged.
		NodeImpl node = root;
		String[] names = path.split("/");
		try
		{
			for (int i = 0; i < names.length; i++)
				if (names[i].length() > 0)
				{
					NodeImpl child = node.getChild(names[i]);
					if (child == null)
						child = add(null, node.getAbsolutePath(), names[i], "", i == names.length - 1 ? resourceType : 0, realPath);
					node = child;
				}
		}
		catch (NoPrivilegeException e)
		{
			throw new UnknownResource(path);
		}
		return node;
	}

	private synchronized NodeImpl add(String user, String parentPath, String name, String description, byte resourceType, String realPath)
		throws NoPrivilegeException, NodeExistsException, UnknownResource
	{
		// A null user skips the permission check and is stored as an empty creator name.
		NodeImpl parent = user == null ? getNodeByPath(parentPath) : require(user, parentPath, JPermissionImpl.WRITE);
		if (user == null)
			user = "";
		// Only folders take children, and an attempt to add under a resource is reported as
		// UnknownResource.
		if (parent.getNodeType() != NodeRecord.NODE_TYPE_FOLDER)
			throw new UnknownResource(parentPath);
		if (parent.getChild(name) != null)
			throw new NodeExistsException(630006, new Object[] { name }, null);
		int id = maxID + 1;
		// The new node takes the parent's ACL id. For example, under a folder with ACL 12 the new
		// node also gets 12.
		NodeRecord rec = resourceType == 0
			? new NodeRecord(id, name, user, new Date(), parent.getID(), NodeRecord.NODE_TYPE_FOLDER, parent.getAclID(), description, false, null, false)
			: new ResourceNodeRecord(id, name, user, new Date(), parent.getID(), parent.getAclID(), description, resourceType, realPath);
		// A table that rejects the record is reported as an existing node, and maxID is not
		// advanced. Without a table, only memory changes.
		if (table != null && !table.addRecord(rec))
			throw new NodeExistsException(630006, new Object[] { name }, null);
		if (resources != null && resourceType != 0)
			resources.insert(new String[] { String.valueOf(id), String.valueOf(resourceType), realPath });
		maxID = id;
		NodeImpl node = resourceType == 0 ? new NodeImpl(rec) : new ResourceImpl((ResourceNodeRecord) rec);
		parent.getChildren().add(node);
		// setParent runs after the node joins the child list and computes its path from the
		// parent's path.
		node.setParent(parent);
		nodes.put(Integer.valueOf(id), node);
		return node;
	}

	public synchronized void removeNode(String user, String path) throws NoPrivilegeException, UnknownResource
	{
		NodeImpl node = require(user, path, JPermissionImpl.DELETE);
		// Root cannot be removed, even by a user who holds delete permission.
		if (node == root)
			throw new NoPrivilegeException(630005, new Object[] { user, path, JPermissionImpl.DELETE.getName() }, null);
		// The whole subtree leaves the tables and the index before the node is unlinked from its
		// parent.
		remove(node);
		((NodeImpl) node.getParent()).getChildren().remove(node);
	}

	/**
	 * Children are removed depth first. A failed table delete is only logged, and the node still
	 * leaves the index.
	 */
	private void remove(NodeImpl node)
	{
		Vector children = node.getChildren();
		for (int i = 0; i < children.size(); i++)
			remove((NodeImpl) children.get(i));
		if (resources != null)
			resources.delete(new String[] { String.valueOf(node.getID()) });
		if (table != null && !table.deleteRecord(node.getID()))
			ServiceLogger.logError(3640001, node.getAbsolutePath(), 3);
		nodes.remove(Integer.valueOf(node.getID()));
	}

	public PathInfo getPathInfo(String user, String path) throws NoPrivilegeException, UnknownResource
	{
		NodeImpl node = require(user, path, JPermissionImpl.VISIBLE);
		// Resources build their PathInfo through toPathInfo, and all other nodes through
		// getPathInfo.
		return node instanceof ResourceImpl ? ((ResourceImpl) node).toPathInfo(user) : node.getPathInfo(user);
	}

	/** The sub-nodes of the folder the user may see, as PathInfo. */
	public Vector getSubNodes(String user, String path) throws NoPrivilegeException, UnknownResource
	{
		// This needs READ on the folder and then VISIBLE on each child. Children the user may not
		// see are left out without an error.
		NodeImpl node = require(user, path, JPermissionImpl.READ);
		Vector v = new Vector();
		Vector children = node.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			NodeImpl child = (NodeImpl) children.get(i);
			if (security.checkPermission(child, user, JPermissionImpl.VISIBLE))
				v.add(child instanceof ResourceImpl ? ((ResourceImpl) child).toPathInfo(user) : child.getPathInfo(user));
		}
		return v;
	}

	public Hashtable[] getPermissions(String user, String path) throws NoPrivilegeException, UnknownResource
	{
		// Reading permissions needs READ, while setPermissions needs GRANT.
		return security.getPermissions(require(user, path, JPermissionImpl.READ));
	}

	public synchronized void setPermissions(String user, String path, Hashtable[] perms) throws NoPrivilegeException, UnknownResource
	{
		NodeImpl node = require(user, path, JPermissionImpl.GRANT);
		// The table is updated only when setPermissions returns a different ACL id. For example,
		// old 12 and new 40 cause a write, while 12 again causes none.
		int old = node.getAclID();
		try
		{
			int acl = security.setPermissions(node, user, perms);
			if (acl != old && table != null)
				table.updateAcl(node.getID(), acl);
		}
		catch (NoSuchAclException | java.security.acl.NotOwnerException | jet.server.jrc.security.AclExistException e)
		{
			// The ACL exceptions reach callers as a missing GRANT privilege, with the original
			// exception kept as the cause.
			throw new NoPrivilegeException(630005, new Object[] { user, path, JPermissionImpl.GRANT.getName() }, e);
		}
	}

	/**
	 * Sets "jrs.node_desc" of the node, renames it (and its aliases) to "jrs.node_name", and replaces
	 * the file of a resource with "jrs.deploy_from_file".
	 */
	public synchronized void setNodeProperties(String user, String path, Hashtable properties) throws NoPrivilegeException, NodeExistsException, UnknownResource
	{
		NodeImpl node = require(user, path, JPermissionImpl.WRITE);
		String name = (String) properties.get("jrs.node_name");
		// A rename is skipped for the root and for a name equal to the current one.
		if (name != null && node != root && !name.equals(node.getName()))
		{
			NodeImpl parent = (NodeImpl) node.getParent();
			String old = node.getAbsolutePath();
			// Siblings are checked in memory first, and then the table must accept the new name.
			if (parent.getChild(name) != null)
				throw new NodeExistsException(630006, new Object[] { name }, null);
			if (table != null && !table.updateName(node.getID(), name))
				throw new NodeExistsException(630006, new Object[] { name }, null);
			// The record is renamed, then setParent recomputes this node's path and setPaths
			// recomputes its descendants' paths. Because old was captured before, the aliases move
			// from the old prefix to the new one.
			node.getRecord().setName(name);
			node.setParent(parent);
			setPaths(node);
			if (aliasManager != null)
				aliasManager.updateResource(old, node.getAbsolutePath());
		}
		String from = (String) properties.get("jrs.deploy_from_file");
		if (from != null && node instanceof ResourceImpl)
			try
			{
				// The file named by jrs.deploy_from_file overwrites the resource's file, and an IO
				// failure surfaces as UnknownResource.
				java.nio.file.Files.copy(new java.io.File(from).toPath(), new java.io.File(((ResourceImpl) node).getRealDir()).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			catch (java.io.IOException e)
			{
				throw new UnknownResource(e);
			}
		// The description changes in memory and also in the table when one is present.
		String desc = (String) properties.get("jrs.node_desc");
		if (desc != null)
		{
			node.setDescription(desc);
			if (table != null)
				table.updateDescription(node.getID(), desc);
		}
		// The whole property table is also handed to the resource itself.
		if (node instanceof ResourceImpl)
			((ResourceImpl) node).setProperties(properties);
	}

	public AliasTree getAliasTreeByPrincipal(String principal, byte type, String userName)
	{
		// type uses the alias manager's codes: 0 for user, 1 for role and 2 for group.
		return aliasManager == null ? null : aliasManager.getAliasTree(principal, type);
	}

	/** The nodes the user may see, as a tree. */
	public UITree getCompleteTree(String userName)
	{
		UITree tree = new UITree(realm);
		// The walk starts at the realm root, which is not added itself. Only its visible
		// descendants go under the tree's own root.
		addVisible(tree, tree.getRoot(), root, userName);
		return tree;
	}

	private void addVisible(UITree tree, Element parent, NodeImpl node, String userName)
	{
		Vector children = node.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			NodeImpl child = (NodeImpl) children.get(i);
			// A child the user may not see is skipped together with its whole subtree, even if
			// deeper nodes are visible.
			if (security.checkPermission(child, userName, JPermissionImpl.VISIBLE))
				addVisible(tree, tree.addNode(parent, new String[] { "name", child.getName(), "path", child.getAbsolutePath(), "type",
					String.valueOf(child.getNodeType()) }), child, userName);
		}
	}

	/** Paths of the dynamic nodes under the folder whose file is gone. */
	public Vector getAllInvalidDynamicNodes(String folderPath)
	{
		Vector v = new Vector();
		try
		{
			// An unknown folder is logged and yields an empty list.
			collectInvalid(getNodeByPath(folderPath), v);
		}
		catch (UnknownResource e)
		{
			ServiceLogger.logError(e, 3);
		}
		return v;
	}

	private void collectInvalid(NodeImpl node, Vector into)
	{
		// Only dynamic resources are tested, by whether the file at getRealDir exists. The
		// starting folder is tested as well as its descendants.
		if (node.getRecord().isDynamic() && node instanceof ResourceImpl && !new java.io.File(((ResourceImpl) node).getRealDir()).exists())
			into.add(node.getAbsolutePath());
		Vector children = node.getChildren();
		for (int i = 0; i < children.size(); i++)
			collectInvalid((NodeImpl) children.get(i), into);
	}

	/** Removes the given dynamic nodes that lie under the folder and are still invalid. */
	public synchronized void deleteInvalidDynamicNodes(String folderPath, Vector invalidNodePaths)
	{
		// The invalid list is recomputed here, so paths that are now valid or lie outside the
		// folder are left alone.
		Vector invalid = getAllInvalidDynamicNodes(folderPath);
		for (int i = 0; i < invalidNodePaths.size(); i++)
			if (invalid.contains(invalidNodePaths.get(i)))
				try
				{
					NodeImpl node = getNodeByPath((String) invalidNodePaths.get(i));
					// Removal follows the same order as removeNode but checks no permission.
					remove(node);
					((NodeImpl) node.getParent()).getChildren().remove(node);
				}
				catch (UnknownResource e)
				{
					ServiceLogger.logError(e, 3);
				}
	}
}
