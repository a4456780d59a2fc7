// Stand-in for the report engine's DSPage (page result model).
package jet.datastream;

import java.awt.Rectangle;

public class DSPage extends DSContainer {
	public Rectangle pageArea = new Rectangle();

	public JRObjectResult getObject(int p0) {
		return (JRObjectResult) children.get(p0);
	}

	public Rectangle getPageArea() {
		return pageArea;
	}

	public Rectangle getPrintableArea() {
		return bounds;
	}

	public int size() {
		return children.size();
	}
}
