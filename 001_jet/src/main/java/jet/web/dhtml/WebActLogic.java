package jet.web.dhtml;

import jet.server.util.nls.PropertyMessageResourcesFactory;

public class WebActLogic {
	/** The messages of the viewer in the language of the session's report set. */
	public static PropertyMessageResourcesFactory getMsgFactory(String p0, String p1, DHTMLClientService p2) {
		DHTMLRptSet set = DHTMLService.getInstance().getDHTMLRptSet(p0, p1);
		return DHTMLToolkitImpl.I(set == null ? null : set.language);
	}
}
