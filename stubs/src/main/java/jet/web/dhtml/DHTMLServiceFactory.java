// Stand-in for the DHTML engine's service factory: it hands out the page service of this JVM.
package jet.web.dhtml;

public class DHTMLServiceFactory {
	public static DHTMLClientService getDHTMLClientService() {
		return DHTMLService.getInstance();
	}
}
