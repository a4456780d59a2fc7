// Stand-in for the report engine's DSContainer (page result model).
package jet.datastream;

import java.util.Vector;

public class DSContainer extends JRVisiableResult implements DSContainable, jet.util.Containable {
	public Vector children = new Vector();

	public Vector getChildren() {
		return children;
	}
}
