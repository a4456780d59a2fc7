package jet.web.dhtml;

import java.util.Vector;
import jet.report.mode.common.RptRenderer;

/** The browser events of a page's components that are handled as web actions. */
public class DHTMLWebAction {
	/** The components of the page written last that carry web actions. */
	private final Vector actionObjects = new Vector();

	/** One {event attribute, handler} pair per event the component's renderer supports. */
	public String[][] buildActionList(RptRenderer renderer, String objName) {
		Vector events = renderer == null ? null : renderer.getSupportEvents();
		String[][] actions = new String[events == null ? 0 : events.size()][];
		for (int i = 0; i < actions.length; i++) {
			String event = String.valueOf(events.get(i));
			actions[i] = new String[] { event, "webAction(event,'" + DHTMLUtil.toScriptString(objName) + "','" + DHTMLUtil.toScriptString(event) + "');" };
		}
		if (actions.length > 0)
			actionObjects.add(objName);
		return actions;
	}

	/** Starts a page: forgets the components of the page before. */
	public void init() {
		actionObjects.clear();
	}
}
