package jet.web.dhtml;

import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;

public class DHTMLToolkitImpl {
	/** The viewer's messages in a language. */
	public static PropertyMessageResourcesFactory I(String language) {
		return PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(language);
	}
}
