// Stand-in for the report engine's JReportMap (engine object).
package jet.thinviewer;

import java.awt.Image;
import jet.datastream.DSMap;

public class JReportMap {
	public Image getMapImage(DSMap p0) {
		return null;
	}
}
