// Stand-in for the report engine's RenderRadioButton (page result model).
package jet.datastream.render;

public class RenderRadioButton extends Render {
	public int getIconX() {
		return 0;
	}

	public int getIconY() {
		return 0;
	}
}
