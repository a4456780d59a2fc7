/*
 * A NodeRecord is wrapped as a tree node, with the parent link, the child list and a cached
 * absolute path kept in memory beside the record. The path is recomputed only when setParent runs,
 * so code that renames or moves a node must call setParent again on it and on its descendants.
 * getPathInfo copies the record fields into a PathInfoImpl.
 */
package jet.server.jrc.resource;

import java.util.Date;
import java.util.Vector;

import jet.server.api.PathInfo;
import jet.server.db.resource.NodeRecord;
import jet.server.intf.resource.Node;

/**
 * A node of a realm's resource tree, backed by its record of the node table.
 */
public class NodeImpl implements Node
{
	private NodeRecord rec;
	private Node parent;
	private Vector children = new Vector();
	private String absolutePath;

	public NodeImpl(String name)
	{
		// This builds a detached record with id 0 and parent id -1, and its path starts as "/".
		rec = new NodeRecord(0, name, null, new Date(), -1, (byte) 1, 0, "", false, null, false);
		absolutePath = "/";
	}

	public NodeImpl(NodeRecord rec)
	{
		this.rec = rec;
		// Until setParent runs, the node's path treats it as a direct child of the root.
		absolutePath = "/" + rec.getName();
	}

	public NodeRecord getRecord() { return rec; }
	public int getID() { return rec.getID(); }
	public String getName() { return rec.getName(); }
	public byte getNodeType() { return rec.getNodeType(); }
	public void setNodeType(byte type) { rec.setNodeType(type); }
	public int getAclID() { return rec.getAclID(); }
	public void setAclID(int id) { rec.setAclID(id); }
	public String getDescription() { return rec.getDescription(); }
	public void setDescription(String d) { rec.setDescription(d); }
	public Node getParent() { return parent; }
	public String getAbsolutePath() { return absolutePath; }
	public void setAbsolutePath(String path) { absolutePath = path; }
	public Vector getChildren() { return children; }

	public void setParent(Node parent)
	{
		this.parent = parent;
		if (parent != null)
		{
			String p = parent.getAbsolutePath();
			// The trailing-slash check avoids a double slash under the root. Parent "/" with name
			// "a" gives "/a", and parent "/a" with name "b" gives "/a/b".
			absolutePath = (p.endsWith("/") ? p : p + "/") + rec.getName();
		}
	}

	public NodeImpl getChild(String name)
	{
		// This is a linear scan where the first child with an equal name wins. Each child is cast
		// to NodeImpl.
		for (int i = 0; i < children.size(); i++)
			if (((NodeImpl) children.get(i)).getName().equals(name))
				return (NodeImpl) children.get(i);
		return null;
	}

	public PathInfo getPathInfo(String userName)
	{
		PathInfoImpl info = new PathInfoImpl();
		info.setID(getID());
		info.setUserID(userName);
		info.setName(getName());
		info.setPath(absolutePath);
		// The root has no parent, so its parent path is null.
		info.setParentPath(parent == null ? null : parent.getAbsolutePath());
		info.setNodeType(getNodeType());
		info.setDescription(getDescription());
		info.setIsDynamic(rec.isDynamic());
		info.setEnableLinkedCatalog(rec.isEnableLinkedCatalog());
		info.setLinkedCatalog(rec.getLinkedCatalog());
		info.setUseInherited(rec.isUseInherited());
		return info;
	}

	public String toString()
	{
		return absolutePath;
	}
}
