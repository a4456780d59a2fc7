package guitools.tree;

import java.util.Vector;

import jet.log.JRLogger;

/**
 * Walks a forest in preorder, taking the roots in vector order. current always holds the next node
 * to return.
 */
public class TreePreorderTraversal {
    // Current index.
    private int index = -1;

    // Current tree node.
    private TreeNode current = null;

    // Root nodes.
    private Vector nodes = null;

    /** Creates a traversal over the tree with the given root. */
    public TreePreorderTraversal(TreeNode root) {
        nodes = new Vector(1, 0);
        nodes.addElement(root);
        reset();
    }

    /** Creates a traversal over the forest with the given roots. */
    public TreePreorderTraversal(Vector roots) {
        nodes = roots;
        reset();
    }

    // Positions the current tree node to the first node.
    private void reset() {
        // A null or empty root vector leaves current null, so hasMoreNodes() is false straight
        // away.
        if (nodes != null && nodes.size() > 0) {
            index = 0;
            current = (TreeNode)nodes.elementAt(0);
        }
    }

    /**
     * Indicates whether the traversal has more nodes.
     */
    public boolean hasMoreNodes() {
        return current != null;
    }

    /**
     * Returns the current node and advances to the next node in preorder.
     */
    public TreeNode nextTreeNode() {
        if (current == null)
            return null;

        TreeNode ret = current;

        if (current.numberOfSubNodes() > 0) { // current is a parent
            current = current.getSubNode(0);
            return ret;
        }

        // current is a leaf
        TreeNode p = current.getParent();
        TreeNode c = current;
        while (p != null) {
            int k = p.indexOfSubNode(c);
            if (logger.isErrorEnabled() && k == (-1))
                logger.error("");
            if ((k + 1) < p.numberOfSubNodes()) {
                current = p.getSubNode(k + 1);
                return ret;
            }
            c = p;
            p = p.getParent();
        }

        // current is a root
        if ((index + 1) < nodes.size()) {
            current = (TreeNode) nodes.elementAt(++index);
            return ret;
        }

        current = null;
        return ret;
    }
    private static JRLogger logger = JRLogger.getLogger
                      (TreePreorderTraversal.class.getName());
}
