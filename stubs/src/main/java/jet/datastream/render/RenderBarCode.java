// Stand-in for the report engine's RenderBarCode (page result model).
package jet.datastream.render;

import java.awt.Image;

public class RenderBarCode extends Render {
	public Image getImage() {
		return null;
	}
}
