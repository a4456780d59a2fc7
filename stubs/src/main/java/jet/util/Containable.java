// Stand-in for the report engine's Containable (engine object).
package jet.util;

import java.util.Vector;

public interface Containable {
	public Vector getChildren();
}
