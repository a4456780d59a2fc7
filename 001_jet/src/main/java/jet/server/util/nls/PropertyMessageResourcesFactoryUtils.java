package jet.server.util.nls;

public class PropertyMessageResourcesFactoryUtils {
	public static PropertyMessageResourcesFactory getDhtmlResourceFactory(String p0) {
		return new PropertyMessageResourcesFactory();
	}
}
