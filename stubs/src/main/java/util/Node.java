// Stand-in for the report engine's tree node: a node with its parent and its children.
package util;

import java.util.Vector;

public class Node {
	private Node parent;
	private final Vector children = new Vector();

	public void add(Node child) {
		child.parent = this;
		children.add(child);
	}

	/** The children, an empty array for a leaf. */
	public Node[] getNodes() {
		return (Node[]) children.toArray(new Node[0]);
	}

	public Node getParent() {
		return parent;
	}
}
