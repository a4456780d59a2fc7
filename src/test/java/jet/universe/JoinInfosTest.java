/*
 * Tests path finding in JoinInfos, built from seven-field rows starting with from-table,
 * from-column, to-table, to-column and operator. getJoinInfos answers one JetUPrejoin array per
 * path that links all the given tables. The cases are a chain through a middle table, tables with
 * no link, and a four-table ring. A last case uses getPreJoins over a JetUPath node whose children
 * are prejoins.
 */
package jet.universe;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

public class JoinInfosTest
{
    @Test
    public void findsPathThroughMiddleTableAndNoneBetweenUnconnectedTables() {
        Vector rows = new Vector();
        rows.add(new String[] {"LINES", "ORDER_ID", "ORDERS", "ID", "=", "true", "0"});
        rows.add(new String[] {"ORDERS", "CUST_ID", "CUSTOMERS", "ID", "=", "true", "0"});
        rows.add(new String[] {"EMP", "DEPT_ID", "DEPT", "ID", "=", "true", "0"});
        JoinInfos joins = new JoinInfos(rows);

        // LINES reaches CUSTOMERS only through ORDERS, so the single path must hold exactly the
        // LINES-ORDERS and ORDERS-CUSTOMERS joins. EMP-DEPT plays no part.
        JetUPrejoin[][] paths = joins.getJoinInfos(new String[] {"LINES", "CUSTOMERS"});
        assertEquals(1, paths.length);
        Set pairs = new HashSet();
        for (int i = 0; i < paths[0].length; i++)
            pairs.add(paths[0][i].tableFrom.get() + "-" + paths[0][i].tableTo.get());
        Set expected = new HashSet();
        expected.add("LINES-ORDERS");
        expected.add("ORDERS-CUSTOMERS");
        assertEquals(expected, pairs);

        // EMP is not linked to LINES by any row; paths may be returned, but each must be empty.
        paths = joins.getJoinInfos(new String[] {"LINES", "EMP"});
        for (int i = 0; i < paths.length; i++)
            assertEquals(0, paths[i].length);
    }

    @Test
    public void findsEveryPathOfARingWhateverTableTheSearchStartsFrom() {
        Vector rows = new Vector();
        rows.add(new String[] {"A", "ID", "B", "ID", "=", "true", "0"});
        rows.add(new String[] {"B", "ID", "C", "ID", "=", "true", "0"});
        rows.add(new String[] {"C", "ID", "D", "ID", "=", "true", "0"});
        rows.add(new String[] {"D", "ID", "A", "ID", "=", "true", "0"});
        // each three of the four joins link all four tables
        assertEquals(4, new JoinInfos(rows).getJoinInfos(new String[] {"A", "B", "C", "D"}).length);
    }

    /**
     * Builds a prejoin between two tables on their ID columns with an equality operator, the form
     * used for the path node's children.
     */
    private static JetUPrejoin prejoin(String from, String to) {
        JetUPrejoin j = new JetUPrejoin();
        j.tableFrom.set(from);
        j.columnFrom.set("ID");
        j.operator.set("=");
        j.tableTo.set(to);
        j.columnTo.set("ID");
        return j;
    }

    @Test
    public void joinsOfThePathNodeAreIndexed() {
        Vector rows = new Vector();
        rows.add(new String[] {"LINES", "ORDER_ID", "ORDERS", "ID", "=", "true", "0"});
        JetUPath root = new JetUPath();
        root.getChildren().add(prejoin("ORDERS", "CUSTOMERS"));
        root.getChildren().add(prejoin("EMP", "DEPT"));
        Vector tables = new Vector();
        tables.add("LINES");
        tables.add("CUSTOMERS");
        JoinInfos joins = new JoinInfos(rows);
        // The constructor only saw LINES-ORDERS, so the two-join path found next also needs the
        // node's ORDERS-CUSTOMERS child. That path is expected to be available after getPreJoins
        // has seen the node.
        assertEquals(1, joins.getPreJoins(new Vector(), tables, root).length);
        JetUPrejoin[][] paths = joins.getJoinInfos(new String[] {"LINES", "CUSTOMERS"});
        assertEquals(1, paths.length);
        assertEquals(2, paths[0].length);
    }
}
