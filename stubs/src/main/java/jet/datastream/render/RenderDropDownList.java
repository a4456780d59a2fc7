// Stand-in for the report engine's RenderDropDownList (page result model).
package jet.datastream.render;

import java.util.List;

public class RenderDropDownList extends Render {
	public List getTexts() {
		return null;
	}

	public List getValues() {
		return null;
	}
}
