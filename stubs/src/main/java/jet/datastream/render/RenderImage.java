// Stand-in for the report engine's RenderImage (page result model).
package jet.datastream.render;

import java.awt.Image;
import java.awt.Rectangle;

public class RenderImage extends Render {
	public Rectangle getBounds() {
		return null;
	}

	public Image getImage() {
		return null;
	}
}
