// Stand-in for the report engine's colour helpers.
package jet.util;

import java.awt.Color;

public class ColorToolKit {
	/** The colour as #rrggbb. */
	public static String colorToRgb(Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
