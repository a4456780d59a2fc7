/*
 * Checks that TreePreorderTraversal, given a Vector of root nodes, yields each root and then its
 * descendants before it moves on to the next root. Node is a minimal TreeNode whose constructor
 * adds it to its parent's list, so children are stored in the order they are created.
 */
package guitools.tree;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class TreePreorderTraversalTest
{
    static class Node implements TreeNode
    {
        final String name;
        Node parent;
        final Vector subs = new Vector();

        Node(String name, Node parent) {
            this.name = name;
            this.parent = parent;
            if (parent != null)
                parent.subs.addElement(this);
        }

        public int numberOfSubNodes() { return subs.size(); }
        public TreeNode getSubNode(int index) { return (TreeNode) subs.elementAt(index); }
        public TreeNode getParent() { return parent; }
        public int indexOfSubNode(TreeNode node) { return subs.indexOf(node); }
    }

    @Test
    public void visitsForestInPreorder() {
        Node r1 = new Node("r1", null);
        new Node("a", r1);
        new Node("b", r1);
        Node r2 = new Node("r2", null);
        new Node("c", r2);
        Vector roots = new Vector();
        roots.addElement(r1);
        roots.addElement(r2);

        StringBuilder order = new StringBuilder();
        TreePreorderTraversal t = new TreePreorderTraversal(roots);
        while (t.hasMoreNodes())
            order.append(((Node) t.nextTreeNode()).name).append(' ');
        // Siblings keep insertion order, a before b, and the second root r2 comes only after r1's
        // whole subtree.
        assertEquals("r1 a b r2 c ", order.toString());
    }
}
