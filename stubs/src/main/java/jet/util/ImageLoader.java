// Stand-in for the report engine's ImageLoader (engine object).
package jet.util;

import java.awt.Image;

public class ImageLoader {
	public static int getImageType(Image p0) {
		return 0;
	}
}
