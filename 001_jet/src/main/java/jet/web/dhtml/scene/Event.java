package jet.web.dhtml.scene;

import java.util.Hashtable;
import java.util.Map;

/**
 * An event of a dialog page: its named parameters.
 */
public class Event {
	private final Map parameters;

	public Event(Map parameters) {
		this.parameters = parameters == null ? new Hashtable() : parameters;
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}
}
