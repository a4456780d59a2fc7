package guitools.tree;

/**
 * A node of a tree that can be walked from parent to sub-nodes and back.
 */
public interface TreeNode {
    int numberOfSubNodes();

    TreeNode getSubNode(int index);

    TreeNode getParent();

    /** Returns -1 when node is not a sub-node of this one. */
    int indexOfSubNode(TreeNode node);
}
