/*
 * Writes the values sent by the page into the shared Condition and answers with the scene's state.
 * process stores the parsed values, then reports them back through getUIScene. Destroying this
 * scene clears the editor's link to it, so the editor stops naming it.
 */
package jet.web.dhtml.scene.fieldConditionFormat;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Condition;

/**
 * The value picker of a conditional-format condition: it shows the condition's column and values
 * and sets the values the page sends (values, comma separated).
 */
public class FieldConditionFormatSelectValueScene extends UIScene {
	private final String[][] columnList;
	private final Condition condition;

	public FieldConditionFormatSelectValueScene(UISceneContainer saveIN, String[][] columnList, Condition condition) {
		super(saveIN);
		this.columnList = columnList;
		this.condition = condition;
	}

	public Hashtable process(Event event) throws Exception {
		String values = (String) event.getParameter("values");
		if (values != null) {
			Vector v = new Vector();
			// StringTokenizer skips empty tokens, so "a,,b" gives two entries, a and b.
			for (StringTokenizer st = new StringTokenizer(values, ","); st.hasMoreTokens();)
			{
				String value = st.nextToken();
				// Each entry is a real/display pair with both parts equal; Editor.toIExpression
				// reads element 0 as the real value.
				v.add(new String[] { value, value });
			}
			condition.setValues(v);
		}
		return getUIScene(event);
	}

	public Hashtable getUIScene(Event event) throws Exception {
		Hashtable ret = new Hashtable();
		ret.put("sceneid", getId());
		ret.put("columns", columnList == null ? new String[0][] : columnList);
		if (condition.getColumn() != null)
			ret.put("column", condition.getColumn());
		ret.put("values", condition.getValues());
		return ret;
	}

	public void myDestroy() {
		// Clears the editor's reference so its toHashtable no longer reports this scene's id as
		// selectvalueid.
		condition.getEditor().setSelectValueDialogScene(null);
	}

	public void update() {
	}
}
