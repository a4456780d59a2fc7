// Stand-in for the report engine's RenderText (page result model).
package jet.datastream.render;

import java.util.List;

public class RenderText extends Render {
	public int[][] linePos = new int[0][];
	public List lines = new java.util.ArrayList();

	public int[][] getEveryLinePos() {
		return linePos;
	}

	public List getVLines() {
		return lines;
	}
}
