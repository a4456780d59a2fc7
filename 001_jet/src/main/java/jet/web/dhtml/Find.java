package jet.web.dhtml;

import java.util.Vector;

public class Find {
	public SearchInfo B;
	public Vector I = new Vector();
	public jet.datastream.JRObjectResult Z;
	public int after_search_action;

	public void reset() {
		B = null;
		Z = null;
		I = new Vector();
		after_search_action = 0;
	}
}
