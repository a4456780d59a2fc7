// Stand-in for the report engine's JRVisiableResult (page result model).
package jet.datastream;

import java.awt.Rectangle;

public class JRVisiableResult extends JRObjectResult {
	public Rectangle bounds = new Rectangle();

	public Rectangle getBounds() {
		return bounds;
	}

	public int getHeight() {
		return bounds.height;
	}

	public int getStartXPos() {
		return 0;
	}

	public int getStartYPos() {
		return 0;
	}

	public int getWidth() {
		return bounds.width;
	}

	public int getX() {
		return bounds.x;
	}

	public int getY() {
		return bounds.y;
	}
}
