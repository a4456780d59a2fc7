// Stand-in for the report engine's Render (page result model).
package jet.datastream.render;

public class Render {
	public int getHeight() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}
}
