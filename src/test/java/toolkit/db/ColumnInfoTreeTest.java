/*
 * Builds a tree of root, a and b, then checks that column index 1 resolves to b and that b's path
 * string splits back into a's path and the name b.
 */
package toolkit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ColumnInfoTreeTest
{
    @Test
    public void findsNodeByPath() {
        ColumnInfoTree root = new ColumnInfoTree("", -1);
        ColumnInfoTree a = new ColumnInfoTree("a", 0);
        ColumnInfoTree b = new ColumnInfoTree("b", 1);
        root.addChild(a);
        a.addChild(b);

        // b sits two levels below root, so this lookup has to search past root's direct children.
        ColumnInfoTree found = root.getChildByColumnIndex(1);
        assertSame(b, found);
        assertEquals("/a/b/", found.getPathString());
        assertEquals(a.getPathString(), ColumnInfoTree.getParentString("/a/b/"));
        assertEquals("b", ColumnInfoTree.getNameString("/a/b/"));
    }
}
