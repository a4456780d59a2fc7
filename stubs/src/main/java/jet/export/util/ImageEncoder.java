// Stand-in for the report engine's ImageEncoder (engine object).
package jet.export.util;

import java.awt.Image;

public class ImageEncoder {
	public byte[] renderImageToGif(Image p0) {
		return null;
	}

	public byte[] renderImageToJpeg(Image p0) {
		return null;
	}

	public byte[] renderImageToPNG(Image p0) {
		return null;
	}
}
