// Stand-in for the report engine's RenderList (page result model).
package jet.datastream.render;

import java.util.List;

public class RenderList extends Render {
	public List getTexts() {
		return null;
	}

	public List getValues() {
		return null;
	}
}
