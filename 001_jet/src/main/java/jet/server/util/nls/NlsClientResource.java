package jet.server.util.nls;

import javax.servlet.http.HttpServletRequest;

/**
 * The messages of the server for the client of a request.
 */
public class NlsClientResource {
	private final PropertyMessageResourcesFactory factory = new PropertyMessageResourcesFactory();

	public NlsClientResource(HttpServletRequest request) {
	}

	public PropertyMessageResourcesFactory getServerResourceFactory() {
		return factory;
	}
}
