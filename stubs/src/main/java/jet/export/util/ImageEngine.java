// Stand-in for the report engine's ImageEngine (engine object).
package jet.export.util;

import jet.datastream.DSPicture;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;

public class ImageEngine {
	private int resolusion;

	public ImageInfo getImage(boolean p0, boolean p1, DSPicture p2) {
		return null;
	}

	public ImageInfo getImage(boolean p0, boolean p1, RenderImage p2) {
		return null;
	}

	public ImageInfo getImage(boolean p0, boolean p1, RenderImageButton p2) {
		return null;
	}

	public ImageInfo getImage(boolean p0, boolean p1, RenderRank p2) {
		return null;
	}

	public void setResolusion(int p0) {
		resolusion = p0;
	}
}
