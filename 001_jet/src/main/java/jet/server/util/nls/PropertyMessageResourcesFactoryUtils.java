package jet.server.util.nls;

public class PropertyMessageResourcesFactoryUtils {
	/** The viewer's messages in a language; no bundle ships, so every language answers the keys. */
	public static PropertyMessageResourcesFactory getDhtmlResourceFactory(String language) {
		return new PropertyMessageResourcesFactory();
	}
}
