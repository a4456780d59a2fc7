// Stand-in for the report engine's RenderCheckBox (page result model).
package jet.datastream.render;

public class RenderCheckBox extends Render {
	public int getIconX() {
		return 0;
	}

	public int getIconY() {
		return 0;
	}
}
