// Stand-in for the catalog's list of pre-joins: rows of seven strings (from-table, from-column,
// to-table, to-column, operator, "true" for SQL-92, outer join type).
package jet.universe;

import java.util.Vector;

public class JetUPrejoins
{
    private final Vector prejoins;

    public JetUPrejoins(Vector prejoins) {
        this.prejoins = prejoins;
    }

    public Vector getPrejoins() {
        return prejoins;
    }
}
