package jet.web.dhtml;

import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;

public class DHTMLToolkitImpl {
	public static PropertyMessageResourcesFactory I(String p0) {
		return PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(p0);
	}
}
