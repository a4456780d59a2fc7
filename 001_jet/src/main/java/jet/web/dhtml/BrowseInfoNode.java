package jet.web.dhtml;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import jet.rptservice.api.design.BrowseInfo;

/** A group value of the go-to tree with the values below it, kept per branch of the group tree. */
public class BrowseInfoNode {
	private final BrowseInfo value;
	private final TreeMap branches = new TreeMap();

	public BrowseInfoNode(BrowseInfo value) {
		this.value = value;
	}

	/** Adds a value below this node in the branch the value names. */
	public BrowseInfoNode add(BrowseInfo child) {
		Integer branch = Integer.valueOf(child.getBranchIndex());
		List children = (List) branches.get(branch);
		if (children == null)
			branches.put(branch, children = new ArrayList());
		BrowseInfoNode node = new BrowseInfoNode(child);
		children.add(node);
		return node;
	}

	/** A node without a value of its own (a root) adds no menu item. */
	public boolean hasNoValue() {
		return value == null;
	}

	/** The nodes below this one in a branch. */
	public BrowseInfoNode[] getChildren(Integer branch) {
		List children = (List) branches.get(branch);
		return children == null ? new BrowseInfoNode[0] : (BrowseInfoNode[]) children.toArray(new BrowseInfoNode[children.size()]);
	}

	/** The label of a branch: the group name of its first value, else its number. */
	public String getBranchLabel(int branch) {
		BrowseInfoNode[] children = getChildren(Integer.valueOf(branch));
		String group = children.length == 0 || children[0].value == null ? null : children[0].value.getGroupName();
		return group == null ? String.valueOf(branch) : group;
	}

	/** The branches that have values below this node. */
	public Integer[] getBranches() {
		return (Integer[]) branches.keySet().toArray(new Integer[branches.size()]);
	}

	public BrowseInfo getValue() {
		return value;
	}

	/** The number of values below this node in all branches. */
	public int size() {
		int size = 0;
		for (java.util.Iterator i = branches.values().iterator(); i.hasNext();)
			size += ((List) i.next()).size();
		return size;
	}
}
