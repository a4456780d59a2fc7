// Stand-in for the report engine's ImageInfo (engine object).
package jet.export.util;

import java.awt.Image;

public class ImageInfo {
	public Image getImage() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}
}
