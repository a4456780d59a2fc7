// Stand-in for the report engine's RenderRank (page result model).
package jet.datastream.render;

import java.awt.Image;
import java.awt.Rectangle;
import jet.rptservice.api.design.BrowseInfo;

public class RenderRank extends Render {
	public String getAlt() {
		return null;
	}

	public Rectangle getBounds() {
		return null;
	}

	public Image getImage() {
		return null;
	}

	public String getImageRankTitle() {
		return null;
	}

	public BrowseInfo getValue() {
		return null;
	}
}
