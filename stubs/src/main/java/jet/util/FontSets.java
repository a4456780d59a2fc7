// Stand-in for the report engine's FontSets (engine object).
package jet.util;

import java.awt.Font;

public class FontSets {
	public static Font getFont(String p0, int p1, int p2) {
		return new Font(p0, p1, p2);
	}

	public static int getTrueTypeFontStyle(String p0) {
		return 0;
	}
}
