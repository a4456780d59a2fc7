/*
 * Holds search state; reset nulls searchInfo and currentTarget, gives customTargets a fresh Vector
 * and zeroes after_search_action.
 */
package jet.web.dhtml;

import java.util.Vector;

public class Find {
	public SearchInfo searchInfo;
	public Vector customTargets = new Vector();
	public jet.datastream.JRObjectResult currentTarget;
	public int after_search_action;

	public void reset() {
		searchInfo = null;
		currentTarget = null;
		customTargets = new Vector();
		after_search_action = 0;
	}
}
