// Stand-in for the report engine's DSContainable (page result model).
package jet.datastream;

import java.util.Vector;

public interface DSContainable {
	public Vector getChildren();
}
