/*
 * An AliasTable is wrapped with entry points for each principal kind. Each user, role and group
 * method only fixes the type byte and passes the call on to the table or to a shared private
 * helper. delete and set are synchronized on this object, so recursive deletes and
 * check-then-write updates made through one instance do not interleave. getAliasTree creates a
 * flat set of elements and then nests them in a second pass. assigned filters principals by
 * resource-path prefix.
 */
package jet.server.jrc.resource;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

import jet.server.api.admin.ResourceAlias;
import jet.server.db.resource.AliasTable;
import jet.server.util.ui.AliasTree;

/**
 * The aliases of a realm's resources: per user (0), role (1) or group (2), an alias names a
 * resource path and sits under a parent alias path. Edits return null or a message.
 */
public class ResourceAliasManagerImpl
{
	private AliasTable table;

	public ResourceAliasManagerImpl(AliasTable table)
	{
		this.table = table;
	}

	public Vector getAliasesOfUser(String principal, String path)
	{
		// The path is a parent alias path, and the result holds the aliases directly under it.
		// delete uses the same call to find sub-aliases.
		return table.getAliasOfPrincipalByParent(principal, (byte) 0, path);
	}

	public void deleteAliasOfUser(String principal, String path, String alias)
	{
		delete(principal, (byte) 0, alias);
	}

	public String setAliasForUser(String principal, String mapPath, String alias, String resourcePath, boolean override)
	{
		return set(principal, (byte) 0, mapPath, alias, resourcePath, override);
	}

	public boolean hasAliasOfUser(String principal, String alias)
	{
		return table.getRecord(principal, (byte) 0, alias) != null;
	}

	public Vector allAssignedUsers(String path)
	{
		return assigned(table.getAssignedAliasUsers(), (byte) 0, path);
	}

	public boolean hiddenSubaliasUser(String principal, String alias, String folderPath)
	{
		return table.hiddenSubalias(principal, (byte) 0, alias);
	}

	public Vector getAliasesOfRole(String principal, String path)
	{
		return table.getAliasOfPrincipalByParent(principal, (byte) 1, path);
	}

	public void deleteAliasOfRole(String principal, String path, String alias)
	{
		delete(principal, (byte) 1, alias);
	}

	public String setAliasForRole(String principal, String mapPath, String alias, String resourcePath, boolean override)
	{
		return set(principal, (byte) 1, mapPath, alias, resourcePath, override);
	}

	public boolean hasAliasOfRole(String principal, String alias)
	{
		return table.getRecord(principal, (byte) 1, alias) != null;
	}

	public Vector allAssignedRoles(String path)
	{
		return assigned(table.getAssignedAliasRoles(), (byte) 1, path);
	}

	public boolean hiddenSubaliasRole(String principal, String alias, String folderPath)
	{
		return table.hiddenSubalias(principal, (byte) 1, alias);
	}

	public Vector getAliasesOfGroup(String principal, String path)
	{
		return table.getAliasOfPrincipalByParent(principal, (byte) 2, path);
	}

	public void deleteAliasOfGroup(String principal, String path, String alias)
	{
		delete(principal, (byte) 2, alias);
	}

	public String setAliasForGroup(String principal, String mapPath, String alias, String resourcePath, boolean override)
	{
		return set(principal, (byte) 2, mapPath, alias, resourcePath, override);
	}

	public boolean hasAliasOfGroup(String principal, String alias)
	{
		return table.getRecord(principal, (byte) 2, alias) != null;
	}

	public Vector allAssignedGroups(String path)
	{
		return assigned(table.getAssignedAliasGroups(), (byte) 2, path);
	}

	public boolean hiddenSubaliasGroup(String principal, String alias, String folderPath)
	{
		return table.hiddenSubalias(principal, (byte) 2, alias);
	}

	/** Points the aliases of the resource path, and of the paths below it, at its new path. */
	public boolean updateResource(String oldPath, String newPath)
	{
		return table.updateResource(oldPath, newPath);
	}

	/** All aliases of the principal, each under its parent alias. */
	public AliasTree getAliasTree(String principal, byte type)
	{
		AliasTree tree = new AliasTree(principal);
		Vector aliases = table.getAliasesByPrincipal(principal, type);
		// This maps each alias path to its element, so the second pass can find a parent element
		// by path.
		Hashtable elements = new Hashtable();
		for (int i = 0; i < aliases.size(); i++)
		{
			ResourceAlias a = (ResourceAlias) aliases.get(i);
			// Every alias is first added directly under the root. A later appendChild moves it,
			// because a DOM node appended elsewhere leaves its old parent.
			elements.put(a.aliasPath(), tree.addNode(tree.getRoot(), new String[] { "name", a.aliasPath(), "resource", a.resourcePath(),
				"hidden", String.valueOf(a.hidden()) }));
		}
		for (int i = 0; i < aliases.size(); i++)
		{
			ResourceAlias a = (ResourceAlias) aliases.get(i);
			// An alias whose parent path is null, or names no alias of this principal, stays under
			// the root.
			Element parent = a.parentPath() == null ? null : (Element) elements.get(a.parentPath());
			// The identity check keeps an alias that names itself as parent from being appended to
			// itself.
			if (parent != null && parent != elements.get(a.aliasPath()))
				parent.appendChild(((Element) elements.get(a.aliasPath())));
		}
		return tree;
	}

	private synchronized void delete(String principal, byte type, String alias)
	{
		// Sub-aliases are those whose parent path is this alias. They are deleted depth first
		// before the alias itself, so no record is left under a deleted parent. The recursion
		// re-enters the same monitor.
		Vector subs = table.getAliasOfPrincipalByParent(principal, type, alias);
		for (int i = 0; i < subs.size(); i++)
			delete(principal, type, ((ResourceAlias) subs.get(i)).aliasPath());
		table.deleteRecord(principal, type, alias);
	}

	private synchronized String set(String principal, byte type, String mapPath, String alias, String resourcePath, boolean override)
	{
		// An existing alias is reported and left unchanged when override is false. When override
		// is true it is updated in place; otherwise a new record is added.
		if (table.getRecord(principal, type, alias) != null)
		{
			if (!override)
				return "The alias " + alias + " exists already.";
			// A null return means success, and a table failure becomes the message text.
			return table.updateRecord(principal, type, alias, mapPath, resourcePath, false) ? null : "Setting alias " + alias + " failed.";
		}
		return table.addRecord(principal, type, alias, mapPath, resourcePath, false) ? null : "Setting alias " + alias + " failed.";
	}

	/** The principals with an alias of the path or of a node below it. */
	private Vector assigned(Vector principals, byte type, String path)
	{
		Vector v = new Vector();
		// The trailing slash keeps sibling names apart. Path "/a" matches "/a" and "/a/x" but not
		// "/ab".
		String prefix = path.endsWith("/") ? path : path + "/";
		for (int i = 0; i < principals.size(); i++)
		{
			Vector aliases = table.getAliasesByPrincipal((String) principals.get(i), type);
			for (int j = 0; j < aliases.size(); j++)
			{
				String res = ((ResourceAlias) aliases.get(j)).resourcePath();
				// A principal is added once, however many of its aliases match. Aliases without a
				// resource path are skipped.
				if (res != null && (res.equals(path) || res.startsWith(prefix)) && !v.contains(principals.get(i)))
					v.add(principals.get(i));
			}
		}
		return v;
	}
}
