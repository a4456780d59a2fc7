// Stand-in for the report engine's CTGridInfo (page result model).
package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

public class CTGridInfo {
	public Rectangle bgRect = new Rectangle();
	public Color fillColor;
	public int type;

	public Vector getChildren() {
		return null;
	}

	public int getColSpan() {
		return 0;
	}

	public int getRowSpan() {
		return 0;
	}

	public boolean isDbHeader() {
		return false;
	}

	public boolean isExpanded() {
		return false;
	}
}
