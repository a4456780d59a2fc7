// Stand-in for the catalog's join path node: its children are the JetUPrejoin joins of the path.
package jet.universe;

import java.util.Vector;

public class JetUPath
{
    private final Vector children = new Vector();

    public Vector getChildren() {
        return children;
    }
}
