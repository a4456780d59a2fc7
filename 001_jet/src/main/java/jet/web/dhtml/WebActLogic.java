package jet.web.dhtml;

import jet.server.util.nls.PropertyMessageResourcesFactory;

public class WebActLogic {
	/** The messages of the viewer in the language of the session's report set. */
	public static PropertyMessageResourcesFactory getMsgFactory(String sessionId, String rptSetId, DHTMLClientService service) {
		DHTMLRptSet set = (service instanceof DHTMLService ? (DHTMLService) service : DHTMLService.getInstance()).getDHTMLRptSet(sessionId, rptSetId);
		return DHTMLToolkitImpl.getMessageFactory(set == null ? null : set.language);
	}
}
